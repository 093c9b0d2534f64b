/*
 * Drives app screens and helpers under Robolectric and checks their visible results. It covers the
 * free-signature screen's preview, its share-gated saving and its permission dialog, and the
 * per-style name rules of CommonUtils.checkEdit. It also checks font download and registration
 * when MainActivity starts, and the AES-encrypted and plain forms of requests recorded by
 * SignServer. The last two tests cover the crash log CrashHandler writes and the dimen files
 * AllDimen generates in a child JVM. UI work and waiting rely on click, settle, waitFor and login
 * from AppTestBase, and private state is reached by reflection.
 */
package com.privitor.sign;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privitor.sign.app.Constant;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.TypeFaceModel;
import com.privitor.sign.bean.UserModel;
import com.privitor.sign.config.AppFileConfig;
import com.privitor.sign.server.SignServer;
import com.privitor.sign.ui.activity.MainActivity;
import com.privitor.sign.ui.activity.SignFreeActivity;
import com.privitor.sign.util.AllDimen;
import com.privitor.sign.util.CommonUtils;
import com.privitor.sign.util.CrashHandler;
import com.thl.wechatutils.WechatHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The free signature, fonts at start, request signing, the crash report and AllDimen. */
public class ToolJobsTest extends AppTestBase {

    /**
     * Reads SignFreeActivity's private typefaces list by reflection, so renaming that field breaks
     * these tests at runtime rather than at compile time.
     */
    private static List<?> typefaces(SignFreeActivity free) throws Exception {
        java.lang.reflect.Field f = SignFreeActivity.class.getDeclaredField("typefaces");
        f.setAccessible(true);
        return (List<?>) f.get(free);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps, as the app draws them
    public void freeSignature() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the default
        // preview text and font are already in place when read.
        SignFreeActivity free = Robolectric.buildActivity(SignFreeActivity.class).setup().get();
        TextView preview = free.findViewById(R.id.tv_sign_result);
        Button save = free.findViewById(R.id.bt_save);
        EditText input = free.findViewById(R.id.et_input_content);
        assertEquals("签名设计", preview.getText().toString());
        // The starting preview must use one of the screen's loaded typefaces.
        assertTrue(typefaces(free).contains(preview.getTypeface()));
        input.setText("张三丰");
        click(free, R.id.bt_free);
        assertEquals("张三丰", preview.getText().toString());
        // A Latin name is refused with a toast, and the preview keeps the last accepted name, 张三丰.
        input.setText("Tom");
        click(free, R.id.bt_free);
        assertEquals("不能包含英文字符！", ShadowToast.getTextOfLatestToast());
        assertEquals("张三丰", preview.getText().toString());

        // Saving starts disabled, and the failed WeChat and QQ Zone shares below only toast
        // without enabling it.
        assertFalse(save.isEnabled());
        click(free, R.id.ll_share_wx);
        assertEquals("操作失败，请安装微信客户端！", ShadowToast.getTextOfLatestToast());
        click(free, R.id.ll_share_qqzone);
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        click(free, R.id.ll_share_fri);
        // Calling the listener directly reports a successful share, and settle runs before the
        // button is checked.
        WechatHelper.listener.onSuccess("分享成功！"); // what WXResultHandler reports when WeChat answers ERR_OK
        settle();
        assertTrue(save.isEnabled());

        // Without storage permissions a save opens a dialog, and its negative button gives the
        // refusal toast.
        click(free, save);
        click(free, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("您拒绝我们的权限。我们无法为您服务哦！", ShadowToast.getTextOfLatestToast());
        // With both storage permissions granted, the same click saves without a dialog.
        shadowOf(MyApplication.getContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(free, save);
        assertEquals("保存成功，文件已保存至您的相册。", ShadowToast.getTextOfLatestToast());
        // Exactly one non-empty .jpg must land in the media folder after one save.
        String[] saved = AppFileConfig.getMediaFile().list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".jpg") && new File(AppFileConfig.getMediaFile(), saved[0]).length() > 0);
        // A save disables the button again, so each further save needs a new share.
        assertFalse(save.isEnabled());
        // a share enables saving again, and another name is saved too
        WechatHelper.listener.onSuccess("分享成功！");
        settle();
        input.setText("李四");
        click(free, R.id.bt_free);
        // The reset keeps the first save's identical toast from satisfying the next assertion.
        ShadowToast.reset();
        click(free, save);
        assertEquals("保存成功，文件已保存至您的相册。", ShadowToast.getTextOfLatestToast());
        // Two files rather than one overwritten, so the second name is saved under a different
        // file name.
        assertEquals(2, AppFileConfig.getMediaFile().list().length);
    }

