/*
 * Static helpers shared by the signing screens. They cover name-input checks by style type, order
 * price totals written back into their model, two-decimal price formatting, copying to the
 * clipboard and banner-click reporting. clickBanner logs the click and reports it through
 * clickRate, which posts a click record to the business API in the background. It may then open a
 * web page.
 */
package com.privitor.sign.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.BannerModel;
import com.privitor.sign.bean.ClickRateModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.bean.sign.Copybook;
import com.privitor.sign.bean.sign.Font;
import com.privitor.sign.bean.sign.Option;
import com.privitor.sign.bean.sign.SignDetailModel;
import com.privitor.sign.bean.sign.Signet;
import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.http.RetrofitHelper_Buss;
import com.google.gson.Gson;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class CommonUtils {

    /**
     * Returns false at the first character outside the listed CJK ideograph, CJK punctuation,
     * half/full-width and general punctuation blocks. The matching branches are empty, so only the
     * final else leaves early. An empty string returns true because the loop never runs.
     */
    private static boolean isChinese(String sName) {
        for (int i = 0; i < sName.length(); i++) {
            char ch = sName.charAt(i);
            if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
            } else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
            } else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            } else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) {
            } else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) {
            } else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            } else if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the rules in a fixed order; at the first rule broken it shows a long toast and
     * returns false. master and cute allow at most 4 characters, and ch-en allows at most 4 with
     * no digits. Every type except ch-en bans Latin letters and digits. long then needs 4 to 7
     * characters, and cp needs two comma-separated names. params must not be null.
     */
    public static boolean checkEdit(String params, String type) {
        if ((TextUtils.equals(type, "master") || TextUtils.equals(type, "cute")) && params.length() > 4) {
            ToastUtil.showToastLong("输入字符超出限制！");
            return false;
        }
        if (TextUtils.equals(type, "ch-en")) {
            if (params.length() > 4) {
                ToastUtil.showToastLong("输入字符超出限制！");
                return false;
            }
            String regex = ".*[0-9].*";
            if (params.matches(regex)){
                ToastUtil.showToastLong("不能包含数字！");
                return false;
            }
        } else {
            String regex = ".*[a-zA-Z].*";
            if (params.matches(regex)) {
                ToastUtil.showToastLong("不能包含英文字符！");
                return false;
            }
            regex = ".*[0-9].*";
            if (params.matches(regex)) {
                ToastUtil.showToastLong("不能包含数字！");
                return false;
            }
        }
        if (TextUtils.equals(type, "long")) {
            if (params.length() > 7) {
                ToastUtil.showToastLong("输入字符超出限制！");
                return false;
            }
            if (params.length() < 4) {
                ToastUtil.showToastLong("最少输入4个字符！");
                return false;
            }
            return true;
        }

        if (TextUtils.equals(type, "cp")) {
            // split drops trailing empty strings, so "张三," gives one part and is rejected. Only
            // the ASCII comma separates names.
            String[] cps = params.split(",");
            if (cps.length < 2) {
                ToastUtil.showToastLong("请输入两个名字");
                return false;
            }
            // Input shorter than 4 characters in total skips the per-name limit, so "张,李" (3
            // characters) passes at once. "张三,李四" (5) passes because each name has 2 characters.
            if (params.length() < 4) return true;
            for (String cp : cps) {
                if (cp.length() > 4) {
                    ToastUtil.showToastLong("单个名字不能超过4个字符！");
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    /**
     * Returns false without touching the model's prices when there is no series or no font, or
     * when the required options have none checked. A non-null but empty required list also counts
     * as none checked. Otherwise it sums the parts and writes three #0.00 strings into the model.
     */
    public static boolean calcTotalPrice(SignDetailModel model) {
        if (model.getSeries() == null || model.getFont() == null || model.getFont().size() == 0)
            return false;

        double optionTotal = 0.0f;//叠加签名刻图章的选项
        double fontPrice = 0.0f;
        double signetPrice = 0.0f;
        double copybookPrice = 0.0f;
        double discount_price = 0.0f;
        double show_price = 0.0f;
        double show_origin_price = 0.0f;

        /**
         * 必填项叠加
         */
        boolean isChecked = false;
        if (model.getRequire_options() != null) {
            for (Option option : model.getRequire_options()) {
                if (option.checkStatus) {
                    isChecked = true;
                    optionTotal += option.price;
                }
            }
            if (!isChecked) {
                return false;
            }
        }
        /**
         * 可选项的叠加
         */
        if (model.getOption() != null) {
            for (Option option : model.getOption()) {
                // getOption() holds only the options checked on the sheet.
                optionTotal += option.price;
            }
        }
        /**
         * 字体的选择
         */
        if (model.getFont() != null) {
            for (Font font : model.getFont()) {
                fontPrice += font.price;
            }
        }
        /**
         * 印章的选择
         */
        if (model.getSignet() != null && model.getSignet().size() > 0) {
            for (Signet signet : model.getSignet()) {
                if (signet.checkStatus)
                    signetPrice += signet.getPrice();
            }
        }

        if (model.getCopybook() != null && model.getCopybook().size() > 0) {
            for (Copybook copybook : model.getCopybook()) {
                if (copybook.checkStatus)
                    copybookPrice += copybook.getPrice();
            }
        }
        /**
         * 计算原价
         */
        show_origin_price = optionTotal * model.getFont().size() + fontPrice + signetPrice + copybookPrice;
        /**
         * 计算现价
         */
        show_price = fontPrice * model.getSeries().discount / 100 + optionTotal * model.getFont().size() + signetPrice + copybookPrice;
        // Options are charged once per selected font, and the series discount is a percentage
        // applied only to font prices. Example: fonts at 30 and 20, one checked option at 10,
        // discount 80 and no signet or copybook. The original is 10 × 2 + 50 = 70, the current
        // price is 50 × 80 / 100 + 20 = 60, and the discount is 10, written as 70.00, 60.00 and
        // 10.00.
        discount_price = show_origin_price - show_price;

        /**
         * 格式化价格
         */
        BigDecimal bg = new BigDecimal(show_origin_price);
        // BigDecimal takes the exact binary value of the double, and HALF_DOWN rounds an exact tie
        // down, so 0.125 becomes 0.12. DecimalFormat #0.00 then keeps at least one integer digit
        // and exactly two decimals.
        show_origin_price = bg.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String doubleStringS = decimalFormat.format(show_origin_price);
        model.setShow_origin_price(doubleStringS);

         bg = new BigDecimal(show_price);
        show_price = bg.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        decimalFormat = new DecimalFormat("#0.00");
        doubleStringS = decimalFormat.format(show_price);
        model.setShow_price(doubleStringS);

        bg = new BigDecimal(discount_price);
        discount_price = bg.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        decimalFormat = new DecimalFormat("#0.00");
        doubleStringS = decimalFormat.format(discount_price);
        model.discount_price = doubleStringS;

        return true;
    }

    /**
     * Uses the same two steps as calcTotalPrice, so 3 becomes "3.00" and 0.125 becomes "0.12".
     */
    public static String getStringPrice(double price){
        BigDecimal bg = new BigDecimal(price);
        price = bg.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(price);
    }

    /**
     * @param context
     * @param content
     * @description 复制到剪贴板
     */
    public static void CopyToClipboard(Context context, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建普通字符型ClipData

        ClipData mClipData = ClipData.newPlainText("Label", content);
        //将ClipData内容放到系统剪贴板里。
        clipboardManager.setPrimaryClip(mClipData);
        // The confirmation toast calls content an order number, whatever text was copied.
        Toast.makeText(context, "订单号:" + content + "已复制至剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * model.getClick_event() must not be null. The click is counted twice before mode picks the
     * action: once as a MobclickAgent Ad_Click event and once through clickRate, both keyed by
     * plate_id. Only outer opens the event URL in Fhad_WebPageActivity.
     */
    public static void clickBanner(Context context, BannerModel model) {
        MobclickAgent.onEvent(context, "Ad_Click", "" + model.getClick_event().plate_id);
        CommonUtils.clickRate("" + model.getClick_event().plate_id, "点击");
        if (TextUtils.equals(model.getClick_event().mode, "outer")) {
            Fhad_WebPageActivity.openActivity(context, model.getClick_event().url, "");
        } else if (TextUtils.equals(model.getClick_event().mode, "inner")) {

        }
    }


    public static void clickRate(String infoId, String info1) {
        ClickRateModel clickRateModel = new ClickRateModel();
        // Logged-in users are reported under the stored use_of_login value, and everyone else
        // under the stored infoid_of_hardware value.
        if (MyApplication.getContext().isLogin()) {
            clickRateModel.setF_CreateUserId(PreferenceConfig.getKeyValue("use_of_login", String.class));
        } else {
            clickRateModel.setF_CreateUserId(PreferenceConfig.getKeyValue("infoid_of_hardware", String.class));
        }

        clickRateModel.setF_AppName(PackageUtil.getInstance().getPackageName());
        clickRateModel.setF_VersionCode(PackageUtil.getInstance().getVersionCode());
        clickRateModel.setF_InfoId(infoId);
        clickRateModel.setF_Info1(info1);
        clickRateModel.setF_Channel(PackageUtil.getInstance().getChannel());
        // The request is sent on the io scheduler and the observer ignores the response, any error
        // and completion, so a failed report shows nothing to the user.
        RetrofitHelper_Buss.getInstance().infoView(new Gson().toJson(clickRateModel)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io()).subscribe(new Observer<BaseModel<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModel<Object> objectBaseModel) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
