package com.syvelin.clbicycle;

import android.os.Looper;

import com.syvelin.clbicycle.server.StandInServer;
import com.xilada.xldutils.network.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for each test and points the app's requests at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    static {
        // RxJava 1 reads android.os.Build through the system class loader, outside Robolectric's sandbox,
        // when it makes its own schedulers; give it schedulers on plain threads instead.
        final Scheduler threads = Schedulers.from(Executors.newCachedThreadPool());
        RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
            @Override
            public Scheduler getComputationScheduler() {
                return threads;
            }

            @Override
            public Scheduler getIOScheduler() {
                return threads;
            }

            @Override
            public Scheduler getNewThreadScheduler() {
                return threads;
            }
        });
    }

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive on it), for at most 10 s. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for the server's answer", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
