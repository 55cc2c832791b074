/*
 * Retrofit converter factory that handles only raw types: byte[] request bodies, and byte[] or
 * ResponseBody responses. For any other type it returns null, which tells Retrofit to ask the next
 * registered factory.
 */
package com.bm.android.thermometer.network.retrofit2.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class BelvatixConverterFactory extends Converter.Factory {
    public static BelvatixConverterFactory create() {
        return new BelvatixConverterFactory();
    }

    /**
     * Private, so instances come only from create().
     */
    private BelvatixConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {

        // Only byte array types get the request converter.
        if (type == byte[].class) {
            return BelvatixRequestBodyConverter.INSTANCE;
        }

        return null;
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type,
            Annotation[] annotations,
            Retrofit retrofit) {

        // Types are compared by identity with the Class objects, so a generic Type never matches
        // here and falls through to null.
        if (type == byte[].class) {
            return BelvatixResponseBodyConverters.ByteArrayResponseBodyConverter.INSTANCE;
        } else if (type == ResponseBody.class) {
            return BelvatixResponseBodyConverters.RawResponseBodyConverter.INSTANCE;
        }

        return null;
    }
}
