/*
 * Turns a byte array argument into an OkHttp request body typed application/octet-stream, through
 * one shared stateless instance whose media type is parsed once when the class loads.
 */
package com.bm.android.thermometer.network.retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Sends a byte array as a raw octet-stream body.
 */
final class BelvatixRequestBodyConverter implements Converter<byte[], RequestBody> {
    static final BelvatixRequestBodyConverter INSTANCE = new BelvatixRequestBodyConverter();
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");

    private BelvatixRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(byte[] value) {
        return RequestBody.create(MEDIA_TYPE, value);
    }
}
