package com.privitor.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.UserModel;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.server.SignServer;
import com.privitor.sign.server.SignStore;
import com.privitor.sign.ui.activity.MainActivity;
import com.privitor.sign.ui.activity.OrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-14: the order list (tab and OrderActivity), logistics, download and the video player. */
@Config(qualifiers = "w400dp-h2400dp")
public class OrderListJobsTest extends AppTestBase {

    private static int nextOrder = 70000;

    private static String login(String phone) {
        UserModel user = RetrofitHelper.getInstance().userRegister("mobile", "", "", "", phone, "android", "test")
                .blockingFirst().getData();
        MyApplication.getContext().saveLogin(user);
        return user.getUser_id();
    }

    /** An order of the user put into the server's store, then moved on by the operator calls. */
    private static SignStore.Order order(String userId, boolean postage, int status) {
        SignStore.Order o = new SignStore.Order();
        o.id = String.valueOf(nextOrder++);
        o.userId = userId;
        o.tradeNo = "20260101" + o.id;
        o.title = "艺术签名·基础套餐";
        o.des = "行书";
        o.optionStr = "手写教程";
        o.price = "66.00";
        o.time = "2026-01-01 10:00:00";
        o.payType = "ali";
        o.signName = "张三";
        o.fontNames.add("行书");
        o.postage = postage;
        if (postage) {
            o.address = new JsonObject();
            o.address.addProperty("contact", "李四");
            o.address.addProperty("mobile", "13700000000");
            o.address.addProperty("pcc_str", "北京市");
            o.address.addProperty("detail", "长安街1号");
        }
        synchronized (SignServer.store()) {
            SignServer.store().orders.put(o.id, o);
        }
        if (status == 4) SignServer.markClosed(o.id);
        if (status >= 2 && status < 4) SignServer.markPaid(o.id);
        if (status == 3) SignServer.markDesigned(o.id);
        return o;
    }

    /** Each row as "status|left button|right button" (a hidden button counts as empty). */
    private static List<String> rows(Activity act) {
        RecyclerView rv = act.findViewById(R.id.recyclerview_order);
        List<String> out = new ArrayList<>();
        if (rv.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(text(row, R.id.tv_order_status) + "|" + text(row, R.id.bt_order_1) + "|" + text(row, R.id.bt_order_0));
        }
        return out;
    }

    private static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    private static View row(Activity act, int index) {
        return ((RecyclerView) act.findViewById(R.id.recyclerview_order)).getChildAt(index);
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除订单将无法恢复，请确认！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void orderTabListsPaysAgainCopiesCancelsDeletesAndRefreshes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.ll_tab_custom).performClick();
        settle();
        // Logged out: the tab shows the no-data view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_data).getVisibility());

        String user = login("13711110001");
        SignStore.Order unpaid = order(user, false, 1);
        order(user, true, 2);
        SignStore.Order shipped = order(user, true, 3);
        order(user, false, 3);
        SignStore.Order closed = order(user, false, 4);
        EventBus.getDefault().post(new EventBusMessage(9, null));
        waitFor(() -> rows(main).size() == 5);
        assertEquals(Arrays.asList("订单关闭||删除订单", "签名设计完成||查看并下载", "签名设计完成|查看物流|查看并下载",
                "支付成功，签名设计中||", "等待您的付款|取消订单|去支付"), rows(main));
        assertEquals("尊敬的用户，签名视频为您保存一个月，请尽快下载到本地。", text(main.getWindow().getDecorView(), R.id.tv_notice));

        row(main, 4).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(unpaid.tradeNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Pay again: the bottom sheet shows the price and pays by the chosen way (WeChat here).
        row(main, 4).findViewById(R.id.bt_order_0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("需要支付金额：¥66.00", text(sheet.getWindow().getDecorView(), R.id.tv_show_price));
        sheet.findViewById(R.id.tv_topay).performClick();
        waitFor(() -> "wx".equals(unpaid.payType));
        settle();

        row(main, 2).findViewById(R.id.bt_order_0).performClick();
        Intent download = nextStarted(main);
        assertEquals(shipped.id, download.getStringExtra("order_id"));

        row(main, 4).findViewById(R.id.bt_order_1).performClick();
        confirm();
        waitFor(() -> rows(main).size() == 4);
        assertFalse(SignServer.store().orders.containsKey(unpaid.id));
        row(main, 0).findViewById(R.id.bt_order_0).performClick();
        confirm();
        waitFor(() -> rows(main).size() == 3);
        assertFalse(SignServer.store().orders.containsKey(closed.id));

        order(user, false, 1);
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> rows(main).size() == 4 && !refresh.isRefreshing());
        assertEquals("等待您的付款|取消订单|去支付", rows(main).get(0));
    }

    @Test
    public void orderActivityListsCancelsAndDeletesDownToTheNoDataView() {
        String user = login("13711110002");
        SignStore.Order unpaid = order(user, false, 1);
        order(user, false, 4);
        OrderActivity act = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitFor(() -> rows(act).size() == 2);
        assertEquals(Arrays.asList("订单关闭||删除订单", "等待您的付款|取消订单|去支付"), rows(act));
        assertEquals("尊敬的用户，签名视频为您保存一个月，请尽快下载到本地。", text(act.getWindow().getDecorView(), R.id.tv_notice));
        row(act, 1).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(unpaid.tradeNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(act, 1).findViewById(R.id.bt_order_1).performClick();
        confirm();
        waitFor(() -> rows(act).size() == 1);
        row(act, 0).findViewById(R.id.bt_order_0).performClick();
        confirm();
        waitFor(() -> act.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertTrue(rows(act).isEmpty());
    }
}
