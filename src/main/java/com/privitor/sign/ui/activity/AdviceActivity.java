/*
 * Collects user feedback: typed text with a live length counter, plus up to three album photos
 * shown in a four-column grid. imgPath is the list shared by the picker, the grid callbacks and
 * the upload. The grid starts with one holder whose check callback asks for storage permission and
 * opens the album through the base class photo helper. The picked image comes back in
 * onActivityResult, which adds its path to imgPath and appends a new holder. Submit sends the text
 * and every path in imgPath as one multipart request.
 */
package com.privitor.sign.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.feichongtech.permissions.manager.PermissionsManager;

import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.custom.DialogManager;
import com.privitor.sign.custom.recyclerview.Base.RecycleViewCallBack;
import com.privitor.sign.custom.recyclerview.RecyclerAdapter;
import com.privitor.sign.holder.ImgDataHolder;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper_Img;
import com.privitor.sign.util.FileUtil;
import com.privitor.sign.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AdviceActivity extends BaseActivity {

    EditText et_input_content;
    private LinearLayout ll_content_advice;
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView bt_back;
    RecyclerView recyclerView;
    RecyclerAdapter mAdapter;
    TextView tv_ems_balance;


    @Override
    protected int initView() {
        return R.layout.activity_advice;
    }

    @Override
    protected void initData() {
        // mView is assigned inline while it is passed to setStatusBar.
        setStatusBar(AdviceActivity.this, mView = findViewById(R.id.view_top), true, true);
        ll_content_advice = findViewById(R.id.ll_content_advice);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");

        iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_input_content = findViewById(R.id.et_input_content);
        recyclerView = findViewById(R.id.recycler_view);
        tv_ems_balance = findViewById(R.id.tv_ems_balance);
        recyclerView.setLayoutManager(new GridLayoutManager(AdviceActivity.this, 4));
        // Not fixed size, because holders are added and removed as images change.
        recyclerView.setHasFixedSize(false);
        mAdapter = new RecyclerAdapter(AdviceActivity.this);
        recyclerView.setAdapter(mAdapter);
        // Seeds the grid with a holder that is never put into imgPath, so it is never uploaded.
        addHolder("");
        findViewById(R.id.bt_confirm).setOnClickListener(view -> {
            // Passes the live list, so the upload includes whatever images are present at the
            // moment of the click.
            submitAdvice(et_input_content, imgPath);
        });

        et_input_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed from the full text on every edit, e.g. "hello" shows "5/200". The
                // watcher only displays the count and does not trim input.
                tv_ems_balance.setText(editable.toString().length() + "/200");
            }
        });
    }

    /**
     * Paths are kept in pick order, and that order sets each part's img[i] index at upload.
     */
    List<String> imgPath = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick ends here and leaves imgPath and the grid unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // picture picked from the album
            case REQUEST_CODE_DICM:
                // The content Uri is turned into a file path because newPart later opens it as a
                // File.
                String path = FileUtil.getRealFilePath(this, data.getData());
                Log.i("lixian", "路径：" + path);
                // The path goes into the list and into a new grid holder together, keeping both in
                // step.
                imgPath.add(path);
                addHolder(path);
                break;
        }

    }

    private void addHolder(String path) {
        ImgDataHolder imgDataHolder = new ImgDataHolder(path);
        imgDataHolder.setCallBack(new RecycleViewCallBack<String>() {
            @Override
            public void onItemClick(int position, String item, int flag) {
                // remove drops the first equal string. Example: with [a, b, a], removing the last
                // holder's "a" leaves [b, a], so the upload still carries the same images. For the
                // seed holder, whose path is not in the list, only the grid changes.
                imgPath.remove(item);
                mAdapter.removeDataHolder(position);
            }

            @Override
            public void onItemCheck(int position, String item, boolean check) {
                //添加一个图片
                if (imgPath.size() == 3) {
                    ToastUtil.showToastLong("最多上传三张");
                    return;
                }
                PermissionsManager.INSTANCE.init().setPermissionsData("意见反馈上传图片，我们需要您的存储权限。", new ArrayList<>())
                        .setPermissionsSdList(true).request(AdviceActivity.this, granted -> {
                    // The album opens only when permission is granted. A denial does nothing
                    // further.
                    if (granted) {
                        showDICM();
                    }
                    return null;
                });
            }
        });
        mAdapter.addDataHolder(imgDataHolder);
    }

    public void showDICM() {
        getPhotoHelper().showDICM();
    }

    public void submitAdvice(EditText editText, List<String> imgPath) {
        // Only empty text blocks submission. Images are optional, and with none an empty part list
        // is sent.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            ToastUtil.showToastShort("请先输入意见内容。。");
            return;
        }

        List<MultipartBody.Part> imgList = new ArrayList<>();
        for (int i = 0; i < imgPath.size(); i++) {
            // Each image becomes a part named by its list position: img[0], img[1], img[2].
            imgList.add(newPart(imgPath.get(i), i));
        }
        RetrofitHelper_Img.getInstance().advice(editText.getText().toString(), imgList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog is shown as soon as the request is subscribed and
                        // hidden in onComplete.
                        MyApplication.getContext().showProgress(AdviceActivity.this, "正在提交建议", true);
                    }

                    @Override
                    public void success(BaseModel<Object> model) {
                        // On success a dialog is shown, and this method does not close the
                        // activity.
                        DialogManager.showAdviceSuccessDialog(AdviceActivity.this, null);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        MyApplication.getContext().hideProgress();
                    }
                });
    }


    protected MultipartBody.Part newPart(String filePath, int index) {
        // The file is read from its path when the request body is written, so the path must still
        // point to a readable file at send time.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        // The upload filename is the last segment of the path, e.g. "/x/y/photo.jpg" sends
        // "photo.jpg".
        return MultipartBody.Part.createFormData("img[" + index + "]", new File(filePath).getName(), requestBody);
    }

    private View mView;
}
