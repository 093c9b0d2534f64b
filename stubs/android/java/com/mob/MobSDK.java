// Stand-in for the MobTech base SDK (com.mob.MobSDK): keeps the app context and the user's answer
// to the privacy policy; the SMS stand-in (cn.smssdk.SMSSDK) refuses to work once it was declined.
package com.mob;

import android.content.Context;

public class MobSDK {
    public interface OperationCallback {
        void onComplete();
    }

    private static Context context;
    private static Boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback callback) {
        policyGranted = granted;
        if (callback != null) callback.onComplete();
    }

    /** False only when the user declined the policy. */
    public static boolean isPolicyAllowed() {
        return !Boolean.FALSE.equals(policyGranted);
    }
}
