package com.bm.android.thermometer.microclass.storage;

/**
 * The content of a voice message: where the audio is (a local path before upload, the storage key
 * after) and its length in whole seconds.
 */
public class VoiceMessageContent {
    private String content;
    private int length;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
