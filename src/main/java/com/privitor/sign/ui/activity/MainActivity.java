/*
 * Hosts the app's bottom-tab shell. It swaps five content fragments in one container and recolours
 * the tab bar to match. At startup it also fires a batch of background requests whose replies are
 * cached or acted on. initData counts launches, registers for EventBus messages, shows the home
 * tab, then calls getTabConfig, which issues config, font, share, advert, version and contact
 * requests on the io scheduler and handles each reply on the main thread. The tab-config reply
 * stores a switched-on ConfigModel in mConfigModel, which replaceFragment later reads to draw and
 * build the web tab. Tab clicks, EventBus messages and startup all switch screens through
 * replaceFragment.
 */
package com.privitor.sign.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.AdvertControlModel;
import com.privitor.sign.bean.ConfigModel;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.ShareModel;
import com.privitor.sign.bean.TypeFaceModel;
import com.privitor.sign.bean.VersionModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.bean.request.AdRequestModel;
import com.privitor.sign.config.AppFileConfig;
import com.privitor.sign.config.MessageId;
import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.custom.ClosedAdvertDialog;
import com.privitor.sign.helper.download.DownloadManager;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.http.RetrofitHelper_Buss;
import com.privitor.sign.ui.fragment.HomeFragment;
import com.privitor.sign.ui.fragment.HtmlFragment;
import com.privitor.sign.ui.fragment.MyFragment;
import com.privitor.sign.ui.fragment.OrderFragment;
import com.privitor.sign.ui.fragment.SignType2Fragment;
import com.privitor.sign.util.PackageUtil;
import com.privitor.sign.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.thl.thl_advertlibrary.dialog.AppActiveAdvertDialog;
import com.thl.thl_advertlibrary.helper.TTExpressAdvHelper;
import com.thl.thl_advertlibrary.network.Fhad_HttpMethodUtils;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.utils.AdvertUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 功能描述：首页
 */

