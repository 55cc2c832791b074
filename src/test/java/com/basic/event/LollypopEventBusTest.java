/*
 * Registers recording subscribers on the static LollypopEventBus and posts events from the test
 * thread and from a second thread. The first test checks that a subscriber registered twice still
 * gets each event once, that OnEvent delivery happens on the main looper, and that unregistering
 * stops delivery. The second test checks that an OnEventBackground subscriber gets its event on a
 * thread other than the main one. Every registered subscriber is removed after each test, since
 * the static bus would otherwise keep it for later tests.
 */
package com.basic.event;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LollypopEventBusTest {

    /**
     * These are arbitrary payloads. The bus hands the same object back, which the test checks with
     * assertSame.
     */
    private enum Code { SIGN_IN, SIGN_OUT }

    private final List<OnEvent> registered = new ArrayList<>();

    @After
    public void tearDown() {
        for (OnEvent subscriber : registered) {
            LollypopEventBus.unregister(subscriber);
        }
    }

    private static class Recorder implements OnEvent {
        /**
         * Records the payload and the looper of the delivering thread on each call.
         */
        final List<Object> received = new ArrayList<>();
        final List<Looper> loopers = new ArrayList<>();

        @Override
        public void onReceived(LollypopEvent event) {
            received.add(event.getEvent());
            loopers.add(Looper.myLooper());
        }
    }

    private Recorder register() {
        Recorder recorder = new Recorder();
        LollypopEventBus.register(recorder);
        registered.add(recorder);
        return recorder;
    }

    /** Screens hear each posted event once, on the main thread, until they unregister. */
    @Test
    public void mainThreadSubscribersReceiveUntilUnregistered() throws Exception {
        Recorder first = register();
        Recorder second = register();
        // A second registration of the same subscriber. The checks below show it still receives
        // one copy per event.
        LollypopEventBus.register(first);

        LollypopEventBus.post(new LollypopEvent<Void>(Code.SIGN_IN));
        assertEquals(1, first.received.size());
        assertSame(Code.SIGN_IN, first.received.get(0));
        assertEquals(1, second.received.size());

        LollypopEventBus.unregister(second);
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                LollypopEventBus.post(new LollypopEvent<>(Code.SIGN_OUT));
            }
        });
        poster.start();
        poster.join();
        // The post from the other thread is queued to the main looper, and idle runs it so the
        // second event arrives before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, first.received.size());
        assertSame(Code.SIGN_OUT, first.received.get(1));
        // The recorded looper is the main one, even though the event was posted from another
        // thread.
        assertSame(Looper.getMainLooper(), first.loopers.get(1));
        // second still holds only the first event, because it was unregistered before the second
        // post.
        assertEquals(1, second.received.size());
    }

    /** The application's background subscriber gets events off the main thread. */
    @Test
    public void backgroundSubscribersReceiveOffTheMainThread() throws Exception {
        // Background delivery runs on another thread, so the test waits on the latch for up to
        // five seconds instead of idling the main looper.
        final CountDownLatch latch = new CountDownLatch(1);
        // The array slots let the anonymous class pass results back. countDown makes these writes
        // visible to the test thread once await returns.
        final Object[] seen = new Object[2];
        OnEventBackground background = new OnEventBackground() {
            @Override
            public void onReceived(LollypopEvent event) {
                seen[0] = event.getEvent();
                seen[1] = Looper.myLooper();
                latch.countDown();
            }
        };
        LollypopEventBus.register(background);
        registered.add(background);

        LollypopEventBus.post(new LollypopEvent<>(Code.SIGN_OUT));

        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertSame(Code.SIGN_OUT, seen[0]);
        // The recorded looper is not the main one. It is null when the delivering thread has no
        // looper.
        assertNotSame(Looper.getMainLooper(), seen[1]);
    }
}
