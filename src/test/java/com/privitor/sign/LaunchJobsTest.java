/*
 * Tests of the first-launch flow. Two tests drive SplashActivity and its agreement dialogs, and
 * one walks the guide pager on to login. The helpers find the dialog's link spans depth-first
 * through its views and sort them by position, so links[0] to links[3] follow the order of the
 * agreement text. The user_agreement preference carries the accept decision from one splash launch
 * to the next within a test.
 */
package com.privitor.sign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.dialog.SecondPopoverDialog;
import com.privitor.sign.ui.activity.LoginActivity;
import com.privitor.sign.ui.activity.MainActivity;
import com.privitor.sign.ui.activity.UserAgreementActivity;
import com.privitor.sign.ui.splash.GuideActivity;
import com.privitor.sign.ui.splash.SplashActivity;
import com.privitor.sign.util.URLConfig;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash with its agreement dialog, and the guide of the first launch. */
public class LaunchJobsTest extends AppTestBase {

    /** First launch shows the agreement with its four links; accepting goes on; the next launch skips it. */
    @Test
    public void firstLaunchAgreementAcceptedThenLaterLaunchSkipsIt() {
        // In a fresh test the agreement has not been accepted, so the splash shows its dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Sorted by position, so the indexes below are the links in reading order.
        ClickableSpan[] links = links(dialog);
        assertEquals(4, links.length);
        // The link is clicked with no widget; each link only starts a screen.
        links[0].onClick(null);
        // Builds the page from the very intent the splash started, so its extras are tested end to
        // end.
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class,
                opened(splash, UserAgreementActivity.class)).setup().get();
        assertEquals("用户协议", text(page, R.id.tv_title));
        links[1].onClick(null);
        assertEquals("隐私政策", opened(splash, UserAgreementActivity.class).getStringExtra("title"));
        links[2].onClick(null);
        assertEquals(URLConfig.userManifestUrl, opened(splash, Fhad_WebPageActivity.class).getStringExtra("url"));
        links[3].onClick(null);
        assertEquals(URLConfig.userManifestShareUrl, opened(splash, Fhad_WebPageActivity.class).getStringExtra("url"));

        // Accepting stores user_agreement and moves on to the guide.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work after the click run before checking the stored value and the next
        // screen.
        settle();
        assertTrue(PreferenceConfig.getKeyValue("user_agreement", boolean.class));
        opened(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());

        // The count before the second launch proves that launch shows no new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // With the agreement stored, the second launch goes straight to main, not the guide.
        opened(again, MainActivity.class);
    }

    /** Declining opens the second dialog: its other button closes the app, its OK accepts. */
    @Test
    public void decliningOffersTheSecondDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // tap also runs the looper, so the second dialog is already showing.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof SecondPopoverDialog && second.isShowing());
        assertEquals(4, links(second).length);
        // The break button closes the app: splash finishes, nothing is started and the agreement
        // stays unaccepted.
        second.findViewById(R.id.tvSeBreak).performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
        assertFalse(PreferenceConfig.getKeyValue("user_agreement", boolean.class));

        // Because the first decline stored nothing, a new splash shows the agreement again.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // OK in the second dialog counts as accepting, just like the first dialog's positive
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSeOk).performClick();
        settle();
        assertTrue(PreferenceConfig.getKeyValue("user_agreement", boolean.class));
        opened(splash, GuideActivity.class);
    }

    /** Three pages with the indicator following; skip opens login, which then leads to main. */
    @Test
    public void guidePagesAndSkipToLoginThenMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.id_view_pager);
        LinearLayout dots = guide.findViewById(R.id.id_linear_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The first dot starts selected, so its colour is the selected colour.
        int selected = color(dots.getChildAt(0));
        pager.setCurrentItem(2);
        settle();
        // After moving to page 2 the third dot takes that colour and the first loses it.
        assertEquals(selected, color(dots.getChildAt(2)));
        assertTrue(selected != color(dots.getChildAt(0)));

        guide.findViewById(R.id.tv_jump).performClick();
        Intent login = opened(guide, LoginActivity.class);
        // The extra tells login to open main after it ends.
        assertTrue(login.getBooleanExtra("isNeedOpenMainActivity", false));
        assertTrue(guide.isFinishing());
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, login).setup();
        screen.get().findViewById(R.id.tv_skip).performClick();
        opened(screen.get(), MainActivity.class);
        assertTrue(screen.get().isFinishing());
        // Destroys the login screen so it does not outlive the test.
        screen.destroy();
    }

    private static int color(View dot) {
        // Assumes each dot's background is a GradientDrawable with a solid colour.
        return ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor();
    }

    /** The link spans of the dialog's agreement text, in reading order. */
    private static ClickableSpan[] links(Dialog dialog) {
        // The first view with a link span, found depth-first in the dialog's decor view.
        TextView text = findSpanned(dialog.getWindow().getDecorView());
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(spanned::getSpanStart));
        return spans;
    }

    private static TextView findSpanned(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, 1000, ClickableSpan.class).length > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findSpanned(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        // Null when no view in the subtree has a link span.
        return null;
    }
}
