// Stand-in for the MobTech SMS SDK (cn.smssdk.SMSSDK), a plain local sign-in code service: a code
// request issues a random 4-digit code for the phone (kept in memory and written to the log, since
// no SMS can be sent here; tests read it with lastCode), a submit checks it. Results go to the
// registered handlers on the calling thread.
package cn.smssdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /** The code last issued for this phone and not yet used, or null. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void getVerificationCode(String tempCode, String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (SMSSDK.class) {
            codes.put(phone, code);
        }
        Log.i(TAG, "verification code for +" + country + " " + phone + " (template " + tempCode + "): " + code);
        dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String issued;
        synchronized (SMSSDK.class) {
            issued = codes.get(phone);
            if (issued != null && issued.equals(code)) codes.remove(phone);
        }
        if (issued == null) {
            fail(EVENT_SUBMIT_VERIFICATION_CODE, 467, "请先获取验证码");
        } else if (!issued.equals(code)) {
            fail(EVENT_SUBMIT_VERIFICATION_CODE, 468, "验证码错误，请重新输入");
        } else {
            dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        }
    }

    private static void fail(int event, int status, String detail) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status).put("detail", detail).put("description", detail);
        } catch (JSONException ignored) {
            // put with a String key and plain values does not throw
        }
        dispatch(event, RESULT_ERROR, new Throwable(json.toString()));
    }

    private static void dispatch(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler h : copy) h.afterEvent(event, result, data);
    }
}
