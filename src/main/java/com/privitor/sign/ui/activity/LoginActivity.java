/*
 * Drives phone-number login with SMS verification codes plus two third-party sign-ins, all of
 * which end in one server registration call. SMS SDK callbacks arrive through an EventHandler
 * registered in initData, are repacked into Messages (arg1 event, arg2 result, obj data) and
 * posted to MyHandler. That handler starts the resend countdown after a code is sent, or calls
 * userRegister after a code is verified. userRegister stores the returned user, posts a
 * login-success event and closes the screen. The SDK handler is unregistered and the countdown
 * stopped in onDestroy.
 */
package com.privitor.sign.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.app.Constant;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.UserModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.config.MessageId;
import com.privitor.sign.custom.TimeCount;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.util.MatcherUtil;
import com.privitor.sign.util.PackageUtil;
import com.privitor.sign.util.SnackUtil;
import com.privitor.sign.util.ToastUtil;
import com.thl.tencentutils.QQUserInfo;
import com.thl.tencentutils.TencentHelper;
import com.thl.tencentutils.TencentListener;
import com.thl.wechatutils.WXchatListener;
import com.thl.wechatutils.WechatHelper;
import com.thl.wechatutils.bean.WXUserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    EditText et_input_account;
    EditText et_input_code;
    Button bt_get_verity;

    /**
     * Turns SMS SDK results into UI actions; a message that arrives after the activity has been
     * collected is dropped.
     */
    private static class MyHandler extends Handler {

        //持有LoginActivity的弱引用,GC时可被回收.
        private WeakReference<LoginActivity> reference;

        public MyHandler(LoginActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // arg2 holds the SDK result code and arg1 the event, as packed by afterEvent in
            // initData.
            if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {
                if (msg.arg1 == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // A verified code goes straight to registration with the phone saved by the
                    // click listener; the return skips the hideProgress call at the end.
                    activity.userRegister("mobile", null, null, null, activity.phone, "1");
                    return;
                } else if (msg.arg1 == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    MyApplication.getContext().hideProgress();
                    // A 60-second countdown keeps the get-code button disabled so another code
                    // cannot be requested meanwhile.
                    activity.startTick(60);
                    ToastUtil.showToastShort("验证码已发送");
                } else {
                    ToastUtil.showToastShort(msg.obj.toString());
                }
            } else if (msg.arg2 == SMSSDK.RESULT_ERROR) {
                // An error whose payload is not a Throwable shows no toast; only the progress
                // dialog is hidden.
                if (msg.obj != null && msg.obj instanceof Throwable) {
                    String errorStr;
                    Throwable throwable = (Throwable) msg.obj;
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        errorStr = throwable.getMessage();
                    } else {
                        errorStr = throwable.getLocalizedMessage();
                    }
                    // The error text is parsed as JSON: "detail" is shown, or "description" when
                    // detail is empty; bad JSON or a missing key throws and falls to the generic
                    // message.
                    try {
                        JSONObject errorJsonObj = new JSONObject(errorStr);
                        ToastUtil.showToastShort(TextUtils.isEmpty(errorJsonObj.getString("detail")) ? errorJsonObj.getString("description") : errorJsonObj.getString("detail"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToastShort("用户注册失败，请重试");
                    }
                }
            } else {
                ToastUtil.showToastShort("用户注册失败，请重试");
            }
            MyApplication.getContext().hideProgress();
        }
    }

    /**
     * Built during activity construction, so it uses the Looper of the thread creating the
     * activity and handleMessage runs there.
     */
    MyHandler handler = new MyHandler(this);

    /**
     * Taken from the launching intent; when true, MainActivity is started before this screen
     * closes, on both skip and successful login.
     */
    private boolean mIsNeedOpenMainActivity;

    private EventHandler eventHandler;

    /**
     * The last number entered, set by the get-code and confirm listeners and read by MyHandler
     * once verification completes.
     */
    private String phone;
    private CheckBox mChecked;

    @Override
    protected void initData() {
        setStatusBar(this, null, true, true);

        mIsNeedOpenMainActivity = getIntent().getBooleanExtra("isNeedOpenMainActivity", false);
        et_input_account = findViewById(R.id.et_input_account);
        et_input_code = findViewById(R.id.et_input_code);
        bt_get_verity = findViewById(R.id.bt_get_verity);
        mChecked = findViewById(R.id.checkbox_agree);

        // The number is validated before anything is sent; the progress dialog shown here is
        // hidden by MyHandler when the send result arrives.
        bt_get_verity.setOnClickListener(view -> {
            phone = et_input_account.getText().toString().trim();
            if (!MatcherUtil.matcherPhone(phone)) {
                SnackUtil.shortShow(et_input_account, "请填写正确手机号");
            } else {
                MyApplication.getContext().showProgress(this, "正在发送短信验证码", true);
                SMSSDK.getVerificationCode("11642957", "86", phone);
            }
        });

        // The agreement checkbox must be ticked before any of the three login buttons does
        // anything.
        findViewById(R.id.bt_confirm).setOnClickListener(view -> {
            if (!mChecked.isChecked()) {
                ToastUtil.showToastShort("请你勾选同意相关协议后再登录");
                return;
            }

            phone = et_input_account.getText().toString().trim();
            String code = et_input_code.getText().toString();
            // The code is only checked for being non-empty here; whether it is correct is decided
            // by the SDK, whose answer reaches MyHandler.
            if (!MatcherUtil.matcherPhone(phone) || TextUtils.isEmpty(code)) {
                SnackUtil.shortShow(et_input_account, "请填写完整信息");
            } else {
                //测试账号直接登录，不经过短信校验。
                if (TextUtils.equals(phone, Constant.TEST_ACCOUNT)) {
                    userRegister("mobile", null, null, null, phone, "1");
                } else {
                    SMSSDK.submitVerificationCode("86", phone, code);
                }
            }
        });


        // On success the openid, avatar URL and nickname are registered with login type "wx" and
        // an empty phone.
        findViewById(R.id.iv_wx_login).setOnClickListener(view -> {
            if (!mChecked.isChecked()) {
                ToastUtil.showToastShort("请你勾选同意相关协议后再登录");
                return;
            }

            WechatHelper.toWechatlogin(getFragmentManager(), new WXchatListener() {
                @Override
                public void onFailed(Exception e) {
                    ToastUtil.showToastShort(e.getMessage());
                }

                @Override
                public void onLoginSuccess(WXUserInfo userInfo) {
                    super.onLoginSuccess(userInfo);
                    userRegister("wx", userInfo.getOpenid(), userInfo.getHeadimgurl(), userInfo.getNickname(), "", "1");
                }
            });

        });


        findViewById(R.id.iv_qq_login).setOnClickListener(view -> {
            if (!mChecked.isChecked()) {
                ToastUtil.showToastShort("请你勾选同意相关协议后再登录");
                return;
            }
            // Same flow as the "wx" button, but with login type "qq" and the openId passed
            // separately from the user info.
            TencentHelper.toTencentlogin(this, new TencentListener() {
                @Override
                public void onLoginSuccess(QQUserInfo qqUserInfo, String openId) {
                    userRegister("qq", openId, qqUserInfo.getFigureurl_qq_1(), qqUserInfo.getNickname(), "", "1");
                }

                @Override
                public void onFailed(Exception e) {

                    ToastUtil.showToastShort(e.getMessage());
                }
            });
        });


        findViewById(R.id.tv_agreement_user).setOnClickListener(view -> {
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        });

        findViewById(R.id.tv_agreement_private).setOnClickListener(view -> {
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        });
        // Skipping closes the screen without logging in, still opening MainActivity if the intent
        // asked for it.
        findViewById(R.id.tv_skip).setOnClickListener(view -> {
            if (mIsNeedOpenMainActivity) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        });

        // Forwards every SDK event to handler, so the UI work in handleMessage is done on the
        // handler's thread rather than inside the SDK callback.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        // Paired with unregisterEventHandler in onDestroy.
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * Shared by all three login paths (mobile with a phone, "wx" and "qq" with openid, avatar and
     * nickname), each passing deviceType "1" and adding the device id. The request runs on an io
     * thread and its result is handled on the main thread.
     */
    public void userRegister(String loginType,
                             String openid, String avatarUrl, String
                                     nickname, String phone, String deviceType) {

        String device_id = PackageUtil.getInstance().getDeviceId(MyApplication.getContext());
        RetrofitHelper.getInstance().userRegister(loginType, openid, avatarUrl, nickname, phone, deviceType, device_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io()).subscribe(new BaseObserver<BaseModel<UserModel>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showToastShort(e.getMessage());
            }

            @Override
            public void success(BaseModel<UserModel> userModelBaseModel) {
                // A response without data counts as a failed login even though the request itself
                // succeeded.
                if (userModelBaseModel.getData() != null) {
                    MyApplication.getContext().saveLogin(userModelBaseModel.getData());
                    ToastUtil.showToastShort("登录成功");
                    if (mIsNeedOpenMainActivity) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    // Other screens listening on EventBus learn of the login through LOGIN_SUCCESS
                    // before this activity finishes.
                    EventBus.getDefault().post(new EventBusMessage(MessageId.LOGIN_SUCCESS, null));
                    finish();
                } else {
                    ToastUtil.showToastShort("登录异常");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * The running countdown, null until the first code is sent.
     */
    private TimeCount mTimeCount;

    /**
     * Cancels any earlier countdown, then counts second*1000 ms in 1000 ms steps; startTick(60)
     * gives a 60000 ms timer during which the button stays disabled.
     */
    private void startTick(int second) {
        stopTick();
        bt_get_verity.setEnabled(false);

        mTimeCount = new TimeCount(second * 1000, 1000, new TimeCount.TimeOutCallback() {
            @Override
            public void onFinish() {
                bt_get_verity.setText("获取验证码");
                bt_get_verity.setEnabled(true);
            }

            @Override
            public void onTick(long l) {
                // Integer division truncates, so 42999 ms remaining shows as "42S".
                l = l / 1000;
                bt_get_verity.setText(String.valueOf(l) + "S");
            }
        });
        mTimeCount.start();
    }

    /**
     * Calls onFinish directly after cancel so the button label is reset and the button re-enabled;
     * mTimeCount keeps the old instance.
     */
    private void stopTick() {
        if (mTimeCount != null) {
            bt_get_verity.setEnabled(true);
            mTimeCount.cancel();
            mTimeCount.onFinish();
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_login;
    }

    /**
     * Stopping the countdown first keeps its callbacks from touching the button once the screen is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTick();
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
