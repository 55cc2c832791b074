/*
 * Package-private callback reporting a rotation in degrees about a focus point.
 */
package com.bm.android.thermometer.sys.widgets.photoview;

interface OnRotateListener {
    void onRotate(float degrees, float focusX, float focusY);
}
