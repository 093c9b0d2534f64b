/*
 * Drives the order screens against the in-process SignServer: the order tab of MainActivity,
 * OrderActivity, LogisticsActivity, OrderDownloadActivity and VideoActivity. Each test seeds
 * orders straight into SignServer.store() through order(), then checks the resulting rows,
 * dialogs, toasts, started intents and saved files. order() moves each seeded order to its status
 * by calling the server's mark methods, so the app reads exactly what the test set up. rows()
 * flattens the RecyclerView into strings so a whole list compares in one assertion. The list shows
 * the newest order first, so row indexes count back from the latest seeded order.
 */
package com.privitor.sign;

import android.Manifest;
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.LogisticsModel;
import com.privitor.sign.config.AppFileConfig;
import com.privitor.sign.custom.DialogManager;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.server.SignServer;
import com.privitor.sign.server.SignStore;
import com.privitor.sign.ui.activity.LogisticsActivity;
import com.privitor.sign.ui.activity.MainActivity;
import com.privitor.sign.ui.activity.OrderActivity;
import com.privitor.sign.ui.activity.OrderDownloadActivity;
import com.privitor.sign.ui.activity.SignTypeActivity;
import com.privitor.sign.ui.activity.VideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order list (tab and OrderActivity), logistics, download and the video player. */
@Config(qualifiers = "w400dp-h2400dp")
public class OrderListJobsTest extends AppTestBase {

