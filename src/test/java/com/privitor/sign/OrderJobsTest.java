/*
 * Tests ordering: the sign-package sheet and the goods sheet opened from their detail pages, the
 * address editor, the order confirm screen with payment, and the finish screen. A sheet is a
 * dialog fragment found by its TAG after openSheet() logs in and taps the detail page's confirm.
 * Its TagFlowLayout rows are driven with tap(), read with checked(), and validated through
 * toastAfter(). A completed sheet starts the confirm screen, whose orders land in
 * SignServer.store(), where the test checks price, status and pay type.
 */
package com.privitor.sign;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.GoodsDetailModel;
import com.privitor.sign.bean.sign.SignDetailModel;
import com.privitor.sign.server.SignServer;
import com.privitor.sign.server.SignStore;
import com.privitor.sign.ui.activity.AddressEditActivity;
import com.privitor.sign.ui.activity.GoodsDetailActivity;
import com.privitor.sign.ui.activity.MainActivity;
import com.privitor.sign.ui.activity.OrderActivity;
import com.privitor.sign.ui.activity.OrderConfirmActivity;
import com.privitor.sign.ui.activity.OrderFinishActivity;
import com.privitor.sign.ui.activity.SignDetailActivity;
import com.privitor.sign.ui.fragment.GoodsSelectDialogFragment;
import com.privitor.sign.ui.fragment.SignSelectDialogFragment;
import com.thl.wechatutils.WechatHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.zhy.view.flowlayout.TagFlowLayout;
import top.defaults.view.DivisionPickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The sign order sheet, goods, order confirm with payment, address edit. */
public class OrderJobsTest extends AppTestBase {

