package com.bm.android.thermometer.network.retrofit2;

import com.bm.android.thermometer.network.basic.IGenerator;
import com.bm.android.thermometer.network.retrofit2.impl.R2GeneratorImpl;

/**
 * Each subclass instance creates its own R2GeneratorImpl.
 */
public class BaseRestServer {
    protected final IGenerator generator = new R2GeneratorImpl();

    public BaseRestServer() {

    }
}
