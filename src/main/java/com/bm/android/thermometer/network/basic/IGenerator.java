/*
 * Builds a call to the method named resMethodName of API interface clazz at baseUrl, passing
 * Objects as its arguments.
 */
package com.bm.android.thermometer.network.basic;

import android.content.Context;

public interface IGenerator {
    <T> ICall<T> generateCall(Context context,
                              Class clazz,
                              String baseUrl,
                              String resMethodName,
                              Object... Objects) throws Throwable;
}
