/*
 * Drives the main screen and its home tab through Robolectric against the in-process SignServer.
 * It checks tab switching, tab jumps sent over EventBus, the start-up fetches, the exit dialog,
 * the home lists and banners, and the hiding of the web tab. Most tests begin with start(), which
 * returns only after the web tab row is visible, and then use shown() to find the tab page in
 * front. SignServer.store(), Constant.SIGN_TYPE and PreferenceConfig hold state across tests, so
 * click counts are compared with a value read just before the tap rather than with fixed numbers.
 */
package com.privitor.sign;

import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privitor.sign.app.Constant;
import com.privitor.sign.bean.BannerModel;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.ShareModel;
import com.privitor.sign.bean.TypeFaceModel;
import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.server.SignServer;
import com.privitor.sign.server.SignStore;
import com.privitor.sign.ui.activity.MainActivity;
import com.privitor.sign.ui.activity.SignDetailActivity;
import com.privitor.sign.ui.activity.SignFreeActivity;
import com.privitor.sign.ui.activity.SignTypeActivity;
import com.privitor.sign.ui.activity.VideoActivity;
import com.privitor.sign.ui.fragment.HomeFragment;
import com.privitor.sign.ui.fragment.HtmlFragment;
import com.privitor.sign.ui.fragment.MyFragment;
import com.privitor.sign.ui.fragment.OrderFragment;
import com.privitor.sign.ui.fragment.SignType2Fragment;
import com.privitor.sign.util.CommonUtils;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and the home tab. */
public class MainJobsTest extends AppTestBase {

