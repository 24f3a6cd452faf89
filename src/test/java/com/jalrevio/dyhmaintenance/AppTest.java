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

import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.ui.login.bean.LoginRes;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.jalrevio.dyhmaintenance.utils.PreferencesUtils;

import java.util.concurrent.Callable;

import dyhserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement on the port of the app's base-URL setting for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String DEMO_PHONE = "13800000000";
    protected static final String DEMO_PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        server = new StubServer("stubs/seed.json").start(port);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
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
