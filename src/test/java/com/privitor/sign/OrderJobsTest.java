package com.privitor.sign;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.UserModel;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.ui.activity.OrderConfirmActivity;
import com.privitor.sign.ui.activity.SignDetailActivity;
import com.privitor.sign.ui.fragment.SignSelectDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.zhy.view.flowlayout.TagFlowLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class OrderJobsTest extends AppTestBase {

    private static void login(String phone) {
        UserModel user = RetrofitHelper.getInstance().userRegister("mobile", "", "", "", phone, "android", "test")
                .blockingFirst().getData();
        MyApplication.getContext().saveLogin(user);
    }

    private static void tap(View root, int flowId, int index) {
        ((TagFlowLayout) root.findViewById(flowId)).getChildAt(index).performClick();
        settle();
    }

    private static String toastAfter(View button) {
        button.performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the order sheet from the sign detail of a type, as the user does after logging in. */
    static SignDetailActivity detail;

    private static View openSheet(String signType) {
        long t = System.currentTimeMillis();
        login("13900000001");
        System.out.println("login " + (System.currentTimeMillis() - t));
        Intent intent = new Intent().putExtra("sign_type", signType);
        detail = Robolectric.buildActivity(SignDetailActivity.class,
                intent.setClassName(MyApplication.getContext(), SignDetailActivity.class.getName())).setup().get();
        System.out.println("setup " + (System.currentTimeMillis() - t));
        settle();
        System.out.println("settle " + (System.currentTimeMillis() - t));
        detail.findViewById(R.id.bt_confirm).performClick();
        settle();
        Fragment sheet = detail.getSupportFragmentManager().findFragmentByTag(SignSelectDialogFragment.TAG);
        assertNotNull(sheet);
        return sheet.getView();
    }

    @Test
    public void signSheetOrdersWithPackageFontsSealAndInputs() {
        long t0 = System.currentTimeMillis();
        View v = openSheet("master");
        System.out.println("open " + (System.currentTimeMillis() - t0));
        View ok = v.findViewById(R.id.bt_confirm);
        System.out.println("price0 " + ((TextView) v.findViewById(R.id.tv_goods_price)).getText());
        System.out.println(toastAfter(ok));
        tap(v, R.id.tfl_typefaces, 0);
        System.out.println(ShadowToast.getTextOfLatestToast());
        tap(v, R.id.tfl_packages, 1);
        tap(v, R.id.tfl_typefaces, 0);
        System.out.println(toastAfter(ok));
        tap(v, R.id.tfl_typefaces, 1);
        System.out.println("price " + ((TextView) v.findViewById(R.id.tv_goods_price)).getText());
        tap(v, R.id.tfl_others, 1);
        tap(v, R.id.tfl_signet, 0);
        System.out.println("colour rows " + v.findViewById(R.id.ll_signet_color_out).getVisibility());
        System.out.println(toastAfter(ok));
        tap(v, R.id.tfl_signet_color_out, 1);
        System.out.println(toastAfter(ok));
        tap(v, R.id.tfl_signet_color_ink, 0);
        System.out.println(toastAfter(ok));
        ((EditText) v.findViewById(R.id.ed_input_content)).setText("张三");
        System.out.println(toastAfter(ok));
        ((EditText) v.findViewById(R.id.ed_input_phone)).setText("13900000001");
        ok.performClick();
        Intent next = nextStarted(detail);
        System.out.println("next " + next);
        System.out.println("price " + ((TextView) v.findViewById(R.id.tv_goods_price)).getText());
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
    }
}
