// Stand-in for the MobTech base SDK (com.mob.MobSDK): the set-up and privacy-policy calls the app
// makes for the SMS stand-in (cn.smssdk.SMSSDK). That local code service needs no context and no
// consent record, so init keeps nothing and the policy answer only runs its callback.
package com.mob;

import android.content.Context;

public class MobSDK {
    public interface OperationCallback {
        void onComplete();
    }

    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback callback) {
        if (callback != null) callback.onComplete();
    }
}