public class MainActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife from activity_main; each tab has an icon, a label and a clickable
     * container whose id onViewClicked switches on.
     */
    @BindView(R.id.fl_fragment)
    FrameLayout flFragment;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.iv_tab_home)
    ImageView ivTabHome;
    @BindView(R.id.tv_tab_home)
    TextView tvTabHome;
    @BindView(R.id.ll_tab_home)
    LinearLayout llTabHome;
    @BindView(R.id.iv_tab_classic)
    ImageView ivTabClassic;
    @BindView(R.id.tv_tab_classic)
    TextView tvTabClassic;
    @BindView(R.id.ll_tab_classic)
    LinearLayout llTabClassic;
    @BindView(R.id.iv_tab_custom)
    ImageView ivTabCustom;
    @BindView(R.id.tv_tab_custom)
    TextView tvTabCustom;
    @BindView(R.id.ll_tab_custom)
    LinearLayout llTabCustom;
    @BindView(R.id.iv_tab_web)
    ImageView ivTabWeb;
    @BindView(R.id.tv_tab_web)
    TextView tvTabWeb;
    @BindView(R.id.ll_tab_web)
    LinearLayout llTabWeb;
    @BindView(R.id.iv_tab_my)
    ImageView ivTabMy;
    @BindView(R.id.tv_tab_my)
    TextView tvTabMy;
    @BindView(R.id.ll_tab_my)
    LinearLayout llTabMy;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;

    /**
     * Tags naming each tab; replaceFragment uses them both as switch cases and as FragmentManager
     * tags, so a fragment added under one tag is found again by findFragmentByTag on later
     * switches.
     */
    public final String GO_HOME = "go_Home";
    public final String GO_CLASSIC = "go_classic";
    public final String GO_CUSTOM = "go_custom";
    public final String GO_WEB = "go_web";
    public final String GO_MY = "go_my";

    /**
     * Web-tab config taken from the tab-config reply; null until a reply arrives with an entry
     * whose is_switch is 1, and overwritten by each such entry.
     */
    private ConfigModel mConfigModel;
    /**
     * Fragment currently shown in fl_fragment; replaceFragment hides it before showing or adding
     * the next one.
     */
    private Fragment currentFragment;

    private String qqServe = "100000000";

    @Override
    protected int initView() {
        return R.layout.activity_main;
    }

    /**
     * Runs once per activity creation: it refreshes advert data, prepares the exit dialog, updates
     * the launch count, then shows the first tab and starts the startup requests.
     */
    @Override
    protected void initData() {
        Fhad_HttpMethodUtils.updateAdvert(this);
        // Must exist before any back press, because onBackPressed calls isShowing on it without a
        // check.
        closedAdvertDialog = new ClosedAdvertDialog(this);
        // Read-increment-write of the stored launch count, e.g. a stored 4 becomes 5.
        int useTimes = PreferenceConfig.getKeyValue("number_of_use", Integer.class);
        useTimes++;
        PreferenceConfig.setKeyValue("number_of_use", useTimes);
        // Registration lets EventMessage receive tab-switch messages posted by other screens.
        EventBus.getDefault().register(this);
        setStatusBar(this, null, true, true);
        // The home tab is shown before the config requests start, so the screen has content while
        // they are in flight; mConfigModel is still null here, so the web-icon reload in
        // replaceFragment is skipped.
        replaceFragment(GO_HOME);
        getTabConfig();
        showAdvertAppDialog();
    }





    /**
     * Requests an express advert for the quit slot, whose callbacks only log. Then it shows the
     * app-activation dialog: an existing dialog is shown again as is; otherwise a new one is built
     * from the first cached advert for the mainadmulti location. Nothing is shown when no such
     * advert is cached.
     */
    private void showAdvertAppDialog() {

        new TTExpressAdvHelper(this,"quit").showAdvert(new TTExpressAdvHelper.TTExpressAdvListener() {
            @Override
            public void onSkip() {
                Log.d("TTTT","onSkip~~~");
            }

            @Override
            public void onNetworkError() {
                Log.d("TTTT","onNetworkError~~~");
            }
        });

        if(advertAppDialog!=null){
            advertAppDialog.show();
            return;
        }
        AdvertModel advertListBean = AdvertUtils.searchFirstAdvertByLocation("mainadmulti");
        if(advertListBean!=null){
            Log.d("YYYYY",""+advertListBean.toString());
            advertAppDialog = new AppActiveAdvertDialog(this,advertListBean);
            advertAppDialog.show();
        }else{
            Log.d("Fhad_HttpMethodUtils","buttonAdvertList:"+"99999999");
        }
    }

    /**
     * 切换内容区域
     */
    private void replaceFragment(String tag) {
        // Tab styling is reset first, so the highlighted tab always matches the requested tag.
        tabSelected(tag);
        //根据需要替换选中和未选中时的图标
        if (mConfigModel != null) {
            // tabSelected has no local images for the web tab, so its icon comes from the server
            // config: the selected icon only when the tag is GO_WEB. For example, switching to
            // GO_MY reloads the plain icon.
            Glide.with(this).load(tag.equals(GO_WEB) ? mConfigModel.getSelect_icon() : mConfigModel.getIcon()).into(ivTabWeb);
        }

        if (currentFragment != null) {
            // commitAllowingStateLoss lets a switch go through even after the activity's state has
            // been saved, such as from a late EventBus message; in that case the transaction is
            // not kept in the saved state.
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        }
        // Looking up by tag reuses a fragment added earlier, so each tab keeps its fragment and
        // its state across switches instead of being rebuilt.
        currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment == null) {
            switch (tag) {
                case GO_HOME:
                    currentFragment = new HomeFragment();
                    break;
                case GO_CLASSIC:
                    currentFragment = new SignType2Fragment();
                    break;
                case GO_CUSTOM:
                    currentFragment = new OrderFragment();
                    break;
                case GO_WEB:
                    // Built from the title and url in mConfigModel; setTabView makes the web tab
                    // visible only after storing that model.
                    currentFragment = HtmlFragment.getInstance(mConfigModel.getShow_name(), mConfigModel.getUrl());
                    break;
                case GO_MY:
                    currentFragment = new MyFragment();
                    break;
            }
            // Added under its tag so the lookup above finds it on the next switch to this tab.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, currentFragment, tag).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Sets every label to the unselected colour and every local icon to its unselected image, then
     * highlights only the tab matching tag. The web tab gets only its label colour here.
     */
    private void tabSelected(String tag) {
        //tab全部未选中
        tvTabHome.setTextColor(getResources().getColor(R.color.tab_text_color_unselect));
        tvTabClassic.setTextColor(getResources().getColor(R.color.tab_text_color_unselect));
        tvTabCustom.setTextColor(getResources().getColor(R.color.tab_text_color_unselect));
        tvTabWeb.setTextColor(getResources().getColor(R.color.tab_text_color_unselect));
        tvTabMy.setTextColor(getResources().getColor(R.color.tab_text_color_unselect));
        ivTabHome.setImageResource(R.mipmap.tab_home_unselect);
        ivTabClassic.setImageResource(R.mipmap.icon_fenlei_unselect);
        ivTabCustom.setImageResource(R.mipmap.tab_custom_unselect);
        ivTabMy.setImageResource(R.mipmap.tab_user_unselect);
        //根据切换的标识将对应的设置为选中状态
        switch (tag) {
            case GO_HOME:
                tvTabHome.setTextColor(getResources().getColor(R.color.app_theme_color));
                ivTabHome.setImageResource(R.mipmap.tab_home_select);
                break;
            case GO_CLASSIC:
                tvTabClassic.setTextColor(getResources().getColor(R.color.app_theme_color));
                ivTabClassic.setImageResource(R.mipmap.icon_fenlei_select);
                break;
            case GO_CUSTOM:
                tvTabCustom.setTextColor(getResources().getColor(R.color.app_theme_color));
                ivTabCustom.setImageResource(R.mipmap.tab_custom_select);
                break;
            case GO_WEB:
                tvTabWeb.setTextColor(getResources().getColor(R.color.app_theme_color));
                break;
            case GO_MY:
                tvTabMy.setTextColor(getResources().getColor(R.color.app_theme_color));
                ivTabMy.setImageResource(R.mipmap.tab_user_select);
                break;
        }
    }

    /**
     * Maps each container id to its tab tag; the click listeners themselves are attached by
     * MainActivity_ViewBinding.
     */
    @OnClick({R.id.ll_tab_home, R.id.ll_tab_classic, R.id.ll_tab_custom, R.id.ll_tab_web, R.id.ll_tab_my})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_home:
                replaceFragment(GO_HOME);
                break;
            case R.id.ll_tab_classic:
                replaceFragment(GO_CLASSIC);
                break;
            case R.id.ll_tab_custom:
                replaceFragment(GO_CUSTOM);
                break;
            case R.id.ll_tab_web:
                replaceFragment(GO_WEB);
                break;
            case R.id.ll_tab_my:
                replaceFragment(GO_MY);
                break;
        }
    }

    /**
     * Back never finishes the activity from here: it only shows the exit advert dialog, and does
     * nothing while that dialog is already showing.
     */
    @Override
    public void onBackPressed() {
        if(!closedAdvertDialog.isShowing()){
            closedAdvertDialog.show();
        }
    }

    /**
     * 获取配置信息
     */
    private void getTabConfig() {
        //1、显示开关
        requestConfig();
        //2、字体下载。配置list中类型为 delete 的，删除该文件
        requestFontConfit();
        //3、获取分享配置
        requestShareConfig();

        // Each request starts without waiting for the one before it, so replies can arrive in any
        // order and each handler updates only its own cache or view.
        getIndexAdvert();

        // false keeps the startup check silent: no toast when already up to date, and no progress
        // to hide.
        getNewVersion(false);

        requestQQServe();
    }

    /**
     * Caches the share settings through saveObject. The cached copy is cleared when the reply has
     * no data or the request fails, so an old share config is not kept. The timeout turns a reply
     * slower than one second into an error.
     */
    private void requestShareConfig() {
        RetrofitHelper.getInstance().shareConfig()
                .subscribeOn(Schedulers.io())
                .timeout(1,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<ShareModel>>() {
                    @Override
                    public void success(BaseModel<ShareModel> response) {
                        if (response.getData() != null) {
                            ShareModel shareModel = response.getData();
                            shareModel.saveObject();
                        } else {
                            ShareModel shareModel = new ShareModel();//清理历史数据
                            shareModel.clearObject();
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        ShareModel shareModel = new ShareModel();//清理历史数据
                        shareModel.clearObject();
                    }
                });
    }

    /**
     * Fetches the font list and passes any non-empty list to downLoadTypeFace. There is no
     * onFailed override here, so a failure gets only BaseObserver's handling.
     */
    private void requestFontConfit() {
        RetrofitHelper.getInstance().getFontConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<List<ConfigModel>>>() {
                    @Override
                    public void success(BaseModel<List<ConfigModel>> response) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            //下载字体
                            downLoadTypeFace(response.getData());
                        }
                    }
                });
    }

    /**
     * Starts one background download per entry, with no dialog or toast, into the app download
     * folder, passing the entry's MD5 along. On success, an entry whose option is delete has its
     * downloaded file removed. Any other entry is recorded as a TypeFaceModel row, unless a row
     * with the same path and name already exists, so a repeated config adds no duplicate rows.
     */
    private void downLoadTypeFace(List<ConfigModel> data) {
        for (ConfigModel model : data) {
            new DownloadManager().setDownloadResultListener(new DownloadManager.DownloadResultListener() {
                @Override
                public void onSuccess(String location) {
                    //生成字体数据库
                    if (TextUtils.equals(model.getOption(), "delete")) {//表示删除
                        new File(location).delete();
                    } else {
                        TypeFaceModel typeFaceModel = new TypeFaceModel();
                        typeFaceModel.setPath(location);
                        typeFaceModel.setName(model.getShow_name());
                        if (LitePal.where("path = ? and name = ?", typeFaceModel.getPath() + "", typeFaceModel.getName() + "")
                                .findFirst(TypeFaceModel.class) == null) {
                            typeFaceModel.save();
                        }
                    }
                }

                @Override
                public void onError() {

                }
            }).setActivity(this)
                    .setIsNeedShowView(false)//不显示下载弹窗，后台下载
                    .setFileMd5(model.getFile_md5())
                    .setToast(false)
                    .setUrl(model.getUrl(), AppFileConfig.getDownloadFile())
                    .start();
        }
    }

    /**
     * 底部tab的分类
     */
    private void requestConfig() {
        RetrofitHelper.getInstance().getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<List<ConfigModel>>>() {
                    @Override
                    public void success(BaseModel<List<ConfigModel>> response) {
                        if (response.getData() != null) {
                            setTabView(response.getData());
                        }
                    }
                });
    }

    /**
     * Each entry with is_switch equal to 1 shows the web tab and overwrites mConfigModel, so when
     * several are switched on the last one wins. For example, flags 0, 1, 1 leave the third entry
     * stored. If none is switched on, the web tab keeps whatever visibility the layout gave it.
     */
    private void setTabView(List<ConfigModel> data) {
        for (ConfigModel model : data) {
            if (model.getIs_switch() == 1) {
                mConfigModel = model;
                llTabWeb.setVisibility(View.VISIBLE);
                Glide.with(this).load(mConfigModel.getIcon()).into(ivTabWeb);
                tvTabWeb.setText(model.getShow_name());
            }
        }
    }

    /**
     * Sends a JSON advert request for place 0 with the stored login id, package name, version code
     * and device id, then caches the returned advert control settings. On failure the cached
     * settings are cleared. A reply with no data leaves the previous cache untouched.
     */
    private void getIndexAdvert() {
        AdRequestModel mAdRequestModel = new AdRequestModel();
        mAdRequestModel.setAdPlace(0);
        mAdRequestModel.setUserID(PreferenceConfig.getKeyValue("use_of_login", String.class));
        mAdRequestModel.setAppPackage(PackageUtil.getInstance().getPackageName());
        mAdRequestModel.setVersionCode(PackageUtil.getInstance().getVersionCode());
        mAdRequestModel.setmCode(PackageUtil.getInstance().getDeviceId(this));
        RetrofitHelper_Buss.getInstance().GetAppAD(new Gson().toJson(mAdRequestModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<AdvertControlModel>>() {
                    @Override
                    public void success(BaseModel<AdvertControlModel> response) {
                        if (response.getData() != null) {
                            AdvertControlModel controlModel = response.getData();
                            controlModel.saveObject();
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        AdvertControlModel controlModel = new AdvertControlModel();//清理历史数据
                        controlModel.clearObject();
                    }
                });
    }

    /**
     * advertAppDialog is created on first need by showAdvertAppDialog and reused on later calls;
     * closedAdvertDialog is created in initData and shown by onBackPressed.
     */
    AppActiveAdvertDialog advertAppDialog;
    ClosedAdvertDialog closedAdvertDialog;
    /**
     * Asks the update service about this package and channel, and calls needUpdate only when the
     * server's version code is higher than the installed one. For example, 12 against 11 starts an
     * update, while 11 against 11 does not. isShowLoading gates the up-to-date and error toasts
     * and the hiding of the application's progress on completion.
     */
    public void getNewVersion(boolean isShowLoading) {
        RetrofitHelper_Buss.getInstance().GetAppUpdate(PackageUtil.getInstance().getPackageName(),PackageUtil.getInstance().getChannel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<VersionModel>>() {
                    @Override
                    public void success(BaseModel<VersionModel> response) {
                        if (response.getData() != null) {
                            VersionModel versionModel = response.getData();
                            if (versionModel.getVersionCode() > PackageUtil.getInstance().getVersionCode()) {
                                needUpdate(versionModel);
                            } else {
                                if(isShowLoading) ToastUtil.showToastShort("当前已是最新版本！");
                            }
                        } else {
                            if(isShowLoading) ToastUtil.showToastShort("当前已是最新版本！");
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        if (isShowLoading) ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (isShowLoading) MyApplication.getContext().hideProgress();
                    }
                });
    }

    /**
     * Hands the version reply to DownloadManager with its dialog shown, passing the forced-update
     * flag, market packages, version title, description, MD5 and app URL.
     */
    public void needUpdate(VersionModel updateModel) {
        new DownloadManager().setActivity(this)
                .setIsUpdate(updateModel.getIsUpdate())
                .setMarketPackages(updateModel.getMarketPackages())
                .setIsNeedShowView(true)
                .setTitleStr(updateModel.getVersion())
                .setLabel(updateModel.getDescription())
                .setFileMd5(updateModel.getMd5())
                .setUrl(updateModel.getAppUrl())
                .start();
    }

    /**
     * 联系客服
     */
    private void requestQQServe() {
        // Stores the reply's contact value in preferences under qq_serve. The data is typed as
        // Object, so Gson delivers a JSON object as a LinkedTreeMap, which is why the map cast and
        // the String cast on contact are needed.
        RetrofitHelper.getInstance().getContact()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<Object>>() {
                    @Override
                    public void success(BaseModel<Object> response) {
                        if (response.getData() != null) {
                            PreferenceConfig.setKeyValue("qq_serve", (String) ((LinkedTreeMap) response.getData()).get("contact"));
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread, so it can run fragment transactions directly. GO_SIGN and
     * GO_GOODS both open the custom tab, GO_CLASSIC and GO_HOME open their own tabs, and any other
     * id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMessage(EventBusMessage messageEvent) {
        if (MessageId.GO_SIGN == messageEvent.getMessageId()) {
            replaceFragment(GO_CUSTOM);
        }
        if (MessageId.GO_GOODS == messageEvent.getMessageId()) {
            replaceFragment(GO_CUSTOM);
        }
        if (MessageId.GO_CLASSIC == messageEvent.getMessageId()) {
            replaceFragment(GO_CLASSIC);
        }
        if (MessageId.GO_HOME == messageEvent.getMessageId()) {
            replaceFragment(GO_HOME);
        }
    }
}