    @Test
    public void checkEditRules() {
        // Each row is input, style and expected toast, with null meaning accepted. master and
        // ch-en accept 3 characters and refuse 5, and both refuse digits; cute refuses Latin
        // letters. long needs at least 4 characters, accepts 7 ("张三丰李四王五") and refuses 8. cp needs
        // two comma-separated names, and a 6-character first name is refused.
        String[][] cases = {
                {"张三丰", "master", null}, {"张三丰李四", "master", "输入字符超出限制！"}, {"王_", "master", null},
                {"ab", "cute", "不能包含英文字符！"}, {"张3", "master", "不能包含数字！"},
                {"Li张", "ch-en", null}, {"Li张1", "ch-en", "不能包含数字！"}, {"Li张三丰", "ch-en", "输入字符超出限制！"},
                {"张三", "long", "最少输入4个字符！"}, {"张三丰李四王五", "long", null}, {"张三丰李四王五赵", "long", "输入字符超出限制！"},
                {"张三", "cp", "请输入两个名字"}, {"张三,李四", "cp", null}, {"张三丰李四王,李四", "cp", "单个名字不能超过4个字符！"},
        };
        for (String[] c : cases) {
            // The reset makes an accepted row prove that no toast appeared, because
            // getTextOfLatestToast then stays null.
            ShadowToast.reset();
            // The row's input and style form the failure message, so a broken rule is named.
            assertEquals(c[0] + " " + c[1], c[2] == null, CommonUtils.checkEdit(c[0], c[1]));
            assertEquals(c[0] + " " + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void fontsDownloadedAtStart() throws Exception {
        File old = new File(AppFileConfig.getDownloadFile(), "old.ttf");
        File font = new File(AppFileConfig.getDownloadFile(), "xianer.ttf");
        // In the first round xianer.ttf is fetched. In the second the file is already on disk and
        // must not be fetched again, yet the re-created old.ttf must still be deleted.
        for (int run = 0; run < 2; run++) {
            try (InputStream in = MyApplication.getContext().getAssets().open("贤二体.ttf")) {
                Files.write(old.toPath(), in.readAllBytes()); // a font that the config now deletes
            }
            // Clearing only this key lets each round show on its own whether the font was
            // requested.
            SignServer.received.remove("files/font/xianer.ttf");
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> !old.exists() && LitePal.findAll(TypeFaceModel.class).size() > 0);
            assertEquals(run == 0, SignServer.received.containsKey("files/font/xianer.ttf"));
        }
        // Two starts still leave one row, so registration does not duplicate the font.
        List<TypeFaceModel> rows = LitePal.findAll(TypeFaceModel.class);
        assertEquals(1, rows.size());
        assertEquals("贤二体", rows.get(0).getName());
        assertEquals(font.getAbsolutePath(), rows.get(0).getPath());
        // The file on disk must equal the bytes the server stores for the font.
        assertArrayEquals(SignServer.store().files.get("font/xianer.ttf"), Files.readAllBytes(font.toPath()));
        SignFreeActivity free = Robolectric.buildActivity(SignFreeActivity.class).setup().get();
        assertEquals(3, typefaces(free).size());
    }

    @Test
    public void requestSigning() throws Exception {
        UserModel user = login("13911115555");
        // Clearing first means only requests from this MainActivity start are inspected.
        SignServer.received.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> SignServer.received.containsKey("api/getConfig") && SignServer.received.containsKey("Browser/AppData/GetAppUpdate"));
        // AES path: one encrypted APIDATA form field with the session and the query values
        String[] aes = SignServer.received.get("api/getConfig");
        // Index 1 is the request body, which must be a single APIDATA field with no other form
        // fields.
        assertTrue(aes[1], aes[1].startsWith("APIDATA=") && !aes[1].contains("&"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES-CBC with PKCS5 padding, using the UTF-8 bytes of Constant.AES_KEY and
        // Constant.AES_IV. The value after "APIDATA=" (8 characters) is URL-decoded, then
        // Base64-decoded, decrypted and parsed as JSON.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constant.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Constant.AES_IV.getBytes(StandardCharsets.UTF_8)));
        JSONObject fields = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(
                URLDecoder.decode(aes[1].substring(8), "UTF-8"))), StandardCharsets.UTF_8));
        assertEquals(user.getUser_id(), fields.getString("user_id"));
        assertEquals(user.getToken(), fields.getString("token"));
        assertEquals("com.privitor.sign", fields.getString("package_name"));
        assertEquals("1", fields.getString("version"));
        assertEquals("official", fields.getString("channel"));
        assertTrue(fields.getString("type").matches("icon|font|contact|notice"));
        // plain path: the same values appended to the query with noAes=1, the GET kept
        String[] plain = SignServer.received.get("Browser/AppData/GetAppUpdate");
        assertEquals("appname=com.privitor.sign&channel=official&user_id=" + user.getUser_id() + "&token=" + user.getToken()
                + "&package_name=com.privitor.sign&version=1&channel=official&noAes=1", plain[0]);
        // The body stays empty because the plain path keeps the GET.
        assertEquals("", plain[1]);
    }

