/*
 * Callbacks for sending a message model, one each for start, success and error, each given the
 * model.
 */
package com.bm.android.thermometer.microclass.control;

import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;

public interface ISendMessageListen {
    void onStart(MicroClassMessageModel messageModel);

    void onSuccess(MicroClassMessageModel messageModel);

    void onError(MicroClassMessageModel messageModel);


}
