/*
 * Login screen tests. The phone test registers a Messages subscriber on EventBus, logs in with the
 * code the SMS step recorded, and checks the stored token against SignServer's store. A second
 * test covers the checks before a login, a wrong code and the test account. A third feeds WeChat
 * answers to the entry activities while a BaseWechatFragment waits. Every test opens LoginActivity
 * through login(), which keeps the controller in screen so closeLogin can destroy it.
 */
package com.privitor.sign;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.server.SignServer;
import com.privitor.sign.ui.activity.LoginActivity;
import com.privitor.sign.ui.activity.MainActivity;
import com.privitor.sign.ui.activity.UserAgreementActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.thl.wechatutils.BaseWechatFragment;
import com.thl.wechatutils.WXchatListener;
import com.thl.wechatutils.WechatHelper;
import com.thl.wechatutils.wxapi.WXEntryActivity;
import com.thl.wechatutils.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login by phone and SMS code, and the other login buttons. */
public class LoginJobsTest extends AppTestBase {

    public static class Messages {
        /**
         * Ids in the order the messages were posted.
         */
        final List<Integer> ids = new ArrayList<>();

        @Subscribe
        public void on(EventBusMessage message) {
            ids.add(message.getMessageId());
        }
    }

    /**
     * Set by login(); closeLogin destroys it after each test.
     */
    private ActivityController<LoginActivity> screen;

    private LoginActivity login(boolean openMain) {
        Intent intent = new Intent().putExtra("isNeedOpenMainActivity", openMain);
        screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return screen.get();
    }

    /** A login screen left alive would keep its SMS handler registered for the next test. */
    @After
    public void closeLogin() {
        screen.destroy();
    }

    /** SMS code with its countdown, the right code logs in, stores user and token, opens main. */
    @Test
    public void phoneAndSmsCodeLogIn() {
        Messages messages = new Messages();
        // Registered before the screen opens so the message posted on login is caught.
        EventBus.getDefault().register(messages);
        LoginActivity activity = login(true);
        View root = activity.getWindow().getDecorView();
        ((CheckBox) activity.findViewById(R.id.checkbox_agree)).setChecked(true);
        type(root, R.id.et_input_account, "13912345678");
        Button getCode = activity.findViewById(R.id.bt_get_verity);
        tap(getCode);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // 60 or 59, since one tick may already have run; the button stays disabled while counting.
        assertTrue(getCode.getText().toString().matches("(60|59)S") && !getCode.isEnabled());
        // Ten seconds of looper time take the count from 60 or 59 down to 50 or 49.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(getCode.getText().toString().matches("(50|49)S"));

        // The code the SMS step recorded for this number.
        type(root, R.id.et_input_code, SMSSDK.lastCode("13912345678"));
        tap(activity.findViewById(R.id.bt_confirm));
        // The login answer comes on another thread, so the looper runs until the screen closes.
        waitFor(activity::isFinishing);
        assertTrue(ShadowToast.showedToast("登录成功"));
        // Id 9 is the message the login posts on EventBus.
        assertTrue(messages.ids.contains(9));
        opened(activity, MainActivity.class);
        String token = PreferenceConfig.getKeyValue("token_of_login", String.class);
        String userId = MyApplication.getContext().mUser.getUser_id();
        // The token kept on the device must be the one the server holds for this user.
        assertEquals(token, SignServer.store().users.get(userId).token);
        // A call that needs the login succeeds with the stored token.
        assertTrue(RetrofitHelper.getInstance().getOrderList(0).blockingFirst().isSuccess());
    }