    @Test
    public void crashReport() throws Exception {
        CrashHandler handler = CrashHandler.getInstance();
        // The app's handler must already be the JVM-wide default handler.
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // what uncaughtException writes before it ends the process
        Method collect = CrashHandler.class.getDeclaredMethod("collectDeviceInfo", android.content.Context.class, Throwable.class);
        Method save = CrashHandler.class.getDeclaredMethod("saveCrashInfo2File", String.class);
        collect.setAccessible(true);
        save.setAccessible(true);
        // The report text built by collectDeviceInfo for this exception goes straight to
        // saveCrashInfo2File.
        save.invoke(handler, collect.invoke(handler, MyApplication.getContext(), new IllegalStateException("boom")));
        File[] logs = new File(Environment.getExternalStorageDirectory(), "Android/data/com.privitor.sign/crash").listFiles();
        assertEquals(1, logs.length);
        // The name must be crash- plus date, time and milliseconds, in the form
        // yyyy-MM-dd_HH-mm-ss.SSS, then .log.
        assertTrue(logs[0].getName(), logs[0].getName().matches("crash-\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.\\d{3}\\.log"));
        String report = new String(Files.readAllBytes(logs[0].toPath()));
        // Version name and code open the report, and the trace follows. Its first frame is this
        // test method because the exception was created here.
        assertTrue(report.startsWith("versionName=1.0.0\nversionCode=1\n"));
        assertTrue(report, report.contains("java.lang.IllegalStateException: boom\n\tat com.privitor.sign.ToolJobsTest.crashReport"));
    }

    @Test
    public void allDimenWritesDimens() throws Exception {
        File dir = Files.createTempDirectory("dimen").toFile();
        // AllDimen runs as a separate program on this test's class path, with a fresh temp
        // directory as its working directory, where its output goes.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                AllDimen.class.getName()).directory(dir).redirectErrorStream(true).start();
        // Draining the merged output keeps the child from blocking on a full pipe, and waitFor
        // must then return exit code 0.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        assertEquals(23, dir.list().length); // 24 sizes, 768x1024 twice
        // On a file system where backslash is an ordinary character, everything before the slash
        // names one directory directly inside dir. That is why dir.list() counts the generated
        // folders.
        String xml = new String(Files.readAllBytes(new File(dir, "thllibrary\\src\\main\\res\\values-1280x720/values-1280x720.xml").toPath()));
        // The values match a 1080x1920 base. x100 is 100·720/1080 = 66.666…, shown as 66.66, so it
        // is cut rather than rounded, and y1920 is 1920·1280/1920 = 1280.0.
        assertTrue(xml.contains("<dimen name=\"x100\">66.66px</dimen>") && xml.contains("<dimen name=\"y1920\">1280.0px</dimen>"));
    }
}
