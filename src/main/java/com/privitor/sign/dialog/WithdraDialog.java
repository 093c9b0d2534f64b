/*
 * A confirmation dialog with its own layout and theme; the caller sets an OkCall before showing
 * it, and the OK button closes the dialog first and then runs that callback.
 */
package com.privitor.sign.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.privitor.sign.R;

/**
 * Asks before the app's data is wiped; 确定 reports OkCall, 取消 only closes.
 */
public class WithdraDialog extends Dialog {

    public interface OkCall {
        void OkCall();
    }

    private OkCall okCall;

    public WithdraDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOkCall(OkCall okCall) {
        this.okCall = okCall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdra);
        findViewById(R.id.tv_withdra_cancel).setOnClickListener(v -> dismiss());
        // With no OkCall set, the OK button only closes the dialog, like cancel.
        findViewById(R.id.tv_withdra_ok).setOnClickListener(v -> {
            dismiss();
            if (okCall != null) okCall.OkCall();
        });
    }
}
