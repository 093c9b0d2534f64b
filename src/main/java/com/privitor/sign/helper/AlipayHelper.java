/*
 * Runs the Alipay payment on a new background thread, since PayTask.payV2 blocks until it
 * finishes, and reports the outcome through EventBus rather than a return value.
 */
package com.privitor.sign.helper;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.config.MessageId;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 把服务器返回的支付宝订单串交给支付宝 SDK；resultStatus 为 9000 时发送消息 2，否则发送消息 4
 */
public class AlipayHelper {

    public void startAlipay(final Activity activity, final String link) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(link, true);
            // A null result counts as a failure; the raw result map travels with either message.
            boolean paid = result != null && "9000".equals(result.get("resultStatus"));
            EventBus.getDefault().post(new EventBusMessage(paid ? MessageId.ALI_PAY_SUCCESS : MessageId.PAY_FAIL, result));
        }).start();
    }
}
