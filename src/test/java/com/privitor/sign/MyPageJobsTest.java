/*
 * Tests the my-page tab, cache clearing and data wiping, feedback with picture upload, the about,
 * agreement, contact and chat pages, and the version update. startMain() seeds font files so that
 * MainActivity's start-up finds them, waits for its start-up work and switches to the my tab. The
 * tests then click rows and check the Intent that each click starts. The published version and the
 * advert config are shared between tests, so changes to them are undone in finally blocks or reset
 * before use.
 */
package com.privitor.sign;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.UserModel;
import com.privitor.sign.config.AppFileConfig;
import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.server.SignServer;
import com.privitor.sign.server.SignStore;
import com.privitor.sign.servertool.ServerH5Activity;
import com.privitor.sign.ui.activity.AboutUsActitivy;
import com.privitor.sign.ui.activity.AdviceActivity;
import com.privitor.sign.ui.activity.ContactUsActivity;
import com.privitor.sign.ui.activity.LoginActivity;
import com.privitor.sign.ui.activity.MainActivity;
import com.privitor.sign.ui.activity.ServiceActivity;
import com.privitor.sign.ui.activity.UserAgreementActivity;
import com.privitor.sign.util.URLConfig;
import com.thl.thl_advertlibrary.config.AdvertConfig;
import com.thl.thl_advertlibrary.network.Fhad_HttpMethodUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My page, feedback, about, contact, agreements, the chat page and the version update. */
public class MyPageJobsTest extends AppTestBase {

    static String screen(Intent intent) {
        // Throws NullPointerException for an implicit intent with no component, such as the QQ
        // deep link, so it is only used on explicit screen intents.
        return intent.getComponent().getClassName();
    }

