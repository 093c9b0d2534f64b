/*
 * Catches uncaught exceptions for the whole app, writes a crash report to external storage and
 * then ends the process. The report holds the app version, the Build fields and the stack trace.
 * getInstance returns the one shared handler, and init must run with a Context before a crash so
 * the handler is installed and can resolve the package. The handler it replaced is kept and called
 * only for an exception not handled here.
 */
package com.privitor.sign.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    private static CrashHandler instance;

    /**
     * Builds each log file name as crash- followed by the date and time to the millisecond and
     * .log, so separate crashes get separate files.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS", Locale.CHINA);

    private Thread.UncaughtExceptionHandler defalutHandler;
    private Context context;

    private CrashHandler() {
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls still create only
     * one handler.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The current default handler is saved before this one replaces it, so uncaughtException
        // can hand it exceptions.
        defalutHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null exception, so a real crash always takes
        // the else path: sleep 3 seconds, then kill the process. When there is no previous
        // handler, a null exception takes that path too.
        if (!handleException(ex) && defalutHandler != null) {
            // not handled here: hand over to the previous default handler
            defalutHandler.uncaughtException(thread, ex);
        } else {
            // give the crash log time to be written before the process ends
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Prints the stack trace and saves device info with the crash to a file; false if ex is null.
     */
    private boolean handleException(final Throwable ex) {
        if (ex == null) return false;

        // A separate thread prepares a Looper, prints the stack trace and then stays in
        // Looper.loop, so it runs until the process is killed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ex.printStackTrace();
                Looper.loop();
            }
        }.start();

        // The report is collected and written on the crashing thread, before uncaughtException
        // starts its sleep.
        String crashInfo = collectDeviceInfo(context, ex);

        saveCrashInfo2File(crashInfo);
        return true;
    }

    /**
     * Any exception while collecting ends the device info; the stack trace is appended after
     * what was gathered so far.
     */
    private String collectDeviceInfo(Context context, Throwable ex) {
        StringBuffer sb = new StringBuffer();
        try {
            // App version
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            String versionName = pi.versionName == null ? "null" : pi.versionName;
            int versionCode = pi.versionCode;
            sb.append("versionName=" + versionName + "\n");
            sb.append("versionCode=" + versionCode + "\n");

            // device build fields
            for (Field field : Build.class.getDeclaredFields()) {
                field.setAccessible(true);
                // Build's fields are static, so get(null) reads each value, and each is written as
                // name=value on its own line.
                sb.append(field.getName() + "=" + field.get(null).toString() + "\n");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception wihle collectDeviceInfo " + e);
        }
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        pw.close();
        String result = writer.toString();
        sb.append(result);

        return sb.toString();
    }

    private void saveCrashInfo2File(String crashInfo) {
        try {
            String fileName = "crash-" + formatter.format(new Date()) + ".log";
            // Nothing is written when external storage is not mounted. Otherwise the file goes to
            // Android/data/<package>/crash under the external storage root, which is created if
            // absent, and the text is encoded with the platform default charset.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String crashPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/crash";
                File dir = new File(crashPath);
                if (!dir.exists()) dir.mkdirs();

                FileOutputStream fos = new FileOutputStream(dir + "/" + fileName);
                fos.write(crashInfo.getBytes());
                fos.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "exception while saveCrashInfo2File " + e);
        }
    }

}
