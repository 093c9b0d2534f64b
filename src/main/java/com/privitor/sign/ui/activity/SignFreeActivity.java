/*
 * Lets the user preview a typed name in a randomly chosen typeface and save that preview as a
 * JPEG. initData registers for EventBus, loads two asset fonts plus any font files recorded in
 * LitePal, disables saving and shows placeholder text. Saving becomes enabled only when a
 * MessageId.SHARE_SUCCESS event arrives on the main thread. A save that does not throw disables
 * the button again, so each successful save needs a fresh share event. The share buttons pass the
 * ShareModel to ShareSdkUtil with a per-channel integer.
 */
package com.privitor.sign.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feichongtech.permissions.manager.PermissionsManager;

import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.ShareModel;
import com.privitor.sign.bean.TypeFaceModel;
import com.privitor.sign.config.AppFileConfig;
import com.privitor.sign.config.MessageId;
import com.privitor.sign.util.BitmapUtil;
import com.privitor.sign.util.CommonUtils;
import com.privitor.sign.util.ShareSdkUtil;
import com.privitor.sign.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class SignFreeActivity extends BaseActivity {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.bt_free)
    Button btFree;
    @BindView(R.id.tv_sign_result)
    TextView tvSignResult;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.ll_share_qq)
    LinearLayout llShareQq;
    @BindView(R.id.ll_share_qqzone)
    LinearLayout ll_share_qqzone;
    @BindView(R.id.ll_share_fri)
    LinearLayout llShareFri;
    @BindView(R.id.ll_share_wx)
    LinearLayout llShareWx;

    /**
     * Filled once by loadTypefaces. The two asset fonts are added first, so showName always has at
     * least two entries to pick from.
     */
    private List<Typeface> typefaces = new ArrayList<>();
    ShareModel shareModel;
    String url = "http://download.example/download.php";

    @Override
    protected int initView() {
        return R.layout.activity_sign_free;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        setStatusBar(this, viewTop, true, true);
        tvTitle.setText("免费签名");

        shareModel = new ShareModel();
        shareModel.getObject();
        loadTypefaces();

        btSave.setEnabled(false);
        showName("签名设计");
    }

    private void loadTypefaces() {

        typefaces.add(Typeface.createFromAsset(getAssets(), "杨任东竹石体.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "贤二体.ttf"));

        // If a stored font file cannot be loaded, its LitePal row is deleted, so a missing or
        // unreadable file is dropped from this list and from later runs.
        List<TypeFaceModel> models = LitePal.findAll(TypeFaceModel.class);
        if (models != null) {
            for (TypeFaceModel model : models) {
                try {
                    typefaces.add(Typeface.createFromFile(model.getPath()));
                } catch (Exception e) {
                    model.delete();
                }

            }
        }


    }

    private void showName(String content) {


        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInputContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Math.random() is in [0, 1), so truncating its product with the list size always gives a
        // valid index. With 2 asset fonts and 3 stored ones, the index falls in 0 to 4. Each call
        // may pick a different font for the same text.
        int x = (int) (Math.random() * typefaces.size());

        tvSignResult.setText(content);
        tvSignResult.setTypeface(typefaces.get(x));
    }

    public void saveBitmap(View view) {

        if (view != null) {
            try {
                // The drawing cache of the passed view (here tvSignResult) is what gets written,
                // so the image matches the on-screen text and typeface.
                view.setDrawingCacheEnabled(true);
                Bitmap bitmap = view.getDrawingCache();

                // A random UUID file name under AppFileConfig's media directory keeps each save
                // from overwriting an earlier one.
                File file = BitmapUtil.saveBitmapAsFile(bitmap,
                        AppFileConfig.getMediaFile().getAbsolutePath() + "/" + UUID.randomUUID().toString() + ".jpg");

                if (file.exists()) {
                    MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.getAbsolutePath())));
                    ToastUtil.showToastLong("保存成功，文件已保存至您的相册。");
                }
                // Saving is disabled after any attempt that did not throw, even if the file does
                // not exist. An exception leaves the button enabled for a retry.
                btSave.setEnabled(false);
            } catch (Exception e) {
                ToastUtil.showToastLong("保存失败！");
                e.printStackTrace();
            }
        }

    }

    @OnClick({R.id.iv_back, R.id.bt_free, R.id.bt_save, R.id.ll_share_qq,
            R.id.ll_share_fri, R.id.ll_share_wx, R.id.ll_share_qqzone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_free:
                // Generation runs only for non-empty text that CommonUtils.checkEdit accepts
                // together with "master"; otherwise the preview is left unchanged.
                if (!TextUtils.isEmpty(etInputContent.getText().toString())) {
                    String name = etInputContent.getText().toString();
                    if (CommonUtils.checkEdit(name, "master"))
                        showName(name);
                }
                break;
            case R.id.bt_save://保存
                // Storage permission is requested through PermissionsManager. Only a granted
                // result saves the preview view; a refusal shows a toast instead.
                PermissionsManager.INSTANCE.init()
                        .setPermissionsData("下载签名到本地，我们需要您的存储权限。", new ArrayList<>())
                        .setPermissionsSdList(true)
                        .request(this, result -> {
                            if (result) {
                                saveBitmap(tvSignResult);
                            } else {
                                ToastUtil.showToastLong("您拒绝我们的权限。我们无法为您服务哦！");
                            }
                            return null;
                        });


                break;
            // The WeChat buttons call shareTOweixin with 0 for ll_share_wx and 1 for ll_share_fri.
            // The QQ buttons call shareToQQ with 2 for ll_share_qq and 1 for ll_share_qqzone.
            case R.id.ll_share_wx:
                ShareSdkUtil.getInstance().shareTOweixin(this, 0, shareModel);
                break;

            case R.id.ll_share_qq:
                ShareSdkUtil.getInstance().shareToQQ(this, 2, shareModel);
                break;
            case R.id.ll_share_qqzone:
                ShareSdkUtil.getInstance().shareToQQ(this, 1, shareModel);
                break;
            case R.id.ll_share_fri:
                ShareSdkUtil.getInstance().shareTOweixin(this, 1, shareModel);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EventBusMessage message) {
        // Any other message id is ignored. This is the only place where the save button becomes
        // enabled.
        if (message.getMessageId() == MessageId.SHARE_SUCCESS) {
            btSave.setEnabled(true);
        }
    }
}
