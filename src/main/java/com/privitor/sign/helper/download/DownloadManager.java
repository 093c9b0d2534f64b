/*
 * Configured through chained setters and run with start(), it fetches one file on an IO thread,
 * writes it to a .tmp file beside the target, checks the MD5 when one is given and renames it into
 * place. Results come back on the main thread to onDownloaded or onFailed, which close the
 * progress dialog, tell the listener and, for an APK, go on to the install prompt or a retry
 * prompt. The setters must run before start(); the second setUrl overload turns the APK flow off.
 * State lives in fields, so a second concurrent start would share mProgressDialog.
 */
package com.privitor.sign.helper.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;

import com.privitor.sign.app.MyApplication;
import com.privitor.sign.config.AppFileConfig;
import com.privitor.sign.http.RetrofitHelper_Service;
import com.privitor.sign.util.PackageUtil;
import com.privitor.sign.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.ResponseBody;

/**
 * Downloads one file through ApiService.download and checks its MD5. setUrl(url) is the app
 * update: it asks first, then downloads the APK with progress (or opens an installed market from
 * marketPackages) and offers the install. setUrl(url, dir) downloads a file into dir. A forced
 * update (isUpdate true) cannot be dismissed.
 */
public class DownloadManager {

    public interface DownloadResultListener {
        void onSuccess(String location);

        void onError();
    }

    private Activity mActivity;
    private DownloadResultListener mListener;
    private boolean mIsNeedShowView;
    /**
     * Shows the start toast only when a download really begins, not when a cached file is reused.
     */
    private boolean mToast;
    private boolean mIsForce;
    private boolean mIsApk;
    private String mMarketPackages;
    private String mTitleStr;
    private String mLabel;
    /**
     * Expected hex digest, compared case-insensitively; empty skips every check.
     */
    private String mFileMd5;
    private String mUrl;
    /**
     * Target directory; created on the first write if missing.
     */
    private File mDir;
    /**
     * Non-null only while a download with visible views runs; write() reads it on the IO thread to
     * decide whether to post progress.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper so progress from the IO thread reaches the dialog on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadManager setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public DownloadManager setDownloadResultListener(DownloadResultListener listener) {
        mListener = listener;
        return this;
    }

    public DownloadManager setIsNeedShowView(boolean isNeedShowView) {
        mIsNeedShowView = isNeedShowView;
        return this;
    }

    public DownloadManager setToast(boolean toast) {
        mToast = toast;
        return this;
    }

    /**
     * true is a forced update.
     */
    public DownloadManager setIsUpdate(boolean isUpdate) {
        mIsForce = isUpdate;
        return this;
    }

    /**
     * Comma-separated package names of the markets to update through.
     */
    public DownloadManager setMarketPackages(String marketPackages) {
        mMarketPackages = marketPackages;
        return this;
    }

    public DownloadManager setTitleStr(String titleStr) {
        mTitleStr = titleStr;
        return this;
    }

    public DownloadManager setLabel(String label) {
        mLabel = label;
        return this;
    }

    public DownloadManager setFileMd5(String fileMd5) {
        mFileMd5 = fileMd5;
        return this;
    }

    /**
     * The app's update package.
     */
    public DownloadManager setUrl(String url) {
        mUrl = url;
        // Uses the app's download folder and turns on the APK dialogs and the install.
        mDir = AppFileConfig.getDownloadFile();
        mIsApk = true;
        return this;
    }

    public DownloadManager setUrl(String url, File dir) {
        mUrl = url;
        mDir = dir;
        // A plain file: no update or install dialog, and a failure shows no toast.
        mIsApk = false;
        return this;
    }

    public void start() {
        // An empty URL fails at once, so the listener still hears onError.
        if (TextUtils.isEmpty(mUrl)) {
            onFailed();
            return;
        }
        // The ask-first dialog needs an APK, views allowed and an activity; otherwise the download
        // starts silently, even for a forced update.
        if (mIsApk && mIsNeedShowView && mActivity != null) {
            showUpdateDialog();
        } else {
            download();
        }
    }