    /** The checks before a login, a wrong code, the test account, and the other buttons' answers. */
    @Test
    public void checksAndOtherLoginWays() {
        LoginActivity activity = login(false);
        View root = activity.getWindow().getDecorView();
        // Seven digits are rejected before any code is asked for, shown in a snackbar.
        type(root, R.id.et_input_account, "1391234");
        tap(activity.findViewById(R.id.bt_get_verity));
        assertEquals("请填写正确手机号", text(root, com.google.android.material.R.id.snackbar_text));

        int toasts = ShadowToast.shownToastCount();
        // Without the agreement ticked, each of the three buttons gives the same toast and nothing
        // else.
        for (int id : new int[]{R.id.bt_confirm, R.id.iv_wx_login, R.id.iv_qq_login}) {
            tap(activity.findViewById(id));
            assertEquals("请你勾选同意相关协议后再登录", ShadowToast.getTextOfLatestToast());
        }
        // Exactly one new toast per tap.
        assertEquals(toasts + 3, ShadowToast.shownToastCount());

        ((CheckBox) activity.findViewById(R.id.checkbox_agree)).setChecked(true);
        // Neither QQ nor WeChat is installed in the test environment.
        tap(activity.findViewById(R.id.iv_qq_login));
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.iv_wx_login));
        assertEquals("操作失败，请安装微信客户端！", ShadowToast.getTextOfLatestToast());

        // A new number, so a code is requested for it before the wrong one is typed.
        type(root, R.id.et_input_account, "13912345679");
        tap(activity.findViewById(R.id.bt_get_verity));
        type(root, R.id.et_input_code, "wrong");
        tap(activity.findViewById(R.id.bt_confirm));
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the screen open.
        assertFalse(activity.isFinishing());

        tap(activity.findViewById(R.id.tv_agreement_user));
        assertEquals("用户协议", opened(activity, UserAgreementActivity.class).getStringExtra("title"));
        tap(activity.findViewById(R.id.tv_agreement_private));
        assertEquals("隐私政策", opened(activity, UserAgreementActivity.class).getStringExtra("title"));

        // The test account logs in with code "1" without asking for a code first.
        type(root, R.id.et_input_account, "13800000000");
        type(root, R.id.et_input_code, "1");
        tap(activity.findViewById(R.id.bt_confirm));
        waitFor(activity::isFinishing);
        assertTrue(MyApplication.getContext().isLogin());
        // With isNeedOpenMainActivity false, the screen just closes without opening another.
        assertEquals(null, nextStarted(activity));
    }

    /** WeChat's answer delivered to the entry activities reaches the waiting listener with its message. */
    @Test
    public void wechatAnswersReachTheWaitingListener() {
        LoginActivity host = login(false);
        List<String> heard = new ArrayList<>();
        // The listener is static, so it catches answers from whichever entry activity gets them.
        WechatHelper.listener = new WXchatListener() {
            @Override
            public void onSuccess(String ret) {
                heard.add(ret);
            }

            @Override
            public void onFailed(Exception e) {
                heard.add(e.getMessage());
            }
        };
        PayResp paid = new PayResp();
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // create() is enough: the entry activities take the answer through onResp.
        deliver(host, Robolectric.buildActivity(WXPayEntryActivity.class).create().get(), paid);
        deliver(host, Robolectric.buildActivity(WXEntryActivity.class).create().get(), cancelled);
        deliver(host, Robolectric.buildActivity(WXEntryActivity.class).create().get(), denied);
        // Pay success, share cancel and login denied, in delivery order, with the error code -4 in
        // the last text.
        assertEquals(Arrays.asList("支付成功！", "分享取消！", "登录被拒绝！错误码：-4"), heard);
        // The waiting fragment's handler is cleared once an answer has been delivered.
        assertNull(BaseWechatFragment.handler);
    }

    /** A WeChat request waits in its fragment while WeChat answers to the entry activity. */
    private static void deliver(LoginActivity host, IWXAPIEventHandler entry, BaseResp resp) {
        // Shows a waiting fragment first, as a real request would.
        new BaseWechatFragment().show(host.getFragmentManager(), "wx");
        ShadowLooper.idleMainLooper();
        entry.onResp(resp);
        ShadowLooper.idleMainLooper();
        // Each entry activity finishes after passing on one answer.
        assertTrue(((android.app.Activity) entry).isFinishing());
    }
}
