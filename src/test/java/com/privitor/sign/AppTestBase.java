package com.privitor.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.UserModel;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.server.SignServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * Shared by the tests: the server replacement runs before the Application starts, and the app
 * reaches it through the sign.server.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        SignServer.start();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets pending network calls come back and the main looper settle. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Logs in through /api/login, as LoginActivity does after the SMS check, and stores the user. */
    protected static UserModel login(String phone) {
        UserModel user = RetrofitHelper.getInstance().userRegister("mobile", "", "", "", phone, "android", "test")
                .blockingFirst().getData();
        MyApplication.getContext().saveLogin(user);
        return user;
    }

    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Activities of one test stay registered on the process-wide EventBus: start each test clean. */
    @After
    public void resetEventBus() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
