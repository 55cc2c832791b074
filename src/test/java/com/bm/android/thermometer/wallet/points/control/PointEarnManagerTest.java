/*
 * Tests that a points transaction refused by the server is kept in the database and sent again
 * later. Before each test a loopback HTTP server counts requests to /point/9/transaction. It
 * answers 500 with an error code while serverUp is false, or 200 with a 5-point earn once it is
 * true. RestServerAPI.HOST is pointed at this server, and the manager singleton gets the DAO of a
 * fresh in-memory database. Uploads finish on other threads, so the test waits through await.
 */
package com.bm.android.thermometer.wallet.points.control;

import android.arch.persistence.room.Room;
import android.os.Looper;

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.PlatformType;
import cn.belvatix.be.model.point.PointEarnInfo;
import cn.belvatix.be.model.point.PointTransactionInfo;

import com.bm.android.thermometer.db.AppDatabase;
import com.bm.android.thermometer.network.RestServerAPI;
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
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointEarnManagerTest {
    private static final int USER = 9;
    private HttpServer server;
    private AppDatabase database;
    /**
     * The handler runs on the server's own thread, so the counter is atomic and the flag below is
     * volatile for the test thread's writes to reach it.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private volatile boolean serverUp;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/point/" + USER + "/transaction", exchange -> {
            requests.incrementAndGet();
            byte[] body = (serverUp ? "{\"type\":2,\"title\":\"Record BBT\",\"points\":5}" : "{\"errorCode\":10001}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(serverUp ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // HOST is static; each test points it at its own server before the manager makes any
        // request.
        RestServerAPI.HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        // The manager is a singleton and must be given each test's new DAO, since the old database
        // is closed in tearDown.
        PointEarnManager.getInstance().init(database.getPointDao());
    }

    @After
    public void tearDown() {
        server.stop(0);
        database.close();
    }

    /**
     * Polls every 10 ms for up to ten seconds and idles the main looper between checks. On timeout
     * it returns quietly, so the assertions that follow report the failure.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTransactionTheServerRefusedIsKeptAndSentAgainUntilItGoesThrough() throws Exception {
        PointEarnManager manager = PointEarnManager.getInstance();
        final List<PointEarnInfo> earned = new ArrayList<>();
        manager.setListener(new PointEarnManager.PointEarnListener() {
            @Override
            public void transactionUploadSuccess(PointEarnInfo transaction) {
                earned.add(transaction);
            }
        });

        manager.uploadTransaction(RuntimeEnvironment.getApplication(), USER, PointTransactionInfo.Type.RECORD_BBT,
                PlatformType.ANDROID, DeviceType.BASAL_THERMOMETER);
        // The refused upload should leave exactly one stored transaction.
        await(() -> database.getPointDao().getAll(USER).size() == 1);
        // One request only: the manager does not retry on its own before clearFailedModels is
        // called.
        assertEquals(1, requests.get());
        assertEquals(1, database.getPointDao().getAll(USER).size());
        assertTrue(earned.isEmpty());

        serverUp = true;
        // Resends what was stored; once the server accepts it, the stored row is deleted and the
        // listener hears the 5 points once.
        manager.clearFailedModels(RuntimeEnvironment.getApplication(), USER);
        await(() -> !earned.isEmpty());

        assertTrue(database.getPointDao().getAll(USER).isEmpty());
        assertEquals(1, earned.size());
        assertEquals(5, earned.get(0).getPoints());
    }
}
