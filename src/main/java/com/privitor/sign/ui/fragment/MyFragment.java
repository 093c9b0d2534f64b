/*
 * Builds the account tab: it shows the signed-in user's avatar and nickname and routes taps on its
 * rows to agreement pages, web lists, sharing, feedback, records, about, cache clearing, a version
 * check, account cancellation and a full wipe of app data. Login state is read from MyApplication
 * on every onResume, so the header and logout controls match whatever changed while the fragment
 * was paused. Most rows reach onViewClicked through the binding class; the four agreement and list
 * rows get lambdas in initData instead. Account cancellation and the update check run on the io
 * scheduler and deliver results on the main thread through BaseObserver callbacks.
 */
package com.privitor.sign.ui.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privitor.sign.R;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.ShareModel;
import com.privitor.sign.bean.VersionModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.config.AppFileConfig;
import com.privitor.sign.config.MessageId;
import com.privitor.sign.custom.DialogManager;
import com.privitor.sign.dialog.WithdraDialog;
import com.privitor.sign.helper.DialogMaker;
import com.privitor.sign.helper.download.DownloadManager;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.http.RetrofitHelper_Buss;
import com.privitor.sign.servertool.ServerH5Activity;
import com.privitor.sign.ui.activity.AboutUsActitivy;
import com.privitor.sign.ui.activity.AdviceActivity;
import com.privitor.sign.ui.activity.RecordActivity;
import com.privitor.sign.ui.activity.UserAgreementActivity;
import com.privitor.sign.util.DeviceUtil;
import com.privitor.sign.util.FileUtil;
import com.privitor.sign.util.PackageUtil;
import com.privitor.sign.util.ShareSdkUtil;
import com.privitor.sign.util.ToastUtil;
import com.privitor.sign.util.URLConfig;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MyFragment extends BaseFragment {
    /**
     * Shown only while a user is logged in; onResume switches it between VISIBLE and GONE on each
     * resume.
     */
    @BindView(R.id.bt_login_out)
    Button bt_login_out;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * Tapping this opens the account-cancellation confirmation; like the logout button, it is
     * hidden when nobody is logged in.
     */
    @BindView(R.id.tv_user_cancle)
    TextView tv_user_cancle;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.ll_user_top)
    LinearLayout llUserTop;
    @BindView(R.id.ll_my_order)
    LinearLayout llMyOrder;
    @BindView(R.id.ll_qq_service)
    LinearLayout llQqService;
    @BindView(R.id.ll_advice)
    LinearLayout llAdvice;
    @BindView(R.id.ll_check_version)
    LinearLayout llCheckVersion;
    @BindView(R.id.fp_as_withdraw)
    LinearLayout fp_as_withdraw;
    /**
     * This row and the three below get their click handlers in initData, not in onViewClicked, so
     * the binding class attaches no listener to them.
     */
    @BindView(R.id.ll_userUrl)
    LinearLayout ll_userUrl;
    @BindView(R.id.ll_privateUrl)
    LinearLayout ll_privateUrl;
    @BindView(R.id.lluserManifestUrl)
    LinearLayout lluserManifestUrl;
    @BindView(R.id.lluserManifestShareUrl)
    LinearLayout lluserManifestShareUrl;


    /**
     * Created once in initData and handed as is to the bottom share sheet whenever the share row
     * is tapped.
     */
    ShareModel shareModel;

    @Override
    protected int initView() {
        return R.layout.fragment_my;
    }


    /**
     * Runs after the views are bound, so the bound row fields are non-null here and listeners can
     * be attached.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        shareModel = new ShareModel();
        // The result is not stored; shareModel itself is what is later passed to the share sheet.
        shareModel.getObject();


        ll_userUrl.setOnClickListener(view -> {
            Intent intent = new Intent(requireContext(), UserAgreementActivity.class);
            // Both agreement rows open the same activity; only the "title" extra differs, so that
            // extra is what tells the two pages apart.
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        });

        ll_privateUrl.setOnClickListener(view -> {
            Intent intent = new Intent(requireContext(), UserAgreementActivity.class);
            intent.putExtra("title", "隐私协议");
            startActivity(intent);
        });

        lluserManifestUrl.setOnClickListener(view -> {
            Fhad_WebPageActivity.openActivity(requireActivity(), URLConfig.userManifestUrl, "个人信息清单");
        });

        lluserManifestShareUrl.setOnClickListener(view -> {
            Fhad_WebPageActivity.openActivity(requireActivity(), URLConfig.userManifestShareUrl, "第三方信息共享清单");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Avatar loading uses a circle crop and falls back to the default icon on load error; when
        // logged out, the same default icon is set directly and the name shows a login prompt.
        if (MyApplication.getContext().isLogin()) {
            Glide.with(getContext()).load(MyApplication.getContext().mUser.getAvatar()).apply(RequestOptions.circleCropTransform().error(R.mipmap.user_icon_default)).into(ivUserIcon);
            tvUserName.setText(MyApplication.getContext().mUser.getNickname());
            bt_login_out.setVisibility(View.VISIBLE);
            tv_user_cancle.setVisibility(View.VISIBLE);
        } else {
            ivUserIcon.setImageResource(R.mipmap.user_icon_default);
            tvUserName.setText("点击登录");
            bt_login_out.setVisibility(View.GONE);
            tv_user_cancle.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.tv_user_cancle, R.id.bt_login_out, R.id.fp_as_withdraw, R.id.ll_share, R.id.ll_user_top, R.id.ll_my_order, R.id.ll_qq_service,
            R.id.ll_advice, R.id.ll_check_version,R.id.ll_record, R.id.ll_clear_cache, R.id.ll_common_question,
            R.id.ll_about_us})
    public void onViewClicked(View view) {
        // Rows that need an account (orders, records) check isLogin first and otherwise call
        // setUserLogout; the share, advice, about and version rows work without a login.
        switch (view.getId()) {
            case R.id.tv_user_cancle:
                showDestroyUserDialog(getContext());
                break;
            case R.id.fp_as_withdraw:
                showWithdrawDialog();
                break;
            case R.id.ll_clear_cache:
                // size is refreshed before the check, so a cache emptied earlier is measured
                // again; when it is 0 only a toast is shown and no dialog appears.
                setCacheSize();
                if (size != 0) {
                    DialogMaker.showAlterDialog(getContext(), "确定清除缓存？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes everything under the app's base directory, the same folder
                            // whose size was just measured.
                            FileUtil.deleteFolderFile(AppFileConfig.getBaseDir().getAbsolutePath(), true);
                            ToastUtil.showToastShort("缓存清理成功");
                        }
                    });
                } else {
                    ToastUtil.showToastShort("应用很干净，不需要清理！");
                }
                break;
            case R.id.bt_login_out:
                MyApplication.getContext().setUserLogout(getActivity(), false);
                break;
            case R.id.ll_share:
                ShareSdkUtil.getInstance().shareFromBottom(getActivity(), shareModel);
                break;
            case R.id.ll_user_top:
                // A tap on the header only acts when nobody is logged in; for a logged-in user it
                // does nothing.
                if (!MyApplication.getContext().isLogin()) {
                    MyApplication.getContext().setUserLogout(getActivity(), false);
                }
                break;
            case R.id.ll_my_order:
                if (MyApplication.getContext().isLogin()) {
                    // Instead of opening a screen, this posts GO_SIGN on the default EventBus so
                    // some other subscriber can react.
                    EventBus.getDefault().post(new EventBusMessage(MessageId.GO_SIGN, null));
                } else {
                    MyApplication.getContext().setUserLogout(getActivity(), false);
                }
                break;
            case R.id.ll_record:
                if (MyApplication.getContext().isLogin()) {
                    startActivity(new Intent(getContext(), RecordActivity.class));
                } else {
                    MyApplication.getContext().setUserLogout(getActivity(), false);
                }
                break;
            case R.id.ll_qq_service:
                // When AdvertConfig.freeTimeModel is set, service opens the in-app H5 page;
                // otherwise it falls back to DeviceUtil.goToQQ.
                if (AdvertConfig.freeTimeModel != null) {
                    startActivity(new Intent(getContext(), ServerH5Activity.class));
                } else {
                    DeviceUtil.goToQQ();
                }
                break;
            case R.id.ll_advice:
                startActivity(new Intent(getContext(), AdviceActivity.class));
                break;

            case R.id.ll_check_version:
                // Passing true makes the check report its outcome visibly: a dialog when already
                // up to date, a toast on failure.
                getNewVersion(true);
                break;
            case R.id.ll_about_us:
                startActivity(new Intent(getContext(), AboutUsActitivy.class));
                break;

        }
    }

    /**
     * A new dialog is built on every tap of the withdraw row; this field only holds the latest
     * one.
     */
    private WithdraDialog withdraDialog;

    private void showWithdrawDialog() {
        withdraDialog = new WithdraDialog(getContext(), R.style.Dialog_Fullscreen);

        withdraDialog.setOkCall(new WithdraDialog.OkCall() {

            @Override
            public void OkCall() {
                // The wipe starts only after the user confirms in the dialog's OK callback.
                CancelData();
            }

        });
        withdraDialog.show();
    }

    private ProgressDialog loadingDialog;

    // 清除数据
    private void CancelData() {
        // Shown for about one second before the wipe, so the user sees feedback before the app's
        // data disappears.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("清除中，请稍后。。。");
        loadingDialog.show();

        // The TimerTask runs on the Timer's own thread after 1000 ms, not on the main thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                ActivityManager am = (ActivityManager) MyApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                // clearApplicationUserData wipes all of this app's local data; the system also
                // stops the app, so nothing after this call can be relied on to run.
                am.clearApplicationUserData();
            }
        }, 1000);

    }

    private void setCacheSize() {
        // Stores the folder size into the size field, which the clear-cache branch reads right
        // after this call.
        size = FileUtil.getFolderSize(AppFileConfig.getBaseDir());
    }

    /**
     * Holds the last measured cache size; 0 means nothing to clear.
     */
    long size;

    public void destroyUser() {
        // Only the success path is handled here; the user is logged out only after the server
        // accepts the cancellation request.
        RetrofitHelper.getInstance().userCancel().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new BaseObserver<BaseModel<Object>>() {
            @Override
            public void success(BaseModel<Object> model) {
                MyApplication.getContext().setUserLogout(getActivity(), false);
            }
        });
    }

    public void showDestroyUserDialog(Context context) {
        // The confirmation only offers yes and no; "yes" calls destroyUser, "no" just closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否确认注销？（注销账户后所有数据都将删除）");
        // 添加选择按钮并注册监听
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                destroyUser();
            }
        });
        builder.setNegativeButton("否", null);
        // 不可取消
        builder.setCancelable(false);
        // 显示对话框
        builder.show();
    }

    /**
     * @param showLoading 是否需要显示loading弹窗
     */
    public void getNewVersion(boolean showLoading) {
        // Sends the package name and channel so the server can answer with the update meant for
        // this build.
        RetrofitHelper_Buss.getInstance().GetAppUpdate(PackageUtil.getInstance().getPackageName(), PackageUtil.getInstance().getChannel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<VersionModel>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The progress dialog is shown on subscribe whether or not showLoading is
                        // set.
                        MyApplication.getContext().showProgress(getActivity(), "正在检查更新", true);
                    }

                    @Override
                    public void success(BaseModel<VersionModel> model) {
                        if (model.getData() != null) {
                            VersionModel data = model.getData();
                            int versionCode = data.getVersionCode();
                            // Compares integer version codes: for example, server 12 against
                            // installed 11 starts the download flow, while 11 against 11 (or null
                            // data) falls through to the up-to-date branch.
                            if (versionCode > PackageUtil.getInstance().getVersionCode()) {
                                // The download starts only if storage write permission is granted;
                                // a denial silently ends the flow with no dialog.
                                getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                                    if (granted) {
                                        new DownloadManager().setActivity(getActivity())
                                                .setIsUpdate(data.getIsUpdate())//是否更新
                                                .setMarketPackages(data.getMarketPackages())//应用商店
                                                .setIsNeedShowView(true)//是否需要展示进度条
                                                .setTitleStr(data.getVersion())//版本号
                                                .setLabel(data.getDescription())//更新描述
                                                .setFileMd5(data.getMd5())//md5
                                                .setUrl(data.getAppUrl())//应用地址
                                                .start();//开启更新
                                    }
                                });
                                // Returning here skips the "already up to date" dialog, which
                                // otherwise follows any case without a newer version.
                                return;
                            }
                        }
                        // Reached when data is null or the server version is not newer; the notice
                        // appears only for a check the user started.
                        if (showLoading) {
                            DialogManager.showCommonDialog(getActivity(), "提示", "当前已是最新版本，不需要更新啦，谢谢！", "好的", null);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        if (showLoading) {
                            // Shows the throwable's own message as the toast, after the base class
                            // has done its own failure handling.
                            ToastUtil.showToastShort(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The progress dialog is hidden here only when showLoading is true.
                        if (showLoading) {
                            MyApplication.getContext().hideProgress();
                        }
                    }
                });
    }
}
