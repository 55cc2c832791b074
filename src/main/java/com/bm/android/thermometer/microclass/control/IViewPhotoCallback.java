/*
 * Single callback asking the implementer to show a photo for the given message model.
 */
package com.bm.android.thermometer.microclass.control;

import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;

public interface IViewPhotoCallback {
    void viewPhoto(MicroClassMessageModel microClassMessageModel);
}