    /**
     * Shared by every test in the class and only ever incremented, so each seeded order gets an
     * id, and a tradeNo built from that id, that no earlier test used.
     */
    private static int nextOrder = 710000;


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
        // The put is done under the store's lock because the same store object also backs the
        // server's answers to the app.
        synchronized (SignServer.store()) {
            SignServer.store().orders.put(o.id, o);
        }
        // Status 1 calls nothing and leaves the order unpaid, 2 calls markPaid, 3 calls markPaid
        // then markDesigned, and 4 calls markClosed alone; for example, order(user, true, 3) ends
        // paid and designed, with an address ready for shipping.
        if (status == 4) SignServer.markClosed(o.id);
        if (status >= 2 && status < 4) SignServer.markPaid(o.id);
        if (status == 3) SignServer.markDesigned(o.id);
        return o;
    }

    /** Each row as "status|left button|right button" (a hidden button counts as empty). */
    private static List<String> rows(Activity act) {
        RecyclerView rv = act.findViewById(R.id.recyclerview_order);
        List<String> out = new ArrayList<>();
        // An empty list is returned when the RecyclerView is hidden, which is how the no-data
        // state shows up in the assertions.
        if (rv.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(text(row, R.id.tv_order_status) + "|" + text(row, R.id.bt_order_1) + "|" + text(row, R.id.bt_order_0));
        }
        return out;
    }

    private static View row(Activity act, int index) {
        return ((RecyclerView) act.findViewById(R.id.recyclerview_order)).getChildAt(index);
    }

    /**
     * Checks that the latest alert carries the delete-confirmation message before pressing its
     * positive button, so a different dialog fails the test instead of being accepted.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除订单将无法恢复，请确认！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The shown dialog holding the view (a progress dialog may have opened after it). */
    private static Dialog dialogWith(int id) {
        // Looks only at dialogs still showing and returns the first one containing the view; an
        // AssertionError is thrown when none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        throw new AssertionError("no dialog shown with that view");
    }

    /**
     * Depth-first search that returns root itself if it already has the type, the first match
     * among its descendants otherwise, and null when nothing matches.
     */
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
        // Logged out: the tab shows the no-data view, whose button goes to the home tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_data).getVisibility());
        main.findViewById(R.id.bt_go_home).performClick();
        settle();
        // The home tab counts as selected when its label has the theme colour.
        int theme = main.getResources().getColor(R.color.app_theme_color);
        assertEquals(theme, ((TextView) main.findViewById(R.id.tv_tab_home)).getCurrentTextColor());
        main.findViewById(R.id.ll_tab_custom).performClick();

        String user = login("13711110001").getUser_id();
        SignStore.Order unpaid = order(user, false, 1);
        order(user, true, 2);
        SignStore.Order shipped = order(user, true, 3);
        order(user, false, 3);
        SignStore.Order closed = order(user, false, 4);
        // Message code 9 makes the open tab reload, so the orders seeded after login appear
        // without reopening it.
        EventBus.getDefault().post(new EventBusMessage(9, null));
        // The notice text arrives with the list, so both are awaited before comparing. The five
        // orders show in reverse creation order, with the closed order at index 0 and the unpaid
        // one at index 4.
        waitFor(() -> rows(main).size() == 5 && !text(main, R.id.tv_notice).isEmpty());
        assertEquals(Arrays.asList("订单关闭||删除订单", "签名设计完成||查看并下载", "签名设计完成|查看物流|查看并下载",
                "支付成功，签名设计中||", "等待您的付款|取消订单|去支付"), rows(main));
        assertEquals("尊敬的用户，签名视频为您保存一个月，请尽快下载到本地。", text(main, R.id.tv_notice));

        row(main, 4).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(unpaid.tradeNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Pay again: the bottom sheet shows the price and pays by the chosen way (WeChat here).
        row(main, 4).findViewById(R.id.bt_order_0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("需要支付金额：¥66.00", text(sheet.getWindow().getDecorView(), R.id.tv_show_price));
        sheet.findViewById(R.id.tv_topay).performClick();
        // unpaid is the object put into the store, so the server's change of payType from ali to
        // wx shows on it directly.
        waitFor(() -> "wx".equals(unpaid.payType));
        settle();

        // Index 2 is the third-seeded order, designed and with an address; its right button opens
        // the download screen with its id.
        row(main, 2).findViewById(R.id.bt_order_0).performClick();
        assertEquals(shipped.id, nextStarted(main).getStringExtra("order_id"));
        // The order is shipped only after the list was drawn; the logistics button takes the
        // company code and waybill number from the server at tap time, so started() waits for the
        // intent.
        SignServer.markShipped(shipped.id, "中通快递", "ZTO1001");
        row(main, 2).findViewById(R.id.bt_order_1).performClick();
        LogisticsModel model = (LogisticsModel) started(main).getSerializableExtra("LogisticsModel");
        assertEquals("ZTO|ZTO1001", model.getCompany_code() + "|" + model.getCode());

        // The left button of the unpaid row cancels it; after confirm() the list shrinks to four
        // and the server no longer holds the order.
        row(main, 4).findViewById(R.id.bt_order_1).performClick();
        confirm();
        waitFor(() -> rows(main).size() == 4);
        assertFalse(SignServer.store().orders.containsKey(unpaid.id));
        // After the cancel, index 0 is still the closed order, whose right button deletes it.
        row(main, 0).findViewById(R.id.bt_order_0).performClick();
        confirm();
        waitFor(() -> rows(main).size() == 3);
        assertFalse(SignServer.store().orders.containsKey(closed.id));

        // The order seeded here is the newest, so after the pull-to-refresh it must sit at the
        // top.
        order(user, false, 1);
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh);
        pullToRefresh(refresh);
        waitFor(() -> rows(main).size() == 4 && !refresh.isRefreshing());
        assertEquals("等待您的付款|取消订单|去支付", rows(main).get(0));
    }

    @Test
    public void orderActivityListsCancelsAndDeletesDownToTheNoDataView() throws Exception {
        String user = login("13711110002").getUser_id();
        SignStore.Order unpaid = order(user, false, 1);
        order(user, false, 4);
        OrderActivity act = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Two orders in reverse creation order: the closed one at index 0, the unpaid one at index
        // 1.
        waitFor(() -> rows(act).size() == 2 && !text(act, R.id.tv_notice).isEmpty());
        assertEquals(Arrays.asList("订单关闭||删除订单", "等待您的付款|取消订单|去支付"), rows(act));
        assertEquals("尊敬的用户，签名视频为您保存一个月，请尽快下载到本地。", text(act, R.id.tv_notice));
        row(act, 1).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(unpaid.tradeNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(act, 1).findViewById(R.id.bt_order_1).performClick();
        confirm();
        waitFor(() -> rows(act).size() == 1);
        // Deleting the last order switches the screen to the no-data view instead of an empty
        // list.
        row(act, 0).findViewById(R.id.bt_order_0).performClick();
        confirm();
        waitFor(() -> act.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertTrue(rows(act).isEmpty());

        // the server out of reach: the error shows, the progress and the spinner stop
        String server = System.getProperty("sign.server.url");
        // RETROFIT_CLIENT is a static field, read and cleared through reflection.
        Field client = RetrofitHelper.class.getDeclaredField("RETROFIT_CLIENT");
        client.setAccessible(true);
        // Binding port 0 picks a free port; the socket closes when the try block ends, so nothing
        // listens on that address afterwards.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("sign.server.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        // Clearing RETROFIT_CLIENT around each change of the URL property is what the test relies
        // on for the new address to be used, and for the original address to be used again by
        // later tests.
        client.set(null, null);
        try {
            SwipeRefreshLayout refresh = act.findViewById(R.id.refresh);
            pullToRefresh(refresh);
            waitFor(() -> !refresh.isRefreshing());
            // The failure toast must name the unreachable host, and the progress dialog must be
            // closed, not left open.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored in finally so that a failed assertion above does not leave later tests
            // pointed at the dead port.
            System.setProperty("sign.server.url", server);
            client.set(null, null);
        }
    }

    private static Intent started(Activity act) {
        Intent[] it = new Intent[1];
        // The lambda can only capture effectively final locals, so the intent found by nextStarted
        // is stored in a one-slot array; waiting stops at the first non-null intent.
        waitFor(() -> (it[0] = nextStarted(act)) != null);
        return it[0];
    }

    private static List<String> stations(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Reads tv_station of each laid-out child in display order.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), R.id.tv_station));
        return out;
    }

    @Test
    public void logisticsShowsTheTraceNewestFirstInTheScreenAndTheDialog() {
        String user = login("13711110003").getUser_id();
        SignStore.Order o = order(user, true, 3);
        // markShipped adds the pickup entry that appears last in the trace; the two addTrace calls
        // follow it, so the expected list is the reverse of insertion order.
        SignServer.markShipped(o.id, "顺丰速运", "SF1001");
        SignServer.addTrace(o.id, "【北京】已发出");
        SignServer.addTrace(o.id, "【上海】派送中");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitFor(() -> rows(orders).size() == 1);
        row(orders, 0).findViewById(R.id.bt_order_1).performClick();
        LogisticsActivity act = Robolectric.buildActivity(LogisticsActivity.class, started(orders)).setup().get();
        RecyclerView rv = act.findViewById(R.id.rv_info);
        // Three entries mean the pickup entry and both added traces are laid out.
        waitFor(() -> rv.getChildCount() == 3);
        View root = act.getWindow().getDecorView();
        // The user line joins contact, mobile, and the region and street from the address set in
        // order().
        assertEquals("顺丰速运|SF1001|李四 13700000000 北京市长安街1号",
                text(root, R.id.tv_company) + "|" + text(root, R.id.tv_code) + "|" + text(root, R.id.tv_user_info));
        List<String> trace = Arrays.asList("【上海】派送中", "【北京】已发出", "【顺丰速运】已揽收，运单号 SF1001");
        assertEquals(trace, stations(rv));

        LogisticsModel model = (LogisticsModel) act.getIntent().getSerializableExtra("LogisticsModel");
        // The dialog takes the same LogisticsModel from the activity's intent, so it must show the
        // same company and the same trace order.
        DialogManager.showLogisticsDialog(act, model, null);
        Dialog dialog = dialogWith(R.id.rv_logistics);
        RecyclerView rvDialog = dialog.findViewById(R.id.rv_logistics);
        waitFor(() -> rvDialog.getChildCount() == 3);
        assertEquals("顺丰速运", text(dialog.getWindow().getDecorView(), R.id.tv_company_name));
        assertEquals(trace, stations(rvDialog));
    }

    @Test
    public void logisticsWithoutShipmentOrTraceShowsNoData() {
        String user = login("13711110005").getUser_id();
        // Designed and with an address but never shipped, so no logistics data exists for this
        // order.
        order(user, true, 3);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitFor(() -> rows(orders).size() == 1);
        row(orders, 0).findViewById(R.id.bt_order_1).performClick();
        waitFor(() -> "暂无物流信息".equals(ShadowToast.getTextOfLatestToast()));
        // Only the toast results; no LogisticsActivity intent is started.
        assertEquals(null, nextStarted(orders));

        // Gson's fromJson on a string reads leniently, which accepts the unquoted names and single
        // quotes. No trace was ever added for this waybill number, so the server has none to
        // return.
        LogisticsModel none = new Gson().fromJson("{company:'中通快递',company_code:'ZTO',code:'ZTO404'}", LogisticsModel.class);
        Intent intent = new Intent(MyApplication.getContext(), LogisticsActivity.class).putExtra("LogisticsModel", none);
        LogisticsActivity act = Robolectric.buildActivity(LogisticsActivity.class, intent).setup().get();
        waitFor(() -> act.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, act.findViewById(R.id.rv_info).getVisibility());
        // A refused trace request (login gone) shows the no-data view and the server's message too.
        MyApplication.getContext().setUserLogout(act, false);
        DialogManager.showLogisticsDialog(act, none, null);
        Dialog dialog = dialogWith(R.id.rv_logistics);
        waitFor(() -> dialog.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadRefusesUnfinishedOrdersDeniedPermissionAndBadFiles() {
        String user = login("13711110006").getUser_id();
        // Status 2 is paid but not designed, so the download screen refuses it.
        Intent paid = new Intent(MyApplication.getContext(), OrderDownloadActivity.class).putExtra("order_id", order(user, false, 2).id);
        OrderDownloadActivity first = Robolectric.buildActivity(OrderDownloadActivity.class, paid).setup().get();
        waitFor(() -> "签名设计中，完成后即可下载".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog's OK button leads to SignTypeActivity and finishes the download screen.
        dialogWith(R.id.bt_ok).findViewById(R.id.bt_ok).performClick();
        opened(first, SignTypeActivity.class);
        assertTrue(first.isFinishing());

        SignStore.Order o = order(user, false, 3);
        Intent intent = new Intent(MyApplication.getContext(), OrderDownloadActivity.class).putExtra("order_id", o.id);
        OrderDownloadActivity act = Robolectric.buildActivity(OrderDownloadActivity.class, intent).setup().get();
        RecyclerView grid = act.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 3);
        // Without granted storage permission, tapping a media item brings up an alert; its
        // negative button refuses, which gives the refusal toast.
        grid.getChildAt(1).findViewById(R.id.iv_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("您拒绝我们的权限。我们无法为您服务哦！", ShadowToast.getTextOfLatestToast());

        // The served png no longer matches its MD5: nothing is kept.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The store's file key is the part of the media url after "/files/".
        String png = o.media.getAsJsonArray("png").get(0).getAsJsonObject().get("url").getAsString().split("/files/")[1];
        // Replacing the served bytes keeps the url but breaks the MD5 check the download performs.
        SignServer.store().files.put(png, new byte[]{1, 2, 3});
        grid.getChildAt(1).findViewById(R.id.tv_download).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Checks that the media folder is empty, so the failed download leaves no partial file
        // behind.
        assertEquals(0, AppFileConfig.getMediaFile().list().length); // not even the part written
    }

    @Test
    public void downloadShowsMediaPlaysTheVideoAndSavesCheckedFiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String user = login("13711110004").getUser_id();
        SignStore.Order o = order(user, false, 3);
        Intent intent = new Intent(MyApplication.getContext(), OrderDownloadActivity.class).putExtra("order_id", o.id);
        OrderDownloadActivity act = Robolectric.buildActivity(OrderDownloadActivity.class, intent).setup().get();
        // The dialog shown on opening is closed by its dismiss icon so that it does not sit over
        // the grid.
        dialogWith(R.id.bt_ok).findViewById(R.id.iv_dismiss).performClick();
        RecyclerView grid = act.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 3);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < 3; i++) types.add(text(grid.getChildAt(i), R.id.tv_type));
        assertEquals(Arrays.asList("图片", "透明底PNG", "视频"), types);

        // The third grid item is the video; its play button hands the video url to VideoActivity
        // as tag_video_url.
        grid.getChildAt(2).findViewById(R.id.iv_play).performClick();
        Intent play = nextStarted(act);
        String videoUrl = o.media.getAsJsonArray("video").get(0).getAsJsonObject().get("url").getAsString();
        assertEquals(videoUrl, play.getStringExtra("tag_video_url"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        // VideoActivity's VideoView is located by type through find(), and its shadow shows the
        // url it was given and that playback started.
        ShadowVideoView player = shadowOf(find(video.getWindow().getDecorView(), VideoView.class));
        assertEquals(videoUrl, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // The first item is the picture; it is saved under the tradeNo plus the _sign_1.png
        // suffix, with exactly the bytes the store serves for the first imgs url.
        grid.getChildAt(0).findViewById(R.id.tv_download).performClick();
        waitFor(() -> "下载完成，文件已保存至您的相册。".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(AppFileConfig.getMediaFile(), o.tradeNo + "_sign_1.png");
        JsonObject img = o.media.getAsJsonArray("imgs").get(0).getAsJsonObject();
        assertArrayEquals(SignServer.store().files.get(img.get("url").getAsString().split("/files/")[1]),
                Files.readAllBytes(saved.toPath()));

        act.findViewById(R.id.tv_go_goods).performClick();
        opened(act, SignTypeActivity.class);
        assertTrue(act.isFinishing());
    }
}