    /** The last dialog shown and still showing of exactly this class (a ProgressDialog is no AlertDialog here). */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        // getShownDialogs lists dialogs in show order, so the loop keeps overwriting found and
        // ends on the newest match. shown(Dialog.class) therefore matches only plain Dialog
        // objects, and the method returns null when nothing matches.
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.getClass() == type && d.isShowing()) found = (T) d;
        return found;
    }

    /** The app folder holds the fonts already (so that MainActivity fetches nothing): start and wait until they are handled. */
    static ActivityController<MainActivity> startMain() throws Exception {
        // Both names get the same bytes from the bundled asset; the wait below expects start-up to
        // delete old.ttf.
        for (String name : new String[]{"xianer.ttf", "old.ttf"}) {
            try (InputStream in = MyApplication.getContext().getAssets().open("贤二体.ttf")) {
                Files.write(new File(AppFileConfig.getDownloadFile(), name).toPath(), in.readAllBytes());
            }
        }
        // Cleared so that the wait below sees a value set by this start-up's advert fetch, not one
        // left over from an earlier test.
        AdvertConfig.freeTimeModel = null;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !new File(AppFileConfig.getDownloadFile(), "old.ttf").exists() && AdvertConfig.freeTimeModel != null
                && PreferenceConfig.getKeyValue("qq_serve", String.class) != null);
        // Switches to the my tab. The controller is returned rather than the activity so that
        // tests can pause and resume it to refresh the page after a login.
        click(c.get(), R.id.ll_tab_my);
        return c;
    }

    @Test
    public void myPage() throws Exception {
        ActivityController<MainActivity> c = startMain();
        MainActivity main = c.get();
        TextView name = main.findViewById(R.id.tv_user_name);
        assertEquals("点击登录", name.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.bt_login_out).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_user_cancle).getVisibility());
        // While logged out, the header, my-orders and records rows each lead to LoginActivity.
        for (int id : new int[]{R.id.ll_user_top, R.id.ll_my_order, R.id.ll_record}) {
            assertEquals(LoginActivity.class.getName(), screen(click(main, id)));
        }
        assertEquals(AdviceActivity.class.getName(), screen(click(main, R.id.ll_advice)));
        assertEquals(AboutUsActitivy.class.getName(), screen(click(main, R.id.ll_about_us)));
        assertEquals("用户协议", click(main, R.id.ll_userUrl).getStringExtra("title"));
        assertEquals("隐私协议", click(main, R.id.ll_privateUrl).getStringExtra("title"));
        // The manifest rows pass their URLConfig address in the "url" extra, while the agreement
        // rows pass a "title" extra.
        assertEquals(URLConfig.userManifestUrl, click(main, R.id.lluserManifestUrl).getStringExtra("url"));
        assertEquals(URLConfig.userManifestShareUrl, click(main, R.id.lluserManifestShareUrl).getStringExtra("url"));
        // customer service: the chat page when the advert config has one, else QQ with the number from the server
        assertEquals(ServerH5Activity.class.getName(), screen(click(main, R.id.ll_qq_service)));
        // After startMain the advert config holds a chat page, so the row opened ServerH5Activity.
        // Clearing it at run time is enough to switch the same row to the QQ deep link, which
        // carries the stored number 800012345.
        AdvertConfig.freeTimeModel = null;
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", click(main, R.id.ll_qq_service).getDataString());
        // share app: the sheet's WeChat target reaches the WeChat SDK (no WeChat here)
        click(main, R.id.ll_share);
        // The share sheet closes before the toast appears; the toast is the answer for a device
        // without WeChat.
        BottomSheetDialog sheet = shown(BottomSheetDialog.class);
        sheet.findViewById(R.id.tv_share_wx).performClick();
        settle();
        assertFalse(sheet.isShowing());
        assertEquals("操作失败，请安装微信客户端！", ShadowToast.getTextOfLatestToast());

        // login() stores a user outside the activity, so pause and resume are needed before the
        // page shows the nickname and the logout button.
        UserModel user = login("13911112222");
        c.pause().resume();
        assertEquals(user.getNickname(), name.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_login_out).getVisibility());
        // Once logged in, my orders starts no activity and instead switches MainActivity to the
        // custom tab, which now has the theme colour; the my tab is then tapped back.
        assertNull(click(main, R.id.ll_my_order));
        assertEquals(main.getResources().getColor(R.color.app_theme_color), ((TextView) main.findViewById(R.id.tv_tab_custom)).getCurrentTextColor());
        click(main, R.id.ll_tab_my);
        // Logging out opens LoginActivity and clears the login state.
        assertEquals(LoginActivity.class.getName(), screen(click(main, R.id.bt_login_out)));
        assertFalse(MyApplication.getContext().isLogin());

        // A second phone number gives a new user for account cancellation, so deleting it leaves
        // the first user alone.
        user = login("13911112223");
        c.pause().resume();
        click(main, R.id.tv_user_cancle);
        androidx.appcompat.app.AlertDialog ask = shown(androidx.appcompat.app.AlertDialog.class);
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The login state clears only after the server has answered the delete, hence the wait;
        // then LoginActivity opens and the user is gone from the store.
        waitFor(() -> !MyApplication.getContext().isLogin());
        assertEquals(LoginActivity.class.getName(), screen(nextStarted(main)));
        assertFalse(SignServer.store().users.containsKey(user.getUser_id()));
    }

    @Test
    public void clearCacheWipeDataAndUpToDate() throws Exception {
        // Publishing version 1 makes the server's latest version match the installed app, so the
        // check below reports up to date. The finally block restores version 2, the value the
        // other tests also restore.
        SignServer.publishVersion(1, false, "");
        try {
            MainActivity main = startMain().get();
            // One file in the download folder and one in the media folder, 100 bytes each, show
            // which folder the clearing touches.
            File junk = new File(AppFileConfig.getDownloadFile(), "junk.apk");
            File photo = new File(AppFileConfig.getMediaFile(), "photo.jpg");
            Files.write(junk.toPath(), new byte[100]);
            Files.write(photo.toPath(), new byte[100]);
            click(main, R.id.ll_clear_cache);
            click(main, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            assertFalse(junk.exists());
            assertTrue(photo.exists()); // saved pictures are the user's, not cache
            assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
            // With nothing left to delete, a second clear only toasts that the app is clean.
            click(main, R.id.ll_clear_cache);
            assertEquals("应用很干净，不需要清理！", ShadowToast.getTextOfLatestToast());

            click(main, R.id.ll_check_version);
            // The version answer arrives asynchronously and is shown in a plain Dialog whose
            // tv_content holds the up-to-date text.
            waitFor(() -> shown(Dialog.class) != null);
            assertEquals("当前已是最新版本，不需要更新啦，谢谢！", text(shown(Dialog.class).getWindow().getDecorView(), R.id.tv_content));

            click(main, R.id.fp_as_withdraw);
            shown(com.privitor.sign.dialog.WithdraDialog.class).findViewById(R.id.tv_withdra_ok).performClick();
            ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
            // Clearing user data happens after the click returns: it is still false right away and
            // becomes true later.
            assertFalse(shadowOf(am).isApplicationUserDataCleared());
            waitFor(() -> shadowOf(am).isApplicationUserDataCleared());
        } finally {
            SignServer.publishVersion(2, false, "");
        }
    }

    @Test
    public void feedback() throws Exception {
        // Logged in so that the suggestion carries a user id; the storage permissions let the
        // picture picker start.
        UserModel user = login("13911113333");
        shadowOf(MyApplication.getContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        EditText text = advice.findViewById(R.id.et_input_content);
        RecyclerView grid = advice.findViewById(R.id.recycler_view);
        // The new suggestion is expected at this index in the store's list.
        int before = SignServer.store().suggestions.size();
        click(advice, R.id.bt_confirm);
        assertEquals("请先输入意见内容。。", ShadowToast.getTextOfLatestToast());
        // 204 copies of one character leave the counter at "200/200", so the input holds at most
        // 200 characters; the 7-character text then shows 7/200.
        text.setText(new String(new char[204]).replace('\0', '字'));
        assertEquals("200/200", text(advice, R.id.tv_ems_balance));
        text.setText("希望多一些字体");
        assertEquals("7/200", text(advice, R.id.tv_ems_balance));
        List<byte[]> picked = new ArrayList<>();
        // Position 0 is the add slot. Each round it starts the picker with request code 4370, and
        // the test writes a 4-byte file ending in n and returns its file URI, so the uploads can
        // be told apart.
        for (int n = 0; n < 3; n++) {
            click(advice, item(grid, 0));
            ShadowActivity.IntentForResult pick = shadowOf(advice).getNextStartedActivityForResult();
            assertEquals(4370, pick.requestCode);
            File img = new File(advice.getCacheDir(), "p" + n + ".png");
            picked.add(new byte[]{1, 2, 3, (byte) n});
            Files.write(img.toPath(), picked.get(n));
            shadowOf(advice).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        }
        // After three pictures the add slot only toasts the limit and starts no picker.
        click(advice, item(grid, 0));
        assertEquals("最多上传三张", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(advice).getNextStartedActivityForResult());
        // Position 2 holds the second picture. Tapping it removes that picture and leaves 3 items:
        // the slot plus the first and third pictures, which are the two uploaded.
        click(advice, item(grid, 2));
        assertEquals(3, grid.getAdapter().getItemCount());

        click(advice, R.id.bt_confirm);
        waitFor(() -> shown(Dialog.class) != null); // 提交成功
        SignStore.Suggestion s = SignServer.store().suggestions.get(before);
        assertEquals("希望多一些字体", s.message);
        assertEquals(user.getUser_id(), s.userId);
        assertEquals(2, s.images.size());
        // Image URLs contain "/files/"; the lazy pattern strips everything up to its first
        // occurrence, leaving the store's key. The remaining order, first then third, is
        // preserved.
        assertArrayEquals(picked.get(0), SignServer.store().files.get(s.images.get(0).replaceFirst(".*?/files/", "")));
        assertArrayEquals(picked.get(2), SignServer.store().files.get(s.images.get(1).replaceFirst(".*?/files/", "")));
        // Closing the success dialog leaves no plain Dialog showing.
        shown(Dialog.class).findViewById(R.id.iv_dismiss).performClick(); // 我知道了
        assertNull(shown(Dialog.class));
    }

    @Test
    public void aboutAgreementsContactAndChat() throws Exception {
        // The advert update is waited for with join() before the about page is built, and the
        // page's version and record rows are read after it.
        Fhad_HttpMethodUtils.updateAdvert(MyApplication.getContext()).join();
        AboutUsActitivy about = Robolectric.buildActivity(AboutUsActitivy.class).setup().get();
        assertEquals("版本号:1.0.0", text(about, R.id.tv_version_code));
        assertEquals("备案号：苏ICP备00000000号-1 >", text(about, R.id.tvRecordName));
        assertEquals("https://beian.miit.gov.cn/", click(about, R.id.tvRecordName).getStringExtra("url"));
        for (int id : new int[]{R.id.tv_agreement_user, R.id.tv_agreement_private}) {
            // Each agreement link's intent is used to start a UserAgreementActivity, whose title
            // must match the passed extra and whose WebView loads the user or the privacy URL
            // according to the link.
            Intent open = click(about, id);
            UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, open).setup().get();
            assertEquals(open.getStringExtra("title"), text(page, R.id.tv_title));
            assertEquals(id == R.id.tv_agreement_user ? URLConfig.userAgreementUrl : URLConfig.privacyUrl,
                    shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("联系我们", text(contact, R.id.tv_title));
        // The back icon finishes the contact page.
        contact.findViewById(R.id.iv_back).performClick();
        assertTrue(contact.isFinishing());

        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        // The row's intent is kept and replayed through chatUrl(), which builds the chat page and
        // reads the URL its WebView loaded.
        Intent chat = click(service, R.id.ll_service);
        String guest = chatUrl(chat);
        assertTrue(guest, guest.startsWith("https://chat.sign.example/chat/index.html?user_id="));
        // Logged out, the query carries the guest nickname 游客 and custom_id=1.
        assertTrue(guest, "游客".equals(Uri.parse(guest).getQueryParameter("nickname")) && guest.contains("&custom_id=1&"));
        // a QQ user whose nickname and avatar hold query characters; the chat's own name and avatar
        UserModel user = RetrofitHelper.getInstance().userRegister("qq", "qq-4444", "https://q.example/a.png?s=1&t=2",
                "张&三 ?", "", "1", "test").blockingFirst().getData();
        // A QQ-type user is registered whose nickname and avatar contain &, ? and spaces, and is
        // logged in. Parsing the rebuilt URL must give back each value exactly, which holds only
        // if every parameter was encoded. The custom name and avatar are the service's fixed
        // values.
        MyApplication.getContext().saveLogin(user);
        Uri url = Uri.parse(chatUrl(chat));
        assertEquals(user.getUser_id(), url.getQueryParameter("user_id"));
        assertEquals("张&三 ?|https://q.example/a.png?s=1&t=2|签名客服|https://chat.sign.example/kefu_avatar.png",
                url.getQueryParameter("nickname") + "|" + url.getQueryParameter("avatar") + "|"
                        + url.getQueryParameter("custom_nickname") + "|" + url.getQueryParameter("custom_avatar"));
        // the picker's answer reaches the page once, however many results come back
        ServerH5Activity page = Robolectric.buildActivity(ServerH5Activity.class, chat).setup().get();
        List<Uri[]> answers = new ArrayList<>();
        // The static upload callback is replaced by a list collector. Two cancelled results must
        // produce one answer, so the callback is expected to be used only once.
        ServerH5Activity.mUploadCallbackAboveL = answers::add;
        shadowOf(page).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        shadowOf(page).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        // With neither a chat config nor a QQ number, the row starts nothing and only toasts.
        AdvertConfig.freeTimeModel = null;
        PreferenceConfig.setKeyValue("qq_serve", null);
        assertNull(click(service, R.id.ll_service));
        assertEquals("暂未获取到客服QQ，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    private static String chatUrl(Intent intent) {
        ServerH5Activity page = Robolectric.buildActivity(ServerH5Activity.class, intent).setup().get();
        // The URL is read from the wvAgreement WebView after setup, so it reflects the login state
        // at the time this is called.
        return shadowOf((WebView) page.findViewById(R.id.wvAgreement)).getLastLoadedUrl();
    }

    @Test
    public void versionUpdate() throws Exception {
        // Version 2 is forced with no market list. Start-up offers it in an AlertDialog that
        // cannot be cancelled and has no negative button.
        SignServer.publishVersion(2, true, "");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> shown(AlertDialog.class) != null);
            AlertDialog ask = shown(AlertDialog.class);
            assertEquals("发现新版本 1.1.0", shadowOf(ask).getTitle().toString());
            assertFalse(shadowOf(ask).isCancelable());
            assertEquals(View.GONE, ask.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Accepting starts the download, during which a ProgressDialog appears; the wait
            // excludes the first dialog so that it ends on the install question.
            waitFor(() -> shown(AlertDialog.class) != null && shown(AlertDialog.class) != ask);
            assertNotNull(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().orElse(null));
            AlertDialog install = shown(AlertDialog.class);
            assertEquals("新版本已下载完成，是否立即安装？", shadowOf(install).getMessage().toString());
            File apk = new File(AppFileConfig.getDownloadFile(), "sign-1.1.0.apk");
            // The downloaded file, named after version name 1.1.0, must match the store's apk
            // bytes.
            assertArrayEquals(SignServer.store().files.get("apk/sign-1.1.0.apk"), Files.readAllBytes(apk.toPath())); // MD5 checked
            install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent open = shadowOf(MyApplication.getContext()).getNextStartedActivity();
            // The install intent points at the file with the apk MIME type, and the forced dialog
            // stays open after the click.
            assertEquals(Uri.fromFile(apk), open.getData());
            assertEquals("application/vnd.android.package-archive", open.getType());
            assertTrue(install.isShowing());

            // not forced, through an installed market (my page's check)
            SignServer.publishVersion(2, false, "com.example.nomarket, com.example.market");
            // Only the second of the two listed markets is installed. The offer's store intent
            // must target it, and the match works although the list puts a space before that name.
            PackageInfo market = new PackageInfo();
            market.packageName = "com.example.market";
            shadowOf(MyApplication.getContext().getPackageManager()).installPackage(market);
            shadowOf(MyApplication.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A new MainActivity runs its own start-up check, so its offer is a dialog other than
            // the leftover install dialog.
            MainActivity main = startMain().get();
            waitFor(() -> shown(AlertDialog.class) != install); // the start-up check's offer
            AlertDialog startUp = shown(AlertDialog.class);
            click(main, R.id.ll_check_version);
            waitFor(() -> shown(AlertDialog.class) != startUp);
            AlertDialog offer = shown(AlertDialog.class);
            // A check that is not forced shows a negative button. Accepting opens the market
            // details page for the app's id inside the installed market and closes the offer.
            assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            Intent store = click(main, offer.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals("market://details?id=com.privitor.sign", store.getDataString());
            assertEquals("com.example.market", store.getPackage());
            assertFalse(offer.isShowing());
        } finally {
            SignServer.publishVersion(2, false, "");
        }
    }
}
