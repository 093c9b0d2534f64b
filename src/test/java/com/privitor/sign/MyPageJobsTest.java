package com.privitor.sign;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.UserModel;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MyPageJobsTest extends AppTestBase {

    static UserModel login(String phone) {
        UserModel user = RetrofitHelper.getInstance().userRegister("mobile", null, null, null, phone, "1", "test-device").blockingFirst().getData();
        MyApplication.getContext().saveLogin(user);
        return user;
    }

    @Test
    public void myPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.ll_tab_my).performClick();
        settle();
        TextView name = main.findViewById(R.id.tv_user_name);
        assertEquals("点击登录", name.getText().toString());
        for (int id : new int[]{R.id.ll_user_top, R.id.ll_my_order, R.id.ll_record, R.id.ll_advice, R.id.ll_about_us, R.id.ll_userUrl, R.id.ll_privateUrl, R.id.lluserManifestUrl, R.id.lluserManifestShareUrl, R.id.ll_qq_service, R.id.ll_common_question}) {
            main.findViewById(id).performClick();
            settle();
            android.content.Intent i = nextStarted(main);
            System.out.println(main.getResources().getResourceEntryName(id) + " -> " + (i == null ? null : i.getComponent() + " " + i.getExtras()+" "+i.getData()) + " toast " + ShadowToast.getTextOfLatestToast());
        }
        login("13911112222");
        main.findViewById(R.id.ll_tab_home).performClick();
        main.findViewById(R.id.ll_tab_my).performClick();
        settle();
        System.out.println("name " + name.getText() + " out " + main.findViewById(R.id.bt_login_out).getVisibility());
        main.findViewById(R.id.ll_share).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d);
        print(d.getWindow().getDecorView());
        d.findViewById(R.id.tv_share_wx).performClick();
        settle();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.ll_my_order).performClick();
        settle();
        System.out.println("order tab color " + ((TextView) main.findViewById(R.id.tv_tab_custom)).getCurrentTextColor());
        main.findViewById(R.id.ll_tab_my).performClick();
        main.findViewById(R.id.tv_user_cancle).performClick();
        settle();
        d = ShadowDialog.getLatestDialog();
        print(d.getWindow().getDecorView());
        ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        System.out.println("after cancel " + MyApplication.getContext().isLogin() + " " + nextStarted(main) + " users " + com.privitor.sign.server.SignServer.store().users.keySet());
        main.findViewById(R.id.fp_as_withdraw).performClick();
        settle();
        d = ShadowDialog.getLatestDialog();
        print(d.getWindow().getDecorView());
        org.robolectric.Shadows.shadowOf(MyApplication.getContext()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.ll_check_version).performClick();
        settle();
        d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d);
        print(d.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                print(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }
}
