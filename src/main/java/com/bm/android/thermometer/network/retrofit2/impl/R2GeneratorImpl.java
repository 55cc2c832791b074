/*
 * Builds a new OkHttp client and Retrofit instance for each request, finds the API interface
 * method by name and argument types through reflection, and invokes it on the Retrofit proxy to
 * get a Call. The Call is wrapped in R2Call, which turns each Retrofit answer into the module's
 * Response. A success body is re-serialised to JSON text. A failure body yields the server's error
 * code through NetworkInterceptor.getErrorCode, with the HTTP status as fallback. Application
 * interceptors run in the order they are added, so the body logger, added last, sees the request
 * as the earlier interceptors hand it on.
 */
package com.bm.android.thermometer.network.retrofit2.impl;

import android.content.Context;

import com.basic.util.GsonUtil;
import com.bm.android.thermometer.network.basic.AuthorizationManager;
import com.bm.android.thermometer.network.basic.BelvatixNetwork;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.IGenerator;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.network.basic.impl.ErrorCode;
import com.bm.android.thermometer.network.retrofit2.Converter.BelvatixConverterFactory;
import com.bm.android.thermometer.network.retrofit2.HeadersAndQueryParamsInterceptor;
import com.bm.android.thermometer.network.retrofit2.InterceptorManager;
import com.bm.android.thermometer.network.retrofit2.NetworkInterceptor;
import com.bm.android.thermometer.network.retrofit2.QueryParamsInterceptor;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit call of the API interface method named resMethodName, at baseUrl, with the
 * common query parameters, the user's authorization and the application's network interceptor.
 */
public class R2GeneratorImpl implements IGenerator {

    /**
     * Authorization values are read from AuthorizationManager on every call and no client is kept
     * between calls, so a changed token or user id applies to the next generated call.
     */
    @Override
    public <T> ICall<T> generateCall(Context context, Class clazz, String baseUrl, String resMethodName,
                                     Object... objects) throws Throwable {
        AuthorizationManager authorization = AuthorizationManager.getInstance(context);
        // Connecting times out after 15 seconds, and each read after 30 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new QueryParamsInterceptor(context))
                .addInterceptor(new HeadersAndQueryParamsInterceptor(authorization.getServiceAccessToken(),
                        authorization.getUserId(), authorization.getEncrypt(), authorization.getAppKey()))
                .addInterceptor(InterceptorManager.getInstance().getNetworkInterceptor());
        // At BODY level the logger records full request and response bodies; it is added only
        // while BelvatixNetwork has logs switched on.
        if (BelvatixNetwork.getInstance().isShowLogs()) {
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(builder.build())
                .addConverterFactory(BelvatixConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGson()))
                .build();

        // A null varargs array, as from passing one bare null, is treated as no arguments, so only
        // zero-parameter methods can match.
        Object[] args = objects == null ? new Object[0] : objects;
        Method method = findMethod(clazz, resMethodName, args);
        // the API interfaces are package-private
        method.setAccessible(true);
        // The unchecked cast relies on the interface method returning Call<T>; any other return
        // type fails here with a ClassCastException.
        @SuppressWarnings("unchecked")
        Call<T> call = (Call<T>) method.invoke(retrofit.create(clazz), args);
        // R2Call keeps only the application context, which it uses to look up error messages.
        return new R2Call<>(context.getApplicationContext(), call);
    }

    /**
     * The public method of clazz with this name whose parameters take the given arguments.
     */
    private static Method findMethod(Class clazz, String name, Object[] args) throws NoSuchMethodException {
        // getMethods returns public methods, inherited ones included, in no fixed order, so when
        // two overloads both accept the arguments (for example a null that fits either reference
        // type), whichever comes first is used.
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        // The message names the class, the method and the argument count, for example Api.getList
        // with 2 arguments.
        throw new NoSuchMethodException(clazz.getName() + "." + name + " with " + args.length + " arguments");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // The argument count must match exactly, so a varargs API method matches only when the
        // caller passes the array itself as one argument.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null fits any reference parameter, but no primitive one, because it cannot be
            // unboxed.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Of the eight primitive parameter types, char is the only one not tested below, so it falls
     * through to Character.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    /**
     * Hands a Retrofit answer on as the parsed body with a Response, or the transport failure.
     */
    static class R2Call<T> implements ICall<T> {
        private final Context context;
        private final Call<T> call;

        R2Call(Context context, Call<T> call) {
            this.context = context;
            this.call = call;
        }

        @Override
        public void enqueue(final ICallback<T> callback) {
            // On Android, Retrofit runs these callbacks on the main thread by default; with a null
            // callback the request still runs and its result is dropped.
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                    Response result = toResponse(response);
                    if (callback != null) {
                        // For a failed HTTP status, response.body() is null, so callers must check
                        // the Response's success flag rather than the body.
                        callback.onResponse(response.body(), result);
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    if (callback != null) {
                        // Reached for network errors, cancellation and body conversion errors;
                        // HTTP error statuses go to onResponse instead.
                        callback.onFailure(t);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        /**
         * Runs the request on the calling thread; the parsed body is the Response's obj.
         */
        @Override
        public Response execute() throws IOException {
            // Blocks the calling thread, so it must not run on the Android main thread; a network
            // failure surfaces as an IOException rather than inside the Response.
            retrofit2.Response<T> response = call.execute();
            Response result = toResponse(response);
            // Unlike enqueue, the parsed body travels inside the Response through setObj, and is
            // null for a failed status.
            result.setObj(response.body());
            return result;
        }

        @Override
        public boolean isExecuted() {
            return call.isExecuted();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        private Response toResponse(retrofit2.Response<T> response) {
            // The request comes from the raw OkHttp response, so its URL carries any query
            // parameters the interceptors added.
            okhttp3.Request raw = response.raw().request();
            Response.Request request = new Response.Request(raw.method(), raw.url().toString());
            if (response.isSuccessful()) {
                T body = response.body();
                // The text is the parsed object serialised again with the same Gson, not the exact
                // bytes received; an empty body, as with status 204, gives an empty string.
                String text = body == null ? "" : GsonUtil.getGson().toJson(body);
                return new Response(true, response.code(), response.message(), text, request);
            }
            String errorBody = "";
            try {
                if (response.errorBody() != null) {
                    // string() reads the body to the end and closes it, so the error body can be
                    // read only once.
                    errorBody = response.errorBody().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // For example, an HTTP 400 whose body is {"errorCode":10008} gives code 10008, while a
            // non-JSON body with status 500 gives 500.
            int code = NetworkInterceptor.getErrorCode(errorBody);
            if (code == 0) {
                code = response.code();
            }
            // The message comes from ErrorCode's lookup for the final code, not from the server's
            // text.
            return new Response(false, code, ErrorCode.getInstance(context).getMessage(code), errorBody, request);
        }
    }
}
