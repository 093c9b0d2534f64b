/*
 * Exercises the sign catalogue screens against the in-process server and preferences: the classic
 * tab's type pages with fonts, goods and banners, SignTypeActivity's type list and shown fragment,
 * SignDetailActivity, and RecordActivity's history. Helpers turn UI state into values to assert
 * on: bannerPages counts banner pages, selectedRow finds the single highlighted row, shownType
 * names the single visible SignSingleFragment, and records counts visit records in preferences.
 * Constant.SIGN_TYPE is static state that steers which type is selected, so
 * typeListFollowsTapsAndMessages sets it before each step and puts it back to 0 at the end. The
 * detail test visits items in a set order so that the record count it checks rises only when a new
 * item is opened.
 */
package com.privitor.sign;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.privitor.sign.app.Constant;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.ShareModel;
import com.privitor.sign.bean.sign.SignDetailModel;
import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.servertool.ServerH5Activity;
import com.privitor.sign.ui.activity.GoodsDetailActivity;
import com.privitor.sign.ui.activity.LoginActivity;
import com.privitor.sign.ui.activity.MainActivity;
import com.privitor.sign.ui.activity.RecordActivity;
import com.privitor.sign.ui.activity.SignDetailActivity;
import com.privitor.sign.ui.activity.SignTypeActivity;
import com.privitor.sign.ui.fragment.SignSelectDialogFragment;
import com.privitor.sign.ui.fragment.SignSingleFragment;
import com.thl.thl_advertlibrary.config.AdvertConfig;
import com.thl.thl_advertlibrary.network.Fhad_HttpMethodUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Categories, sign detail and history. */
public class SignJobsTest extends AppTestBase {

