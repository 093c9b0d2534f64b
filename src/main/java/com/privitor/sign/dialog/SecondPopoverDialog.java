/*
 * Shows a dialog that cannot be cancelled and has a greeting title, body text with four tappable
 * document titles, and two buttons whose presses are reported to the caller. onCreate loads the
 * layout and sets the window to the full screen width and 550 dp high through setWindowSize and
 * dp2px. It then binds the views, wires the buttons in setOclIn and fills the text in setData. A
 * caller registers a SecondPopoverDialogCall through setOkCall, and each button calls its matching
 * callback, if one is set, before dismissing the dialog.
 */
package com.privitor.sign.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privitor.sign.R;
import com.privitor.sign.util.URLConfig;
import com.tencent.mm.opensdk.utils.Log;
import com.thl.thl_advertlibrary.ComplexClickText;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import java.util.Objects;

public class SecondPopoverDialog extends Dialog {



    public SecondPopoverDialog(Context context) {
        super(context);
    }

    public SecondPopoverDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SecondPopoverDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }




    private TextView tvseContent,tvContentTitle,tvBreak,tvOk;
    private boolean isFirst = true;


    public interface SecondPopoverDialogCall{
        void BreakCall();
        void OkCall();
    }

    private SecondPopoverDialogCall secondPopoverDialogCall;

    /**
     * The listener is read when a button is clicked, so it can be set before or after show; with
     * null the buttons only dismiss.
     */
    public void setOkCall(SecondPopoverDialogCall secondPopoverDialogCall) {
        this.secondPopoverDialogCall = secondPopoverDialogCall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondpopover_layout);
        // Back presses and taps outside are both ignored, so the user can leave only through the
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        //获取宽度
        DisplayMetrics d = new DisplayMetrics();
        // This throws NullPointerException if the dialog has no window; d then holds the physical
        // display size in pixels.
        Objects.requireNonNull(getWindow()).getWindowManager().getDefaultDisplay().getMetrics(d);
        // Width is passed in pixels and height in dp; setWindowSize converts only the height, so
        // at density 3.0 the window is 1650 px tall.
        setWindowSize(d.widthPixels, 550);

        tvBreak = findViewById(R.id.tvSeBreak);
        tvOk = findViewById(R.id.tvSeOk);
        tvseContent = findViewById(R.id.tvseContent);
        tvContentTitle = findViewById(R.id.tvContentTitle);
        setOclIn();
        setData();
    }

    private void setOclIn(){
        tvBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog as showing.
                if (secondPopoverDialogCall!=null)secondPopoverDialogCall.BreakCall();
                dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondPopoverDialogCall!=null)secondPopoverDialogCall.OkCall();
                dismiss();
            }
        });
    }
    private void setData(){
        // The format string receives appName twice and must contain all four bracketed titles; for
        // a missing title indexOf returns -1 and setSpan throws.
        String content = String.format(getContext().getString(R.string.seeagreement),
                AdvertConfig.appName,AdvertConfig.appName);
        SpannableString clickWord = new SpannableString(content);
        // Each span covers its title with the brackets included, and only the first occurrence of
        // that title; ComplexClickText gets the target address and the title without brackets.
        clickWord.setSpan(new ComplexClickText(getContext(), "http://www.maker.example/agreement-qian.html","用户协议"),
                content.indexOf("《用户协议》"), content.indexOf("《用户协议》")+"《用户协议》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickWord.setSpan(new ComplexClickText(getContext(), "http://www.maker.example/privacy-qian.html","隐私政策"),
                content.indexOf("《隐私政策》"), content.indexOf("《隐私政策》")+"《隐私政策》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickWord.setSpan(new ComplexClickText(getContext(), URLConfig.userManifestUrl,"个人信息清单"),
                content.indexOf("《个人信息清单》"), content.indexOf("《个人信息清单》")+"《个人信息清单》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickWord.setSpan(new ComplexClickText(getContext(), URLConfig.userManifestShareUrl,"第三方信息共享清单"),
                content.indexOf("《第三方信息共享清单》"), content.indexOf("《第三方信息共享清单》")+"《第三方信息共享清单》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvseContent.setText(clickWord);
        // Without LinkMovementMethod, the click spans would be drawn but would not receive taps.
        tvseContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContentTitle.setText("欢迎使用"+ AdvertConfig.appName);
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * w is used as raw pixels and h is treated as dp; nothing happens if there is no window yet.
     */
    public void setWindowSize(int w, int h) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        Log.d("TTTTTTTTTTTTTT","w==="+w+"h===="+h);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = dp2px(h);
        lp.width = w;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    public int dp2px(float dpValue){
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 550 dp at density 2.75 gives
        // 1512.5 + 0.5 = 1513.
        return (int) (dpValue * scale +0.5f);
    }
}
