package com.bm.android.thermometer.bodystatus;

/**
 * Posted once every pending body record of a family member has been uploaded.
 */
public class UploadBodySuc {
    private final int familyMemberId;

    public UploadBodySuc(int familyMemberId) {
        this.familyMemberId = familyMemberId;
    }

    public int getFamilyMemberId() {
        return familyMemberId;
    }
}
