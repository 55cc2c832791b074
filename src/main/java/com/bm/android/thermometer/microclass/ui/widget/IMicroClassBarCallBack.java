package com.bm.android.thermometer.microclass.ui.widget;

/**
 * What the bottom bars of the live class hand to their screen: gifts, keyboard changes and, as a
 * RecordButton listener, the voice recording states.
 */
public interface IMicroClassBarCallBack extends RecordButton.IRecordVoice {

    void sendGift(GiftType giftType);

    /**
     * @param isKeyBoard false while the bar is in keyboard mode, true when it went back to voice
     */
    void switchKeyboard(boolean isKeyBoard);

    void hideKeyBoard();

    enum GiftType {
        FLOWER, FLAG, HEART, LIKE
    }
}