    /**
     * Builds and sets up MainActivity, then waits until the web tab row turns VISIBLE. The last
     * test shows that this row stays GONE when the catalog's first icon has is_switch 0, so this
     * wait also means that the icon config has reached the screen.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_tab_web).getVisibility() == View.VISIBLE);
        return main;
    }

    /**
     * The tab pages are tagged with a "go_" prefix and all stay in the manager, so the page in
     * front is the first one that is not hidden.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith("go_") && !f.isHidden()) return f;
        }
        // Null when no tab page is visible; callers that call getClass() on the result would then
        // throw NullPointerException.
        return null;
    }

    private static int colour(MainActivity main, int id) {
        // The selected tab's label takes app_theme_color, so comparing against that colour tells
        // which tab is active.
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void mainScreenTabsBackAndStartUp() {
        MainActivity main = start();
        int theme = main.getResources().getColor(R.color.app_theme_color);
        assertEquals("签名课堂", text(main, R.id.tv_tab_web));
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(theme, colour(main, R.id.tv_tab_home));
        // Each row pairs a tab's clickable layout with its label, and pages[i] is the fragment
        // class expected after tapping tabs[i], so both arrays must keep the same order.
        int[][] tabs = {{R.id.ll_tab_classic, R.id.tv_tab_classic}, {R.id.ll_tab_custom, R.id.tv_tab_custom},
                {R.id.ll_tab_web, R.id.tv_tab_web}, {R.id.ll_tab_my, R.id.tv_tab_my}};
        Class<?>[] pages = {SignType2Fragment.class, OrderFragment.class, HtmlFragment.class, MyFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i][0]));
            settle();
            assertEquals(pages[i], shown(main).getClass());
            assertEquals(theme, colour(main, tabs[i][1]));
            // Every other tab must take the highlight away from home, so only one label is ever
            // shown in the theme colour.
            assertNotEquals(theme, colour(main, R.id.tv_tab_home));
        }
        // The web page is looked up by the GO_WEB tag; its title and the URL last loaded into its
        // WebView come from the server's icon config.
        Fragment web = main.getSupportFragmentManager().findFragmentByTag(main.GO_WEB);
        assertEquals("签名课堂", text(web.getView(), R.id.tv_title));
        assertEquals("https://www.sign.example/school", shadowOf((WebView) web.getView().findViewById(R.id.web_view)).getLastLoadedUrl());

        // Message codes 8, 10 and 6 bring up home, the sign-type page and the order page, as the
        // assert after each settle() shows.
        EventBus.getDefault().post(new EventBusMessage(8, null));
        settle();
        assertTrue(shown(main) instanceof HomeFragment);
        EventBus.getDefault().post(new EventBusMessage(10, null));
        settle();
        assertTrue(shown(main) instanceof SignType2Fragment);
        EventBus.getDefault().post(new EventBusMessage(6, null));
        settle();
        assertTrue(shown(main) instanceof OrderFragment);

        // start-up: ad control, contact and share kept (fonts and the update offer have their own tests; both end first)
        waitFor(() -> !LitePal.findAll(TypeFaceModel.class).isEmpty() && ShadowAlertDialog.getLatestAlertDialog() != null
                && PreferenceConfig.getKeyValue("advert_control_model", String.class) != null
                && PreferenceConfig.getKeyValue("qq_serve", String.class) != null
                && PreferenceConfig.getKeyValue("share_model", String.class) != null);
        // Both values are written by the start-up fetches that the wait above covers; new
        // ShareModel().getObject() is expected to give is_switch 1 once share_model is saved.
        assertEquals("800012345", PreferenceConfig.getKeyValue("qq_serve", String.class));
        assertEquals(1, new ShareModel().getObject().getIs_switch());

        // back: the exit dialog; cancel stays, confirm leaves
        main.onBackPressed();
        // The dialog is kept in a local because the second back press below clicks confirm on this
        // same object.
        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.bt_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        exit.findViewById(R.id.bt_confirm).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeBannersRowsRefreshAndShortcuts() throws Exception {
        MainActivity main = start();
        // The home fragment's view, found by its GO_HOME tag, stays attached while other tabs are
        // shown, so the views read here remain usable later in the test.
        View home = main.getSupportFragmentManager().findFragmentByTag(main.GO_HOME).getView();
        RecyclerView types = home.findViewById(R.id.recyclerview_type);
        RecyclerView series = home.findViewById(R.id.recyclerview_heart);
        RecyclerView today = home.findViewById(R.id.recyclerview_today);
        // The banner's first child is the pager holding one view per banner; two pages and eight
        // series items mean that the home data has loaded.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> series.getAdapter().getItemCount() == 8 && pager.getChildCount() == 2);
        // the today row fills from font_list
        assertEquals(3, today.getAdapter().getItemCount());
        assertEquals("大师行书签", text(item(today, 0), R.id.tv_title));
        tap(item(today, 0).findViewById(R.id.ll_item_content));
        // Each row passes its own key to the detail page: a today item passes font_id 101, a
        // series item passes series_id 12, and the second type item passes sign_type master.
        assertEquals("101", opened(main, SignDetailActivity.class, "font_id"));
        tap(item(series, 1).findViewById(R.id.ll_item_content));
        assertEquals("12", opened(main, SignDetailActivity.class, "series_id"));
        tap(((ViewGroup) item(types, 0)).getChildAt(0));
        opened(main, SignTypeActivity.class);
        assertEquals("大师签名", text(item(types, 1), R.id.tv_title));
        tap(item(types, 1).findViewById(R.id.ll_type));
        assertEquals("master", opened(main, SignDetailActivity.class, "sign_type"));

        // banners: the video one opens the player, the pic one (inner signet) counts the click and goes on
        tap(pager.getChildAt(1));
        assertTrue(opened(main, VideoActivity.class, "tag_video_url").endsWith("master_demo.mp4"));
        // Banner clicks are counted per plate id in the store; the pic banner counts under "0".
        // Reading the count first keeps the check valid however many clicks earlier tests added.
        int clicks = SignServer.store().clicks.getOrDefault("0", 0);
        tap(pager.getChildAt(0));
        settle();
        // The pic banner sets SIGN_TYPE to 1 and shows the order tab; iv_sign further down sets it
        // to 0 and shows the same tab.
        assertEquals(1, Constant.SIGN_TYPE);
        assertTrue(shown(main) instanceof OrderFragment);
        waitFor(() -> SignServer.store().clicks.getOrDefault("0", 0) == clicks + 1);

        // shortcuts
        tap(main.findViewById(R.id.ll_tab_home));
        // The banner moved to the order tab, so home is tapped back before its shortcuts are used.
        settle();
        tap(home.findViewById(R.id.ll_sign_free));
        opened(main, SignFreeActivity.class);
        tap(home.findViewById(R.id.ll_go_sign_type));
        opened(main, SignTypeActivity.class);
        tap(home.findViewById(R.id.iv_sign));
        settle();
        assertEquals(0, Constant.SIGN_TYPE);
        assertTrue(shown(main) instanceof OrderFragment);

        // pull to refresh reloads and stops the spinner
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);
        // The row still holds 3 items after the reload, so refreshing replaces the list rather
        // than appending to it.
        pullToRefresh(swipe);
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(3, today.getAdapter().getItemCount());
    }

    @Test
    public void webTabNeedsSwitchOneAndOuterBannerOpensItsPage() throws Exception {
        // Reaches the store's private catalog by reflection and sets the first config icon's
        // is_switch to 0 before the activity is built. The finally block puts 1 back so that later
        // tests again get a visible web tab.
        Field catalog = SignStore.class.getDeclaredField("cat");
        catalog.setAccessible(true);
        JsonObject icon = ((JsonObject) catalog.get(SignServer.store())).getAsJsonObject("config")
                .getAsJsonArray("icon").get(0).getAsJsonObject();
        icon.addProperty("is_switch", 0);
        try {
            // Built directly instead of through start(), because start() waits for the web tab to
            // become visible, which cannot happen here.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> PreferenceConfig.getKeyValue("qq_serve", String.class) != null);
            settle();
            // The stored qq_serve marks that the start-up fetches have landed, and settle() lets
            // the tab bar apply them before the row is checked.
            assertEquals(View.GONE, main.findViewById(R.id.ll_tab_web).getVisibility());

            int clicks = SignServer.store().clicks.getOrDefault("9", 0);
            // Gson's fromJson reads this leniently, so unquoted keys and single quotes parse. An
            // outer-mode pic banner opens its url in the advert library's web page and counts one
            // click under its plate id, 9.
            BannerModel outer = new Gson().fromJson("{resource_type:'pic',click_event:{mode:'outer',url:'https://www.sign.example/a',plate_id:9}}", BannerModel.class);
            CommonUtils.clickBanner(main, outer);
            assertEquals("https://www.sign.example/a", opened(main, Fhad_WebPageActivity.class, Fhad_WebPageActivity.EXTRA_URL));
            waitFor(() -> SignServer.store().clicks.getOrDefault("9", 0) == clicks + 1);
        } finally {
            icon.addProperty("is_switch", 1);
        }
    }
}
