/*
 * Tests R2GeneratorImpl against a real local HTTP server. A Retrofit call is built from an
 * interface, a host and a method name given as a string, then enqueued with a recording callback.
 * setUp starts a loopback server on a free port. The server answers item 7 with JSON and any other
 * item with a 401 carrying an error body, recording each request path. A recorder on
 * LollypopEventBus collects every posted event, and tearDown unregisters it before stopping the
 * server. The call helper waits for the callback by idling the main looper, so callbacks posted to
 * the main thread can run.
 */
package com.bm.android.thermometer.network.retrofit2.impl;

import android.content.Context;
import android.os.Looper;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.NetworkEvent;
import com.bm.android.thermometer.network.basic.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class R2GeneratorImplTest {

    interface ItemApi {
        /**
         * The path segment comes from the id, and the name is sent as a query parameter. When name
         * is null, Retrofit leaves the query out.
         */
        @GET("item/{id}")
        Call<Item> getItem(@Path("id") int id, @Query("name") String name);
    }

    /**
     * Item is the type the JSON answer is parsed into, with fields named as the JSON keys.
     */
    static class Item {
        int id;
        String name;
    }

    private HttpServer server;
    private String host;
    private final List<String> paths = new ArrayList<>();
    /**
     * events holds the payload of each event the bus delivered while the test ran.
     */
    private final List<Object> events = new ArrayList<>();
    private final OnEvent recorder = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            events.add(event.getEvent());
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build the host.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context covers every path under /v1/item/, and the handler decides the answer from
        // the path's last segment.
        server.createContext("/v1/item/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // Only a path ending in /7 is known. Item 8, for example, gets the 401 answer with
            // errorCode 10008.
            boolean known = exchange.getRequestURI().getPath().endsWith("/7");
            byte[] body = (known ? "{\"id\":7,\"name\":\"seven\"}" : "{\"errorCode\":10008,\"message\":\"wrong password\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length given is the body's byte count, so the response has a fixed length and
            // the body below completes it.
            exchange.sendResponseHeaders(known ? 200 : 401, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // a host with a path and no trailing slash, as RestServerAPI.HOST is written
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1";
        // The recorder is registered before any call, so events posted during a call are caught.
        LollypopEventBus.register(recorder);
    }

    @After
    public void tearDown() {
        LollypopEventBus.unregister(recorder);
        server.stop(0);
    }

    /**
     * Result holds whichever callback arrived. done is set by both callbacks, and the polling loop
     * in call reads it.
     */
    private static class Result<T> implements ICallback<T> {
        T body;
        Response response;
        Throwable failure;
        boolean done;

        @Override
        public void onResponse(T result, Response response) {
            this.body = result;
            this.response = response;
            done = true;
        }

        @Override
        public void onFailure(Throwable throwable) {
            failure = throwable;
            done = true;
        }
    }

    private <T> Result<T> call(Object... args) throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        Result<T> result = new Result<>();
        // The method is named as a string, and args are passed in the order of getItem's
        // parameters.
        new R2GeneratorImpl().<T>generateCall(context, ItemApi.class, host, "getItem", args).enqueue(result);
        // Polling stops after 10 seconds. Each round sleeps 10 ms and then idles the main looper
        // so a callback posted there is delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", result.done);
        // Both tests expect onResponse and no failure, even for the 401 answer.
        assertNull(result.failure);
        return result;
    }

    @Test
    public void answerComesBackParsedFromTheNamedMethodUnderTheHostPath() throws Throwable {
        Result<Item> result = call(7, null);

        assertTrue(result.response.isSuccessful());
        assertEquals(7, result.body.id);
        assertEquals("seven", result.body.name);
        // The recorded path keeps the host's /v1 in front of item/7, so the host path must not be
        // dropped when the relative path is joined.
        assertEquals("/v1/item/7", paths.get(0));
        assertTrue(result.response.getRequest().getUrl().contains("/v1/item/7"));
    }

    @Test
    public void serverErrorCodeIsTheResponseCodeAndIsPostedAsNetworkEvent() throws Throwable {
        Result<Item> result = call(8, "eight");

        assertFalse(result.response.isSuccessful());
        // The response code must be the errorCode from the body, 10008, and not the HTTP status
        // 401.
        assertEquals(10008, result.response.getCode());
        assertNull(result.body);
        boolean posted = false;
        for (Object event : events) {
            // Any NetworkEvent with code 10008 among the recorded events satisfies the check.
            // Events of other kinds are skipped.
            posted |= event instanceof NetworkEvent && ((NetworkEvent) event).getCode() == 10008;
        }
        assertTrue(posted);
    }
}
