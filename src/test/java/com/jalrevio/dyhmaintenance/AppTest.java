package com.jalrevio.dyhmaintenance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.ui.login.bean.LoginRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.jalrevio.dyhmaintenance.utils.PreferencesUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import dyhserver.StubServer;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement on the port of the app's base-URL setting for each test, and ends
 * each test only once the background work of its screens has finished, so that none of it reaches
 * the main looper while the next test is set up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String DEMO_PHONE = "13800000000";
    protected static final String DEMO_PASSWORD = "123456";
    /** Tasks of BACKGROUND from submission to end. */
    private static final AtomicInteger inFlight = new AtomicInteger();
    /** Runs the server calls (RxJava's io scheduler) and Glide's image loads. */
    private static final ThreadPoolExecutor BACKGROUND = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60, TimeUnit.SECONDS, new SynchronousQueue<>(), task -> {
                Thread thread = new Thread(task, "app-background");
                thread.setDaemon(true);
                return thread;
            }) {
        @Override
        public void execute(Runnable task) {
            inFlight.incrementAndGet();
            super.execute(task);
        }

        @Override
        protected void afterExecute(Runnable task, Throwable thrown) {
            inFlight.decrementAndGet();
        }
    };
    private static final Scheduler IO = Schedulers.from(BACKGROUND);
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> IO);
        setUpGlide();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        server = new StubServer("stubs/seed.json").start(port);
    }

    /**
     * Stops the timers (countdowns run on the computation scheduler), then lets the replies and
     * image loads still under way arrive, before the server stops.
     */
    @After
    public void stopServer() throws Exception {
        Schedulers.computation().shutdown();
        Schedulers.computation().start();
        waitUntil(() -> inFlight.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        server.stop();
    }

    /** Has Glide, unless it is set up already, load its images on BACKGROUND. */
    protected static void setUpGlide() {
        if (!Glide.isSetup()) {
            Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication())
                    .setResizeService(BACKGROUND).setDiskCacheService(BACKGROUND));
        }
    }

    /** Signs the seeded demo user in through the login endpoint, as LoginP does, so a screen opens signed in. */
    protected void signIn() throws Exception {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
    }

    protected void signIn(String phone, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginRes res = RetrofitClient.getInstance(app).login(DeviceUtils.getDeviceId(app), phone, password).blockingFirst();
        assertTrue(res.getResultMsg(), res.isSuccess());
        PreferencesUtils.addToSharedPreferences(app, "token", res.token);
        PreferencesUtils.addToSharedPreferences(app, "login", true);
        AppConstant.ads = res.ads;
    }

    /** Runs the main looper until the condition holds (responses arrive on RxJava's io threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Lets pending work (responses in flight, posted tasks) finish. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The activity the given one started last, or null. */
    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
