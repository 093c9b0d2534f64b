package com.privitor.sign;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.sign.app.Constant;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.ShareModel;
import com.privitor.sign.bean.TypeFaceModel;
import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.server.SignServer;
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

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;

/** Jobs 4 and 5: the main screen and the home tab. */
public class MainJobsTest extends AppTestBase {

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_tab_web).getVisibility() == View.VISIBLE);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith("go_") && !f.isHidden()) return f;
        }
        return null;
    }

    private static int colour(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void mainScreenTabsBackAndStartUp() {
        long t0 = System.currentTimeMillis();
        MainActivity main = start();
        System.out.println("TIME start " + (System.currentTimeMillis() - t0));
        int theme = main.getResources().getColor(R.color.app_theme_color);
        assertEquals("签名课堂", ((TextView) main.findViewById(R.id.tv_tab_web)).getText().toString());
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(theme, colour(main, R.id.tv_tab_home));
        int[][] tabs = {{R.id.ll_tab_classic, R.id.tv_tab_classic}, {R.id.ll_tab_custom, R.id.tv_tab_custom},
                {R.id.ll_tab_web, R.id.tv_tab_web}, {R.id.ll_tab_my, R.id.tv_tab_my}};
        Class<?>[] pages = {SignType2Fragment.class, OrderFragment.class, HtmlFragment.class, MyFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            settle();
            assertEquals(pages[i], shown(main).getClass());
            assertEquals(theme, colour(main, tabs[i][1]));
            assertNotEquals(theme, colour(main, R.id.tv_tab_home));
        }
        Fragment web = main.getSupportFragmentManager().findFragmentByTag(main.GO_WEB);
        assertEquals("签名课堂", ((TextView) web.getView().findViewById(R.id.tv_title)).getText().toString());

        EventBus.getDefault().post(new EventBusMessage(8, null));
        assertTrue(shown(main) instanceof HomeFragment);
        EventBus.getDefault().post(new EventBusMessage(10, null));
        assertTrue(shown(main) instanceof SignType2Fragment);
        EventBus.getDefault().post(new EventBusMessage(6, null));
        assertTrue(shown(main) instanceof OrderFragment);

        System.out.println("TIME tabs " + (System.currentTimeMillis() - t0));
        // start-up: contact, share, fonts
        waitFor(() -> !LitePal.findAll(TypeFaceModel.class).isEmpty());
        assertEquals("800012345", PreferenceConfig.getKeyValue("qq_serve", String.class));
        assertEquals(1, new ShareModel().getObject().getIs_switch());
        List<TypeFaceModel> fonts = LitePal.findAll(TypeFaceModel.class);
        assertEquals("贤二体", fonts.get(0).getName());
        assertTrue(new File(fonts.get(0).getPath()).isFile());

        System.out.println("TIME startup " + (System.currentTimeMillis() - t0));
        // back: the exit dialog; cancel stays, confirm leaves
        main.onBackPressed();
        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.bt_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        exit.findViewById(R.id.bt_confirm).performClick();
        assertTrue(main.isFinishing());
    }
}