    /**
     * The server's address check accepts this number, while it refuses "1234".
     */
    private static final String PHONE = "13900000010";
    /**
     * The total of the sheet that completeSignSheet() fills; the sheet, the confirm screen and the
     * stored order must all show it.
     */
    private static final String PRICE = "¥382.70";

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The component is set to type before building, so a bare new Intent() or an intent taken
        // from opened() or nextStarted() starts exactly this activity. settle() runs before
        // returning so that the caller sees the screen after its start-up posts.
        T activity = Robolectric.buildActivity(type, intent.setClassName(MyApplication.getContext(), type.getName())).setup().get();
        settle();
        return activity;
    }

    /** Opens the order sheet from a detail page, logged in. */
    private static View openSheet(AppCompatActivity page, String tag) {
        login(PHONE);
        page.findViewById(R.id.bt_confirm).performClick();
        settle();
        Fragment sheet = page.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails right away if the confirm tap added no fragment under this tag.
        assertNotNull(sheet);
        return sheet.getView();
    }

    private static void tap(View root, int flowId, int index) {
        ((TagFlowLayout) root.findViewById(flowId)).getChildAt(index).performClick();
        settle();
    }

    /** A tag is shown checked in the theme colour. */
    private static boolean checked(View root, int flowId, int index) {
        // Tags are plain TextViews, so the checked state is read from the text colour; any colour
        // other than the theme counts as unchecked.
        TextView tag = (TextView) ((TagFlowLayout) root.findViewById(flowId)).getChildAt(index);
        return tag.getCurrentTextColor() == root.getResources().getColor(R.color.app_theme_color);
    }

    /** The toast a click brings (some come with the server's answer). */
    private static String toastAfter(View button) {
        // Reset first so that the wait sees only a toast caused by this click; some checks toast
        // only after a server reply, hence the wait.
        ShadowToast.reset();
        button.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** All texts that a view tree shows, joined. */
    private static String texts(View view) {
        // A view that is not VISIBLE adds nothing, and neither do its children. Each visible
        // TextView, buttons included, adds its text and "|" in depth-first order; a layout holding
        // a visible "A" and a gone "B" gives "A|".
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static boolean dialogShown(String text) {
        // Scans only dialogs still showing, so a closed dialog with the same text does not count.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    /** The sign sheet of 大师签名 filled (two fonts, 名师精修, one option, a seal with colours, a copybook) opens the confirm screen. */
    private static Intent completeSignSheet() {
        SignDetailActivity detail = detail(SignDetailActivity.class, new Intent().putExtra("sign_type", "master"));
        View v = openSheet(detail, SignSelectDialogFragment.TAG);
        // The first extra option is checked before any tap, as a default.
        assertTrue(checked(v, R.id.tfl_need_other, 0));
        // The taps below price out as follows: (99 + 129) × 0.85 = 193.80, plus 45.5 × 2 fonts =
        // 91.00 gives 284.80, plus 68 for the seal and 29.9 for the copybook gives 382.70, shown
        // as ¥382.70.
        tap(v, R.id.tfl_packages, 1);
        tap(v, R.id.tfl_typefaces, 0);
        tap(v, R.id.tfl_typefaces, 1);
        tap(v, R.id.tfl_need_other, 1);
        tap(v, R.id.tfl_others, 1);
        tap(v, R.id.tfl_copybook, 0);
        tap(v, R.id.tfl_signet, 0);
        tap(v, R.id.tfl_signet_color_out, 1);
        tap(v, R.id.tfl_signet_color_ink, 0);
        type(v, R.id.ed_input_content, "张三");
        type(v, R.id.ed_input_phone, PHONE);
        type(v, R.id.ed_input_note, "加急");
        // 两款套餐 (85%): (99 + 129) * 0.85 + (名师精修 30 + 书写视频 15.5) per font * 2 + 印章 68 + 字帖 29.9
        assertEquals(PRICE, text(v, R.id.tv_goods_price));
        v.findViewById(R.id.bt_confirm).performClick();
        // Returns the OrderConfirmActivity intent that the sheet's confirm started.
        return opened(detail, OrderConfirmActivity.class);
    }

    @Test
    public void signSheetChoiceRulesAndToastsInOrder() {
        SignDetailActivity detail = detail(SignDetailActivity.class, new Intent().putExtra("sign_type", "master"));
        View v = openSheet(detail, SignSelectDialogFragment.TAG);
        View ok = v.findViewById(R.id.bt_ok);
        // The checks run in a fixed order: the package comes first, and a font tapped before any
        // package is refused and stays unchecked.
        assertEquals("请选择一项套餐！", toastAfter(ok));
        assertEquals("请先选择套餐！", toastAfter(((TagFlowLayout) v.findViewById(R.id.tfl_typefaces)).getChildAt(0)));
        assertFalse(checked(v, R.id.tfl_typefaces, 0));
        tap(v, R.id.tfl_packages, 0);
        assertEquals("必须选择1个字体！", toastAfter(ok));
        // quota 1: a second font swaps out the first pick
        tap(v, R.id.tfl_typefaces, 0);
        tap(v, R.id.tfl_typefaces, 1);
        assertFalse(checked(v, R.id.tfl_typefaces, 0));
        assertTrue(checked(v, R.id.tfl_typefaces, 1));
        // ¥129.00 is the second font alone; picking the second extra option adds 30, which gives
        // 159, and the original price shows the same 159 at this point.
        assertEquals("¥129.00", text(v, R.id.tv_goods_price));
        tap(v, R.id.tfl_need_other, 1);
        assertFalse(checked(v, R.id.tfl_need_other, 0));
        assertEquals("¥159.00", text(v, R.id.tv_goods_price));
        assertEquals("¥159.00", text(v, R.id.tv_goods_origin_price));
        // seal and copybook: single choice, the seal's colour rows follow it
        tap(v, R.id.tfl_signet, 0);
        // The seal is single choice, and its colour rows appear with it.
        tap(v, R.id.tfl_signet, 1);
        assertFalse(checked(v, R.id.tfl_signet, 0));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_signet_color_out).getVisibility());
        // Tapping the checked seal again unchecks it and hides the colour rows.
        tap(v, R.id.tfl_signet, 1);
        assertEquals(View.GONE, v.findViewById(R.id.ll_signet_color_ink).getVisibility());
        tap(v, R.id.tfl_copybook, 0);
        tap(v, R.id.tfl_copybook, 1);
        assertFalse(checked(v, R.id.tfl_copybook, 0));
        // The second copybook adds 49, so 159 becomes 208, with no seal checked.
        assertEquals("¥208.00", text(v, R.id.tv_goods_price));
        // Checking a seal again makes both colour rows required. The toasts then come in order:
        // outer colour, ink colour, content, and phone, where the 7-digit "1390000" is refused, so
        // no screen is started.
        tap(v, R.id.tfl_signet, 0);
        assertEquals("请选择印章外观颜色！", toastAfter(ok));
        tap(v, R.id.tfl_signet_color_out, 0);
        assertEquals("请选择印油颜色！", toastAfter(ok));
        tap(v, R.id.tfl_signet_color_ink, 1);
        assertEquals("请输入签名内容！", toastAfter(ok));
        type(v, R.id.ed_input_content, "张三");
        type(v, R.id.ed_input_phone, "1390000");
        assertEquals("请输入正确的手机号！", toastAfter(ok));
        assertNull(nextStarted(detail));
    }

    @Test
    public void goodsSheetChecksInOrderAndOpensConfirm() {
        // Goods 501 is the horn seal at 68.
        GoodsDetailActivity detail = detail(GoodsDetailActivity.class, new Intent().putExtra("goods_id", 501));
        assertEquals("牛角定制印章", text(detail, R.id.tv_goods_name));
        assertEquals("¥68.00", text(detail, R.id.tv_goods_price));
        View v = openSheet(detail, GoodsSelectDialogFragment.TAG);
        View ok = v.findViewById(R.id.bt_confirm);
        // The goods sheet's checks run in order: outer colour, ink colour, font, name, phone.
        assertEquals("请选择外观颜色！", toastAfter(ok));
        tap(v, R.id.tfl_signet_color_out, 0);
        assertEquals("请选择印油颜色！", toastAfter(ok));
        tap(v, R.id.tfl_signet_color_ink, 1);
        assertEquals("请选择字体！", toastAfter(ok));
        tap(v, R.id.tfl_typefaces, 1);
        assertEquals("请输入签名内容！", toastAfter(ok));
        type(v, R.id.ed_input_name, "李四");
        assertEquals("请输入正确的手机号！", toastAfter(ok));
        type(v, R.id.ed_input_phone, PHONE);
        ok.performClick();
        Intent next = opened(detail, OrderConfirmActivity.class);
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, next);
        assertEquals("牛角定制印章", text(confirm, R.id.tv_goods_name));
        // The description joins the chosen outer colour, ink colour and font with "+".
        assertEquals("黑色外观+蓝色印油+大师草书签", text(confirm, R.id.tv_goods_desc));
    }

    /** Colours are asked only where a seal has two attributes with values to choose from. */
    @Test
    public void sealsWithoutAColourChoiceStillOrder() {
        login(PHONE);
        String silver = "{attr_id:1,attr_name:'外观颜色',attr_value:[{val_id:13,val_name:'银色'}]}";
        GoodsDetailActivity goodsPage = detail(GoodsDetailActivity.class, new Intent().putExtra("goods_id", 501));
        // Shown straight from a leniently parsed model: goods 503 whose outer colour has one value
        // and whose ink attribute has none.
        GoodsSelectDialogFragment.show(goodsPage, new Gson().fromJson("{goods_id:503,goods_name:'光敏印章',price:'39.9',attr:["
                + silver + ",{attr_id:2,attr_name:'印油颜色',attr_value:[]}]}", GoodsDetailModel.class));
        settle();
        View v = goodsPage.getSupportFragmentManager().findFragmentByTag(GoodsSelectDialogFragment.TAG).getView();
        tap(v, R.id.tfl_signet_color_out, 0);
        type(v, R.id.ed_input_name, "李四");
        type(v, R.id.ed_input_phone, PHONE);
        // Only the outer colour is picked, with no ink or font, and confirm still opens the
        // confirm screen, whose description holds just that colour.
        v.findViewById(R.id.bt_confirm).performClick();
        assertEquals("银色外观", text(start(OrderConfirmActivity.class, opened(goodsPage, OrderConfirmActivity.class)), R.id.tv_goods_desc));

        SignDetailActivity signPage = detail(SignDetailActivity.class, new Intent().putExtra("sign_type", "master"));
        // A sign model with one series, one font and a seal that has a single colour attribute; no
        // colour row is tapped, and the description lists only the font and the seal.
        SignSelectDialogFragment.show(signPage, new Gson().fromJson("{title:'大师签名',series_list:[{series_id:'11',amount:1,discount:100}],"
                + "font_list:[{font_id:'101',show_name:'大师行书签',price:99}],signet:[{goods_id:503,name:'光敏印章',price:39.9,attr:["
                + silver + "]}]}", SignDetailModel.class));
        settle();
        v = signPage.getSupportFragmentManager().findFragmentByTag(SignSelectDialogFragment.TAG).getView();
        tap(v, R.id.tfl_packages, 0);
        tap(v, R.id.tfl_typefaces, 0);
        tap(v, R.id.tfl_signet, 0);
        type(v, R.id.ed_input_content, "张三");
        type(v, R.id.ed_input_phone, PHONE);
        v.findViewById(R.id.bt_ok).performClick();
        assertEquals("大师行书签+光敏印章", text(start(OrderConfirmActivity.class, opened(signPage, OrderConfirmActivity.class)), R.id.tv_goods_desc));
    }

    /** Fills the address form, picks 上海市 / 市辖区 / 2nd district in the area picker. */
    private static void fillAddress(AddressEditActivity edit, String phone) {
        // The form's decor view is what type() searches.
        View form = edit.getWindow().getDecorView();
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_phone, phone);
        edit.findViewById(R.id.tv_area).performClick();
        settle();
        // The area picker is a platform DialogFragment tagged "view", so it is found through
        // getFragmentManager(), not the support manager.
        DialogFragment picker = (DialogFragment) edit.getFragmentManager().findFragmentByTag("view");
        DivisionPickerView view = (DivisionPickerView) ((ViewGroup) picker.getView().findViewById(R.id.fl_picker)).getChildAt(0);
        // The first call sets index 1 on the first wheel and the second call sets index 1 on the
        // third, while the middle wheel keeps index 0; the area text then reads 上海市市辖区徐汇区.
        view.setSelectedIndex(0, 1);
        view.setSelectedIndex(2, 1);
        picker.getView().findViewById(R.id.tv_done).performClick();
        settle();
        type(form, R.id.et_area_detail, "人民路1号");
    }

    @Test
    public void addressEditChecksPicksAreaAndReturnsPostage() {
        login(PHONE);
        AddressEditActivity edit = start(AddressEditActivity.class, new Intent());
        View form = edit.getWindow().getDecorView();
        View save = edit.findViewById(R.id.bt_confirm_address);
        // The local checks run in order: name, phone, area, then detail, which is cleared again to
        // show its own toast.
        assertEquals("请填写收件人", toastAfter(save));
        type(form, R.id.et_name, "李四");
        assertEquals("请填写手机号码", toastAfter(save));
        type(form, R.id.et_phone, PHONE);
        assertEquals("请选择所在地区", toastAfter(save));
        fillAddress(edit, "1234");
        assertEquals("上海市市辖区徐汇区", text(edit, R.id.tv_area));
        type(form, R.id.et_area_detail, "");
        assertEquals("请填写详细地址", toastAfter(save));
        type(form, R.id.et_area_detail, "人民路1号");
        // the server refuses the phone number: the screen stays with its toast
        assertEquals("请检查收件人信息是否正确", toastAfter(save));
        // "1234" passes the local checks, but the server's refusal leaves the screen open with the
        // toast.
        assertFalse(edit.isFinishing());
        type(form, R.id.et_phone, PHONE);
        save.performClick();
        waitFor(edit::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(edit);
        // A successful save finishes with result code 200 and an AddressResultModel holding the
        // area text and a postage of 10.0.
        assertEquals(200, shadow.getResultCode());
        com.privitor.sign.bean.AddressResultModel address = (com.privitor.sign.bean.AddressResultModel)
                shadow.getResultIntent().getSerializableExtra("AddressResultModel");
        assertEquals("上海市市辖区徐汇区", address.getPcc_str());
        assertEquals(10.0, address.getPostage_price(), 0.001);
    }

    @Test
    public void orderConfirmNeedsAddressPaysAndFinishes() throws Exception {
        // MainActivity is started first so that the finish screen's orders button can bring this
        // same instance back.
        MainActivity main = start(MainActivity.class, new Intent());
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, completeSignSheet());
        View root = confirm.getWindow().getDecorView();
        assertEquals(PRICE, text(root, R.id.tv_price));
        assertEquals("大师行书签+大师草书签", text(root, R.id.tv_goods_name));
        assertEquals("大师行书签+大师草书签+名师精修+书写视频+牛角定制印章+红色外观+红色印油+签名练习字帖", text(root, R.id.tv_goods_desc));
        // Paying without an address only toasts.
        assertEquals("请填写邮寄地址", toastAfter(confirm.findViewById(R.id.tv_topay)));
        // the address row opens the address screen, whose result (200) brings the postage
        confirm.findViewById(R.id.ll_goods_area).performClick();
        // The address row opens the editor with the order phone filled in. Robolectric does not
        // pass results between these activities by itself, so the editor's result intent is handed
        // to the confirm screen with code 200.
        Intent addressIntent = nextStarted(confirm);
        AddressEditActivity edit = start(AddressEditActivity.class, addressIntent);
        assertEquals(PHONE, text(edit, R.id.et_phone));
        fillAddress(edit, PHONE);
        edit.findViewById(R.id.bt_confirm_address).performClick();
        waitFor(edit::isFinishing);
        Shadows.shadowOf(confirm).receiveResult(addressIntent, 200, Shadows.shadowOf(edit).getResultIntent());
        assertEquals("¥10.00", text(root, R.id.tv_address_price));
        // Alipay: the server's order stays unpaid at the sheet's price; the SDK answers here unpaid
        ((RadioButton) confirm.findViewById(R.id.rb_pay_ali)).setChecked(true);
        // The new order is read at the index equal to the count taken before paying.
        int before = SignServer.store().orders.size();
        confirm.findViewById(R.id.tv_topay).performClick();
        waitFor(() -> dialogShown("支付失败"));
        SignStore.Order order = new ArrayList<>(SignServer.store().orders.values()).get(before);
        assertEquals(PRICE, "¥" + order.price);
        // The unpaid Alipay order has status 1 and keeps the sheet's price, name and note; the
        // order list then shows its trade number as waiting for payment.
        assertEquals(1, order.status);
        assertEquals("ali", order.payType);
        assertEquals("张三/加急", order.signName + "/" + order.note);
        OrderActivity list = start(OrderActivity.class, new Intent());
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("订单号:" + order.tradeNo));
        assertTrue(texts(list.getWindow().getDecorView()).contains("等待您的付款"));
        // WeChat Pay: no WeChat app here, the SDK's failure shows the dialog
        ShadowDialog.reset();
        ((RadioButton) confirm.findViewById(R.id.rb_pay_weichat)).setChecked(true);
        // ShadowDialog was reset just before this, so the wait below cannot match the failure
        // dialog from the Alipay attempt.
        confirm.findViewById(R.id.tv_topay).performClick();
        waitFor(() -> dialogShown("支付失败"));
        // paid: the operator marks the order and the test answers for WeChat on the pay listener
        SignStore.Order wx = new ArrayList<>(SignServer.store().orders.values()).get(before + 1);
        assertEquals("wx", wx.payType);
        SignServer.markPaid(wx.id);
        WechatHelper.listener.onSuccess("支付成功！");
        // Idles the main looper for 600 ms so that work posted after the success callback runs
        // before the finish screen is looked for.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent finish = opened(confirm, OrderFinishActivity.class);
        assertTrue(confirm.isFinishing());
        OrderFinishActivity done = start(OrderFinishActivity.class, finish);
        // The finish screen names the pay method, and its orders button opens MainActivity and
        // closes itself.
        assertTrue(texts(done.getWindow().getDecorView()).contains("支付方式：微信支付"));
        done.findViewById(R.id.bt_to_orders).performClick();
        settle();
        Intent home = opened(done, MainActivity.class);
        assertTrue(done.isFinishing());
        // the running main screen (single task) comes back, now on its orders tab
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
        assertEquals(main.getResources().getColor(R.color.app_theme_color),
                ((TextView) main.findViewById(R.id.tv_tab_custom)).getCurrentTextColor());
    }
}
