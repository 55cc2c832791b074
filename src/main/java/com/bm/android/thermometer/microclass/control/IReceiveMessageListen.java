/*
 * Single callback that hands a received message model to its implementer.
 */
package com.bm.android.thermometer.microclass.control;

import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;

public interface IReceiveMessageListen {
    void onReceive(MicroClassMessageModel messageModel);
}