    /**
     * The banner's first child holds one child per page, so this counts the pages the banner has.
     */
    private static int bannerPages(View page) {
        return ((ViewGroup) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0)).getChildCount();
    }

    /**
     * Moves without animation and settles before reading the page's view, so the fragment at that
     * position has a created view.
     */
    private static View page(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        settle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void classicTabShowsTypePagesWithFontsGoodsAndBanners() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_classic));
        View classic = main.getSupportFragmentManager().findFragmentByTag(main.GO_CLASSIC).getView();
        TabLayout tabs = classic.findViewById(R.id.tab_layout);
        // Five tabs, from master at index 0 to seal at index 4.
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("大师签名", tabs.getTabAt(0).getText().toString());
        assertEquals("定制印章", tabs.getTabAt(4).getText().toString());
        ViewPager pager = classic.findViewById(R.id.view_pager);

        View master = page(pager, 0);
        RecyclerView fonts = master.findViewById(R.id.recycler_view);
        waitFor(() -> fonts.getAdapter().getItemCount() == 2 && bannerPages(master) == 1);
        // A banner with pages keeps no background; the cp page below has no pages and shows a
        // background image instead.
        assertNull(master.findViewById(R.id.banner).getBackground());
        tap(item(fonts, 1).findViewById(R.id.ll_item));
        // Tapping the second font opens SignDetailActivity with font_id 102.
        assertEquals("102", opened(main, SignDetailActivity.class, "font_id"));

        View cp = page(pager, 1);
        waitFor(() -> ((RecyclerView) cp.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        assertEquals(0, bannerPages(cp));
        assertEquals(R.mipmap.img_qinglv, shadowOf(cp.findViewById(R.id.banner).getBackground()).getCreatedFromResId());

        View signet = page(pager, 4);
        RecyclerView goods = signet.findViewById(R.id.recycler_view);
        waitFor(() -> goods.getAdapter().getItemCount() == 2 && bannerPages(signet) == 1);
        assertEquals("牛角定制印章", text(item(goods, 0), R.id.tv_show_name));
        tap(item(goods, 0).findViewById(R.id.ll_item));
        // Goods items open GoodsDetailActivity with goods_id instead of the sign detail screen.
        assertEquals("501", opened(main, GoodsDetailActivity.class, "goods_id"));
    }

    /**
     * The selected row is the one whose title is drawn white; a second white row fails the
     * assertion, and -1 means none is selected.
     */
    private static int selectedRow(RecyclerView rows) {
        int selected = -1, white = rows.getResources().getColor(R.color.white);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (((TextView) item(rows, i).findViewById(R.id.tv_title)).getCurrentTextColor() == white) {
                assertEquals(-1, selected);
                selected = i;
            }
        }
        return selected;
    }

    /**
     * Of the SignSingleFragments, exactly the visible one gives its sign_type argument; a second
     * visible one fails, and null means none is shown.
     */
    private static String shownType(FragmentActivity activity) {
        String type = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignSingleFragment && !f.isHidden()) {
                assertNull(type);
                type = f.getArguments().getString("sign_type");
            }
        }
        return type;
    }

    @Test
    public void typeListFollowsTapsAndMessages() {
        // SIGN_TYPE 1 makes the list open on row 4, the signet type.
        Constant.SIGN_TYPE = 1;
        SignTypeActivity types = Robolectric.buildActivity(SignTypeActivity.class).setup().get();
        RecyclerView rows = types.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals("全部分类", text(types, R.id.tv_title));
        settle();
        assertEquals(4, selectedRow(rows));
        assertEquals("signet", shownType(types));

        // A tap moves both the highlight and the shown fragment to the tapped row, here row 1 and
        // cp.
        tap(item(rows, 1).findViewById(R.id.ll_type));
        assertEquals(1, selectedRow(rows));
        assertEquals("cp", shownType(types));

        // Going by the assertions, message 6 selects row 0 only while SIGN_TYPE is 0, and message
        // 7 selects row 4 only while it is 1; the other pairings leave the selection as it was.
        Constant.SIGN_TYPE = 0;
        EventBus.getDefault().post(new EventBusMessage(6, null));
        settle();
        assertEquals(0, selectedRow(rows));
        assertEquals("master", shownType(types));
        EventBus.getDefault().post(new EventBusMessage(7, null)); // SIGN_TYPE 0: stays
        Constant.SIGN_TYPE = 1;
        EventBus.getDefault().post(new EventBusMessage(6, null)); // SIGN_TYPE 1: stays
        settle();
        assertEquals(0, selectedRow(rows));
        EventBus.getDefault().post(new EventBusMessage(7, null));
        settle();
        assertEquals(4, selectedRow(rows));
        assertEquals("signet", shownType(types));
        // Reset because Constant.SIGN_TYPE is static and outlives this test.
        Constant.SIGN_TYPE = 0;
    }

    /**
     * Shorthand for opening SignDetailActivity with one string extra, font_id or series_id.
     */
    private static SignDetailActivity detail(String key, String value) {
        return detail(SignDetailActivity.class, new Intent().putExtra(key, value));
    }

    /**
     * Visit records are stored as a JSON array under record_of_goods; an absent key counts as
     * zero.
     */
    private static int records() {
        String json = PreferenceConfig.getKeyValue("record_of_goods", String.class);
        return json == null ? 0 : new Gson().fromJson(json, Object[].class).length;
    }

    @Test
    public void signDetailShowsRecordsSharesAndOrders() throws Exception {
        // A saved share setting with is_switch 1 is what makes the share entry visible in the
        // detail screen.
        new Gson().fromJson("{url:'https://www.sign.example/share',is_switch:1}", ShareModel.class).saveObject();
        SignDetailActivity detail = detail("font_id", "101");
        assertEquals("大师签名·单款设计·大师行书签", text(detail, R.id.tv_goods_name));
        TextView origin = detail.findViewById(R.id.tv_goods_origin_price);
        assertEquals(View.VISIBLE, origin.getVisibility());
        // The original price is struck through via the paint flag, not by its text.
        assertTrue((origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(text(detail, R.id.tv_sales_volume).matches("月销\\d+笔"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_share).getVisibility());
        // master has a video: the toggle shows, and 图片 swaps the player for the banner
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rg_show).getVisibility());
        detail.findViewById(R.id.rb_show_2).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.videoplayer).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.banner).getVisibility());
        assertEquals(1, records());

        // customer service: QQ without the chat settings, else the chat page
        AdvertConfig.freeTimeModel = null;
        PreferenceConfig.setKeyValue("qq_serve", "800012345");
        tap(detail.findViewById(R.id.ll_kefu));
        // The QQ intent is read from the application's shadow, and its data must end with the uin
        // from the qq_serve preference.
        assertTrue(shadowOf(MyApplication.getContext()).getNextStartedActivity().getDataString().endsWith("uin=800012345"));
        // Fetching the advert settings fills freeTimeModel, after which the same button opens
        // ServerH5Activity; it is cleared again afterwards so later steps see the QQ path.
        Fhad_HttpMethodUtils.updateAdvert(detail).join();
        assertNotNull(AdvertConfig.freeTimeModel);
        tap(detail.findViewById(R.id.ll_kefu));
        opened(detail, ServerH5Activity.class);
        AdvertConfig.freeTimeModel = null;

        // ordering: logged out asks to log in; logged in opens the sheet with a copy of the model
        tap(detail.findViewById(R.id.bt_confirm));
        // Logged out, the order button leads to LoginActivity with a login prompt toast.
        opened(detail, LoginActivity.class);
        assertEquals("亲，请注册登录后再下单购买哦", ShadowToast.getTextOfLatestToast());
        login("13900000020");
        tap(detail.findViewById(R.id.bt_confirm));
        settle();
        Fragment sheet = detail.getSupportFragmentManager().findFragmentByTag(SignSelectDialogFragment.TAG);
        SignDetailModel copy = (SignDetailModel) sheet.getArguments().getSerializable("SignDetailModel");
        // The private model field is read through reflection to check that the sheet got a
        // distinct object with the same title.
        Field field = SignDetailActivity.class.getDeclaredField("model");
        field.setAccessible(true);
        assertNotSame(field.get(detail), copy);
        assertEquals("大师签名·单款设计·大师行书签", copy.getTitle());
        // Logged out again so the next visits begin from the same state as the first.
        MyApplication.getContext().setUserLogout(detail, false);

        // the same (type, series, font) is recorded once; another one adds a record
        detail("font_id", "101");
        // Revisiting font 101 adds nothing, while series 21 is a new item and raises the count to
        // 2; that series has no video, so there is no picture/video toggle.
        assertEquals(1, records());
        SignDetailActivity series = detail("series_id", "21");
        assertEquals(2, records());
        assertEquals(View.GONE, series.findViewById(R.id.rg_show).getVisibility());
        // Removing share_model hides the share entry on the next visit.
        PreferenceConfig.setKeyValue("share_model", null);
        assertEquals(View.GONE, detail("font_id", "101").findViewById(R.id.ll_share).getVisibility());
        // a refused request shows the server's word and records nothing; there is nothing to order
        SignDetailActivity none = Robolectric.buildActivity(SignDetailActivity.class, new Intent(detail, SignDetailActivity.class).putExtra("font_id", "999")).setup().get();
        // Font 999 makes the server refuse with its message; no record is added, and even logged
        // in the order button opens no sheet.
        waitFor(() -> "签名类型不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, records());
        login("13900000020");
        tap(none.findViewById(R.id.bt_confirm));
        assertNull(none.getSupportFragmentManager().findFragmentByTag(SignSelectDialogFragment.TAG));
    }

    @Test
    public void historyListsVisitsAndReopensThem() {
        // With no visits yet, the history shows the no-data view and hides the list.
        RecordActivity empty = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rv_record).getVisibility());

        // One visit to series 12 gives one card, and tapping it reopens SignDetailActivity with
        // the same series_id.
        detail("series_id", "12");
        RecordActivity history = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView cards = history.findViewById(R.id.rv_record);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("大师签名·两款套餐", text(item(cards, 0), R.id.tv_title));
        tap(item(cards, 0).findViewById(R.id.ll_item_content));
        assertEquals("12", opened(history, SignDetailActivity.class, "series_id"));
    }
}
