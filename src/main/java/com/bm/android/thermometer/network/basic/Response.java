package com.bm.android.thermometer.network.basic;

/**
 * The outcome of one request as the callers see it: whether it succeeded, the code and message to
 * show, the raw body and the request that was sent. On failure the code is the server's error code
 * when the error body carries one, otherwise the HTTP status.
 */
public class Response {
    private final boolean successful;
    private final int code;
    private final String message;
    private final String body;
    private final Request request;
    private Object obj;

    public Response(boolean successful, int code, String message, String body, Request request) {
        this.successful = successful;
        this.code = code;
        this.message = message;
        this.body = body;
        this.request = request;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The raw body text: the JSON of a successful answer or the error body of a failed one.
     */
    public String getBody() {
        return body;
    }

    public Request getRequest() {
        return request;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * The request that gave this response.
     */
    public static class Request {
        private final String method;
        private final String url;

        public Request(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public String getMethod() {
            return method;
        }

        public String getUrl() {
            return url;
        }
    }
}
