package com.bm.android.thermometer.bodystatus;

/**
 * Posted when a body record of the given BodyStatus.StatusType value starts to upload, so the
 * views that show that type refresh.
 */
public class UploadBodystatusEvent {
    private final int type;

    public UploadBodystatusEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
