/*
 * Drives the launch screen on top of Fhad_BaseSplashActivity by overriding its hooks. A stored
 * "user_agreement" flag decides whether the agreement text is shown. Accepting it runs
 * confirmAgment, which sets up the UMConfigure/MobclickAgent analytics and MobSDK and then stores
 * the flag. Acceptance can come directly or through a second dialog after a refusal. skip opens
 * GuideActivity on the first pass and MainActivity after that, and the agreement text links its
 * four bracketed titles to their pages.
 */
package com.privitor.sign.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privitor.sign.R;
import com.privitor.sign.app.Constant;
import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.dialog.SecondPopoverDialog;
import com.privitor.sign.ui.activity.MainActivity;
import com.privitor.sign.ui.activity.UserAgreementActivity;
import com.privitor.sign.util.URLConfig;
import com.mob.MobSDK;
import com.thl.thl_advertlibrary.ComplexClickText;
import com.thl.thl_advertlibrary.activity.Fhad_BaseSplashActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class SplashActivity extends Fhad_BaseSplashActivity {

    private SecondPopoverDialog dialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_splash);
        // rl_content, bt_confirm and device_id are not declared in this class, so they belong to
        // Fhad_BaseSplashActivity and are filled right after the layout is set.
        rl_content = findViewById(R.id.rl_content);
        bt_confirm = findViewById(R.id.bt_confirm);
        device_id = Constant.DEVICE_ID;
    }

    @Override
    public boolean showAgreement() {
        boolean agreed = PreferenceConfig.getKeyValue("user_agreement", boolean.class);
        // Returns true, meaning the agreement should be shown, until confirmAgment has stored the
        // flag as true.
        return !agreed;
    }

    @Override
    public void skip() {
        // The first launch shows the guide once (its skip leads to login, then main).
        boolean guided = PreferenceConfig.getKeyValue("user_guide", boolean.class);
        // The flag is read before it is written, so this launch is routed by the value saved
        // earlier, and every later call goes to MainActivity.
        PreferenceConfig.setKeyValue("user_guide", true);
        startActivity(new Intent(SplashActivity.this, guided ? MainActivity.class : GuideActivity.class));
        finish();
    }

    @Override
    public void negative() {
        super.negative();
        // A refusal is not final: the second dialog either accepts after all, running the same
        // setup as confirm, or closes the splash screen.
        dialog = new SecondPopoverDialog(SplashActivity.this);
        dialog.setOkCall(new SecondPopoverDialog.SecondPopoverDialogCall() {
            @Override
            public void OkCall() {
                confirmAgment();
            }

            @Override
            public void BreakCall() {
                finish();
            }
        });
        dialog.show();
    }

    private void confirmAgment() {
        // UMConfigure.preInit runs before UMConfigure.init, and both run only after acceptance.
        // The session continuation is 40000 ms, which is 40 seconds. The agreement flag is saved
        // only after the SDK calls, just before MobSDK is told the policy was granted.
        updateAdvert();
        //友盟预初始化
        UMConfigure.preInit(this, null, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setSessionContinueMillis(40000);
        //友盟场景初始化
        MobclickAgent.setScenarioType(SplashActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);  //普通统计场景类型
        //友盟初始化
        UMConfigure.init(SplashActivity.this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        PreferenceConfig.setKeyValue("user_agreement", true);
        MobSDK.submitPolicyGrantResult(true, null);
    }

    @Override
    public void confirm() {
        super.confirm();
        confirmAgment();
    }


    @Override
    public void initSpannableString(TextView tv, final String info) {
        // Each span covers the whole bracketed title, both marks included. That is 6 characters
        // for 《用户协议》 and 《隐私政策》, 8 for 《个人信息清单》, and 9 + 2 = 11 for 《第三方信息共享清单》. info must contain
        // all four titles, because a missing one makes indexOf return -1 and gives the span a
        // negative start.
        SpannableString spannableString = new SpannableString(info);
        //用户协议
        spannableString.setSpan(new MyClickText(SplashActivity.this, "用户协议"), info.indexOf("《用户协议》"), info.indexOf("《用户协议》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私政策
        spannableString.setSpan(new MyClickText(SplashActivity.this, "隐私政策"), info.indexOf("《隐私政策》"), info.indexOf("《隐私政策》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //个人信息清单
        spannableString.setSpan(new ComplexClickText(SplashActivity.this, URLConfig.userManifestUrl, "个人信息清单"), info.indexOf("《个人信息清单》"), info.indexOf("《个人信息清单》") + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //第三方信息共享清单
        spannableString.setSpan(new ComplexClickText(SplashActivity.this, URLConfig.userManifestShareUrl, "第三方信息共享清单"), info.indexOf("《第三方信息共享清单》"), info.indexOf("《第三方信息共享清单》") + 9 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod on the TextView, taps never reach the ClickableSpans and the
        // links do nothing.
        tv.setText(spannableString);
        //这行代码很重要
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * An inner class, so onClick starts UserAgreementActivity from the enclosing activity and
     * passes the Chinese label as the "title" extra.
     */
    public class MyClickText extends ClickableSpan {
        private Context context;
        private String title;

        public MyClickText(Context context, String title) {
            super();
            this.context = context;
            this.title = title;
        }

        /**
         * 字体点击变化
         *
         * @param ds
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // The base call runs first, so the red colour and the removed underline set here
            // override its link styling.
            super.updateDrawState(ds);
            //去除自带下划线
            ds.setColor(Color.RED);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(SplashActivity.this, UserAgreementActivity.class);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

}
