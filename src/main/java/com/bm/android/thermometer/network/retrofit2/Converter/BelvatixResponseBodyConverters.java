package com.bm.android.thermometer.network.retrofit2.Converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Response converters for raw answers: the bytes of the body, or the body itself read fully.
 */
final class BelvatixResponseBodyConverters {
    private BelvatixResponseBodyConverters() {
    }

    static final class ByteArrayResponseBodyConverter implements Converter<ResponseBody, byte[]> {
        static final ByteArrayResponseBodyConverter INSTANCE = new ByteArrayResponseBodyConverter();

        @Override
        public byte[] convert(ResponseBody value) throws IOException {
            try {
                return value.bytes();
            } finally {
                value.close();
            }
        }
    }

    /**
     * Buffers the whole body, so it can still be read after the connection is closed.
     */
    static final class RawResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
        static final RawResponseBodyConverter INSTANCE = new RawResponseBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            try {
                return ResponseBody.create(value.contentType(), value.bytes());
            } finally {
                value.close();
            }
        }
    }
}