    private void showUpdateDialog() {
        // A forced update drops the cancel button and back-press dismissal, leaving only 立即更新.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本" + (TextUtils.isEmpty(mTitleStr) ? "" : " " + mTitleStr))
                .setMessage(TextUtils.isEmpty(mLabel) ? "有新版本可以更新啦！" : mLabel)
                .setCancelable(!mIsForce)
                .setPositiveButton("立即更新", null);
        if (!mIsForce) builder.setNegativeButton("以后再说", null);
        AlertDialog dialog = builder.show();
        // Set after show, so that a forced update's dialog stays when the market opens.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // If no listed market is installed or none accepts the intent, the update falls back
            // to the in-app download.
            if (openMarket()) {
                if (!mIsForce) dialog.dismiss();
            } else {
                dialog.dismiss();
                download();
            }
        });
    }

    private boolean openMarket() {
        if (TextUtils.isEmpty(mMarketPackages)) return false;
        PackageManager pm = MyApplication.appContext.getPackageManager();
        // Markets are tried in listed order; blanks from extra commas are skipped, and the first
        // installed one that starts wins. Example: " a, ,b" checks a, then b.
        for (String market : mMarketPackages.split(",")) {
            market = market.trim();
            if (market.isEmpty()) continue;
            try {
                // Throws when that market is not installed, which moves on to the next name.
                pm.getPackageInfo(market, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            // The details page is for this app's own package, opened inside that one market.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PackageUtil.getInstance().getPackageName()));
            intent.setPackage(market);
            // Needed because the application context, not an activity, starts it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                MyApplication.appContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        return false;
    }

    private void download() {
        // The name is the URL's last path segment, so two URLs ending in the same segment share
        // one file.
        File file = new File(mDir, fileName());
        // A file already here with the right content is not fetched again.
        if (file.exists() && (TextUtils.isEmpty(mFileMd5) || mFileMd5.equalsIgnoreCase(md5(file)))) {
            onDownloaded(file);
            return;
        }
        if (mToast) ToastUtil.showToastShort("开始下载，请稍候…");
        // The progress dialog appears only while the activity is alive; without it, progress is
        // not posted.
        if (mIsNeedShowView && mActivity != null && !mActivity.isFinishing()) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setTitle("正在下载");
            mProgressDialog.setMax(100);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        // write runs on the IO thread; its IOException reaches the error callback, which, like the
        // success callback, runs on the main thread.
        RetrofitHelper_Service.getInstance().download(mUrl)
                .subscribeOn(Schedulers.io())
                .map(body -> write(body, file))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDownloaded, e -> onFailed());
    }

    private File write(ResponseBody body, File file) throws IOException {
        // Creates the whole directory chain on the first download.
        if (!mDir.exists()) mDir.mkdirs();
        // A side file means a broken or rejected download never leaves a partial file under the
        // final name, which the cached-file check would otherwise find.
        File tmp = new File(mDir, file.getName() + ".tmp");
        // contentLength is -1 when the server sends no length; progress is then not shown.
        long total = body.contentLength();
        long done = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                if (total > 0 && mProgressDialog != null) {
                    // Example: 3,000,000 of 12,000,000 bytes gives 25. Multiplying before
                    // dividing, in long, keeps small fractions from truncating to 0.
                    int progress = (int) (done * 100 / total);
                    // Posted per chunk; the lambda rechecks the field because the main thread may
                    // dismiss and clear the dialog before the post runs.
                    mHandler.post(() -> {
                        if (mProgressDialog != null) mProgressDialog.setProgress(progress);
                    });
                }
            }
        }
        // A mismatched file is removed, and the exception ends in onFailed.
        if (!TextUtils.isEmpty(mFileMd5) && !mFileMd5.equalsIgnoreCase(md5(tmp))) {
            tmp.delete();
            throw new IOException("文件校验失败");
        }
        // renameTo may not replace an existing file on every filesystem, so the old one goes
        // first; a file still here is one that failed the MD5 check.
        if (file.exists()) file.delete();
        if (!tmp.renameTo(file)) throw new IOException("文件保存失败");
        return file;
    }

    private void onDownloaded(File file) {
        // The listener hears of success before any install dialog, for APKs and plain files alike.
        dismissProgress();
        if (mListener != null) mListener.onSuccess(file.getAbsolutePath());
        if (mIsApk) {
            // Without a live activity, the installer opens directly.
            if (mActivity != null && !mActivity.isFinishing()) {
                showInstallDialog(file);
            } else {
                install(file);
            }
        }
    }

    private void onFailed() {
        dismissProgress();
        if (mListener != null) mListener.onError();
        if (mIsApk) {
            // Only APK downloads show this toast; plain files rely on the listener.
            ToastUtil.showToastShort("更新包下载失败，请稍后重试");
            // A forced update asks again.
            if (mIsForce && mIsNeedShowView && mActivity != null && !mActivity.isFinishing()) {
                showUpdateDialog();
            }
        }
    }

    private void showInstallDialog(File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("下载完成")
                .setMessage("新版本已下载完成，是否立即安装？")
                .setCancelable(!mIsForce)
                .setPositiveButton("立即安装", null);
        if (!mIsForce) builder.setNegativeButton("稍后安装", null);
        // As in the update dialog, the click listener is replaced after show, so a forced install
        // prompt stays open and can be tapped again.
        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (!mIsForce) dialog.dismiss();
            install(file);
        });
    }

    private void install(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A file:// Uri in an Intent is refused by the default VM policy.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MyApplication.appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installer handles it, the toast shows where the APK is so it can be
            // installed by hand.
            ToastUtil.showToastShort("无法打开安装程序，安装包位于：" + file.getAbsolutePath());
        }
    }

    private void dismissProgress() {
        // dismiss can throw if the window is already gone, such as after the activity ended; that
        // is swallowed and the field is cleared either way.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        mProgressDialog = null;
    }

    private String fileName() {
        String name = Uri.parse(mUrl).getLastPathSegment();
        // A URL with no path segment, such as a bare host, falls back to its hashCode in hex,
        // giving one stable name per URL.
        return TextUtils.isEmpty(name) ? Integer.toHexString(mUrl.hashCode()) : name;
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            // Pads to 32 hex digits, since BigInteger drops leading zeros; a digest starting with
            // a zero byte would otherwise come out shorter.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            // Any read or digest error returns an empty string, which never equals a non-empty
            // expected MD5, so the file counts as wrong.
            return "";
        }
    }
}
