package com.bm.android.thermometer.network.retrofit2;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.bm.android.thermometer.network.basic.NetworkEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sees every response of the REST calls. A failed response whose body carries a server error code
 * is posted as a NetworkEvent, so the application can react to a wrong password or a skewed clock.
 */
public class NetworkInterceptor implements Interceptor {

    /**
     * Largest error body that is read to find the error code.
     */
    private static final long MAX_ERROR_BODY = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        handleResponse(response);
        return response;
    }

    public void handleResponse(Response response) {
        if (response.isSuccessful()) {
            return;
        }
        try {
            int code = getErrorCode(response.peekBody(MAX_ERROR_BODY).string());
            if (code > 0) {
                LollypopEventBus.post(new LollypopEvent<>(new NetworkEvent(code)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The server answers a failed request with a JSON body such as {"errorCode":10008,
     * "message":"..."}. Returns that code, or 0 when the body carries none.
     */
    public static int getErrorCode(String errorBody) {
        try {
            JsonElement element = new JsonParser().parse(errorBody);
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("errorCode") && object.get("errorCode").isJsonPrimitive()) {
                    return object.get("errorCode").getAsInt();
                }
            }
        } catch (RuntimeException e) {
            // not JSON: no server error code
        }
        return 0;
    }
}
