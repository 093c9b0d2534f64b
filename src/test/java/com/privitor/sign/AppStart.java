/*
 * Launch dump for the app, run as a Robolectric test. The server starts once before the test
 * method. start() builds the splash screen, drains the main looper, then prints every visible text
 * and draws the window into one bitmap. When a dialog is showing, it is printed too and drawn
 * centred over a dimmed copy of the screen.
 */
package com.privitor.sign;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privitor.sign.server.SignServer;
import com.privitor.sign.ui.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start command (README): starts the server replacement, launches SplashActivity in
 * Robolectric the way Android does (the Application first), prints the texts that the window
 * shows and writes a PNG of it to target/start.png. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @BeforeClass
    public static void startServer() {
        // Must run before the activity is built, since launching it starts the Application.
        SignServer.start();
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs tasks posted during setup, such as showing a dialog, before anything is read.
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Null when no dialog has been shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // The decor view is already laid out, so its size is the screen: 360x640 dp at xhdpi (2x)
        // gives 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            print(window);
            // Alpha 0x99 (153 of 255, about 60 %) black dims the screen behind the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog, e.g. root 720 wide and dialog 600 wide shifts it (720-600)/2 =
            // 60 px.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Relative to the working directory of the test run.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window picture: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped, children included.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out so only visible words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
