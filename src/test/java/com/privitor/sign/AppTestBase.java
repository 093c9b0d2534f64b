package com.privitor.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.UserModel;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.server.SignServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    /** The next screen started from the activity, checked to be the given one. */
    protected static Intent opened(Activity from, Class<?> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The extra under key (as text) of the next screen started, checked to be the given one. */
    protected static String opened(Activity from, Class<?> screen, String key) {
        return String.valueOf(opened(from, screen).getExtras().get(key));
    }

    /** A tap, then the main looper runs (ButterKnife's click debounce is lifted by a posted task). */
    protected static void tap(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a view, lets answers come back, and returns the screen it opened (null: none). */
    protected static Intent click(Activity activity, View view) {
        while (nextStarted(activity) != null) ;
        view.performClick();
        settle();
        return nextStarted(activity);
    }

    protected static Intent click(Activity activity, int id) {
        return click(activity, activity.findViewById(id));
    }

    /** The text a view shows ("" when it is not visible). */
    protected static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Lays the list out and gives the view of one adapter position. */
    protected static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A pull to refresh: the spinner shows and the layout's listener runs. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Starts a sign or goods detail page and waits until its answer names the goods. */
    protected static <T extends Activity> T detail(Class<T> type, Intent intent) {
        T page = Robolectric.buildActivity(type, intent.setClassName(MyApplication.getContext(), type.getName())).setup().get();
        waitFor(() -> text(page.getWindow().getDecorView(), R.id.tv_goods_name).length() > 0);
        return page;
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
