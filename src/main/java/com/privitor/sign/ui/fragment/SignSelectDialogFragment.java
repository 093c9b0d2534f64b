/*
 * Shows a bottom-sheet order form for a signature product and gathers the buyer's choices into the
 * SignDetailModel passed in through the fragment arguments. onViewCreated binds the views and
 * reads the model. It then builds one tag row for each choice group: required options, extra
 * options, fonts, packages, signets and copybooks. Each tag click writes checkStatus flags or
 * selected lists back into that same model, and when CommonUtils.calcTotalPrice returns true it
 * refreshes both price labels. Either confirm button runs confirmOrder, which checks the model and
 * the typed fields in a fixed order and sends everything to OrderConfirmActivity.
 */
package com.privitor.sign.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.zhy.view.flowlayout.FlowLayout;
import cn.zhy.view.flowlayout.TagAdapter;
import cn.zhy.view.flowlayout.TagFlowLayout;

import com.bumptech.glide.Glide;
import com.privitor.sign.R;
import com.privitor.sign.bean.ShareModel;
import com.privitor.sign.bean.sign.AttrBean;
import com.privitor.sign.bean.sign.Copybook;
import com.privitor.sign.bean.sign.Font;
import com.privitor.sign.bean.sign.Option;
import com.privitor.sign.bean.sign.Series;
import com.privitor.sign.bean.sign.SignDetailModel;
import com.privitor.sign.bean.sign.Signet;
import com.privitor.sign.servertool.ServerH5Activity;
import com.privitor.sign.ui.activity.OrderConfirmActivity;
import com.privitor.sign.util.CommonUtils;
import com.privitor.sign.util.DeviceUtil;
import com.privitor.sign.util.MatcherUtil;
import com.privitor.sign.util.ShareSdkUtil;
import com.privitor.sign.util.ToastUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A bottom-sheet dialog that is also the click listener for the confirm, share and
 * customer-service views. The tag handlers all read and mutate the single model field, so a
 * selection made in one row can change what another row or confirmOrder sees.
 */
public class SignSelectDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    ImageView ivGoodsPic;
    TextView tvGoodsName;
    TextView tvGoodsPrice;
    private TextView tv_buy_amount;
    TextView tvGoodsOriginPrice;
    TagFlowLayout flowOthers;
    TagFlowLayout flowPackages;
    TagFlowLayout flowTypefaces;
    EditText edInputContent;
    EditText edInputPhone;
    EditText edInputNote;
    TagFlowLayout flowNeedOther;
    private TagFlowLayout flowSignet;
    private TagFlowLayout flowSignetColorOut;
    private LinearLayout ll_signet_color_out;
    private LinearLayout ll_signet_color_ink;
    private LinearLayout ll_signet;
    private LinearLayout ll_copybook;
    /**
     * The product being configured. It is read from the arguments in onViewCreated and mutated by
     * every tag handler, and the same object is put into the intent for OrderConfirmActivity.
     */
    SignDetailModel model;
    private TagFlowLayout flowCopybook;

    public static final String TAG = SignSelectDialogFragment.class.getSimpleName();

    /**
     * Stores the model under the key "SignDetailModel", which onViewCreated reads back, and shows
     * the sheet under TAG. The fragment is returned so the caller can keep a handle on it.
     */
    public static SignSelectDialogFragment show(AppCompatActivity activity, SignDetailModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SignDetailModel", model);
        SignSelectDialogFragment dialogFragment = new SignSelectDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(activity.getSupportFragmentManager(), TAG);
        return dialogFragment;
    }

    @Override
    public void onClick(View v) {
        // bt_confirm and bt_ok both lead to the same confirmOrder path. The share button uses the
        // shareModel built in onViewCreated, so it must not be clicked before the view exists.
        if (v.getId() == R.id.ll_share) {
            ShareSdkUtil.getInstance().shareFromCenter(getActivity(), shareModel);
        } else if (v.getId() == R.id.ll_kefu) {
            // When AdvertConfig.freeTimeModel is set, customer service opens the in-app
            // ServerH5Activity page; otherwise it falls back to DeviceUtil.goToQQ.
            if (AdvertConfig.freeTimeModel!= null){
                Intent intent = new Intent(requireContext(), ServerH5Activity.class);
                startActivity(intent);
            }else {
                DeviceUtil.goToQQ();
            }
        } else if (v.getId() == R.id.bt_confirm || v.getId() == R.id.bt_ok) {
            confirmOrder();
        }
    }

    /**
     * Checks run in a fixed order: package, font count, signet colors, signature content, phone.
     * The first check that fails shows a toast and returns, so the user sees only one problem at a
     * time and no activity is started.
     */
    private void confirmOrder() {

        if (model.getSeries() == null) {
            ToastUtil.showToastLong("请选择一项套餐！");
            return;
        }

        // The number of fonts must equal the package amount exactly. For example, with amount 3
        // and two fonts picked, size 2 != 3 fails and the toast reads "must choose 3 fonts". A
        // missing font list fails the same way.
        if (model.getFont() == null || model.getFont().size() != model.getSeries().amount) {
            ToastUtil.showToastLong("必须选择" + model.getSeries().amount + "个字体！");
            return;
        }

        // The signet step is checked only when the product has signets. Not choosing a signet is
        // allowed; only a chosen signet's colors are enforced.
        if (model.getSignet()!= null && model.getSignet().size()!= 0) {
            Signet signet = null;
            boolean check = false;
            boolean checkColorOut = false;
            boolean checkColorInk = false;
            // The last checked signet wins. The signet tag handler keeps at most one checkStatus
            // true, so in practice this finds the single selection or none.
            for (Signet bean : model.getSignet()) {
                if (bean.checkStatus) {
                    check = true;
                    signet = bean;
                }
            }
            // The check flag guards the signet dereference. With no signet checked, check stays
            // false and the color checks are skipped.
            if (check && signet.getAttr().size() == 2) {
                // As on the sheet, only a signet with two attributes offers colors: index 0 is
                // the outer color and index 1 the ink color.
                for (AttrBean.AttrValueBean valueBean : signet.getAttr().get(0).getAttr_value()) {
                    if (valueBean.checkStatus) {
                        checkColorOut = true;
                    }
                }
                if (!checkColorOut) {
                    ToastUtil.showToastLong("请选择印章外观颜色！");
                    return;
                }
                for (AttrBean.AttrValueBean valueBean : signet.getAttr().get(1).getAttr_value()) {
                    if (valueBean.checkStatus) {
                        checkColorInk = true;
                    }
                }
                if (!checkColorInk) {
                    ToastUtil.showToastLong("请选择印油颜色！");
                    return;
                }
            }
        }

        // Only emptiness is tested here; the length limits suggested by the content hint are not
        // enforced.
        if (TextUtils.isEmpty(edInputContent.getText().toString())) {
            ToastUtil.showToastLong("请输入签名内容！");
            return;
        }

        // The phone check runs after the content check, so an empty content field is reported
        // first even if the phone is also invalid.
        if (!MatcherUtil.matcherPhone(edInputPhone.getText().toString())) {
            ToastUtil.showToastLong("请输入正确的手机号！");
            return;
        }

        // The extras carry the mutated model with all its checkStatus flags and chosen lists, plus
        // the raw text of the three input fields. The note field may be empty.
        Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
        intent.putExtra("isNeedShowFinishActivity", true);
        intent.putExtra("SignDetailModel", model);
        intent.putExtra("content", edInputContent.getText().toString());
        intent.putExtra("order_note", edInputNote.getText().toString());
        intent.putExtra("phone", edInputPhone.getText().toString());
        getActivity().startActivity(intent);
    }

    /**
     * The font_list indices of the selected fonts, in the order they were picked; index 0 is the
     * oldest pick. The font tag handler evicts that oldest entry when the package quota is full,
     * so this list must stay in step with the checkStatus flags on font_list.
     */
    List<Integer> selectFont = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_sign_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivGoodsPic = view.findViewById(R.id.iv_goods_pic);
        tvGoodsName = view.findViewById(R.id.tv_goods_name);
        tvGoodsPrice = view.findViewById(R.id.tv_goods_price);
        tv_buy_amount = view.findViewById(R.id.tv_buy_amount);
        tvGoodsOriginPrice = view.findViewById(R.id.tv_goods_origin_price);
        flowOthers = view.findViewById(R.id.tfl_others);
        flowPackages = view.findViewById(R.id.tfl_packages);
        flowTypefaces = view.findViewById(R.id.tfl_typefaces);
        flowSignet = view.findViewById(R.id.tfl_signet);

        flowCopybook = view.findViewById(R.id.tfl_copybook);



        flowSignetColorOut = view.findViewById(R.id.tfl_signet_color_out);
        flowSignetColorInk = view.findViewById(R.id.tfl_signet_color_ink);

        tv_signet_color_out_title = view.findViewById(R.id.tv_signet_color_out_title);
        tv_signet_color_ink_title = view.findViewById(R.id.tv_signet_color_ink_title);

        ll_signet = view.findViewById(R.id.ll_signet);
        ll_signet_color_out = view.findViewById(R.id.ll_signet_color_out);
        ll_signet_color_ink = view.findViewById(R.id.ll_signet_color_ink);
        ll_copybook = view.findViewById(R.id.ll_copybook);
        // The two color sections start hidden and are shown only after a signet with exactly two
        // attributes is checked in setSignetData.
        ll_signet_color_out.setVisibility(View.GONE);
        ll_signet_color_ink.setVisibility(View.GONE);


        edInputContent = view.findViewById(R.id.ed_input_content);
        edInputPhone = view.findViewById(R.id.ed_input_phone);
        edInputNote = view.findViewById(R.id.ed_input_note);
        flowNeedOther = view.findViewById(R.id.tfl_need_other);





        // The share entry is hidden unless the ShareModel, after getObject, has a non-empty URL
        // and is_switch equal to 1.
        shareModel = new ShareModel();
        shareModel.getObject();
        if (TextUtils.isEmpty(shareModel.getUrl()) || shareModel.getIs_switch() != 1) {
            view.findViewById(R.id.ll_share).setVisibility(View.GONE);
        }

        // bt_confirm and bt_ok share one handler, so either button places the order.
        view.findViewById(R.id.bt_confirm).setOnClickListener(this);
        view.findViewById(R.id.bt_ok).setOnClickListener(this);
        view.findViewById(R.id.ll_share).setOnClickListener(this);
        view.findViewById(R.id.ll_kefu).setOnClickListener(this);

        // The model has to be read before any of the set...Data calls below, because each of them
        // reads it.
        model = (SignDetailModel) getArguments().getSerializable("SignDetailModel");
        // The hint key comes from the first preselected font if there is one, otherwise from the
        // first entry of font_list. It stays null when neither list has entries, and then no
        // branch below matches.
        if (model.getFont()!= null && model.getFont().size()>0) {
            hint = model.getFont().get(0).name;
        } else if (model.getFont_list()!= null && model.getFont_list().size() >0) {
            hint = model.getFont_list().get(0).name;
        }

        // The font name picks the content hint: "cp" asks for several short names separated by
        // commas, "long" for 4 to 7 characters, and "ch-en" for limits on both Chinese characters
        // and English letters. Any other name keeps the layout's hint.
        if (TextUtils.equals(hint, "cp")) {
            edInputContent.setHint("单个姓名可输入4个字以内汉字姓名，用逗号分开");
        } else if (TextUtils.equals(hint, "long")) {
            edInputContent.setHint("可输入4-7个以内汉字");
        } else if (TextUtils.equals(hint, "ch-en")) {
            edInputContent.setHint("可输入4个以内的汉字，15个以内的英文字母");
        }
        // Passing null makes showPic fall back to a font image, so the sheet opens with a picture
        // before any tap.
        showPic(null);
        tvGoodsName.setText(this.model.getTitle());
        tvGoodsPrice.setText(getString(R.string.num_of_money, this.model.getShow_price()));
        tv_buy_amount.setText("累计售出:" + this.model.getBuy_amount());
        tvGoodsOriginPrice.setText(getString(R.string.num_of_money, this.model.getShow_origin_price()));
        // The original price is drawn with a strikethrough. ANTI_ALIAS_FLAG is included because
        // setFlags replaces all existing paint flags.
        tvGoodsOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Each call either fills its tag row or hides its whole section when the model has no data
        // for it. The required-options call also preselects its first entry.
        setRequireOptionsData(view);
        setOptionsData(view);
        setFontListData(view);
        setSeriesListData(view);
        setSignetData();

        setCopybookData();



        // Caps the content field at seven visible lines.
        edInputContent.setMaxLines(7);
    }



    /**
     * The font name used only once, in onViewCreated, to choose the content field hint.
     */
    String hint;

    /**
     * Copybook is a single-choice row that can be left empty. Tapping the chosen tag again clears
     * it.
     */
    private void setCopybookData() {
        // Every copybook flag is cleared first, so the row starts unselected whatever the incoming
        // model held.
        if (model.getCopybook()!= null && model.getCopybook().size() >0) {
            for (Copybook copybook : model.getCopybook()) {
                copybook.checkStatus = false;
            }
            List<String> strings = new ArrayList<>();
            for (Copybook copybook : model.getCopybook()) {
                strings.add(copybook.getName());
            }
            MyAdapter adapter = new MyAdapter(strings);
            flowCopybook.setAdapter(adapter);
            flowCopybook.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    // Toggles the tapped item and clears all others. Example with A, B, C and A
                    // checked: tapping B gives A false and B true, and tapping B again leaves all
                    // three false.
                    for (int i = 0; i < model.getCopybook().size(); i++) {
                        if (position == i) {
                            model.getCopybook().get(i).checkStatus = !model.getCopybook().get(i).checkStatus;
                        } else {
                            model.getCopybook().get(i).checkStatus = false;
                        }
                    }
                    // A selected copybook shows its cover. Clearing it goes back to the font image
                    // through showPic(null).
                    if (model.getCopybook().get(position).checkStatus) {
                        showPic(model.getCopybook().get(position).getCover());
                        adapter.setSelectedList(new int[]{position});
                    } else {
                        showPic(null);
                        adapter.setSelectedList(new int[0]);
                    }
                    // The price labels are rewritten only when calcTotalPrice returns true;
                    // otherwise they keep their previous text.
                    if (CommonUtils.calcTotalPrice(model)) {
                        tvGoodsPrice.setText(getString(R.string.num_of_money, model.getShow_price()));
                        tvGoodsOriginPrice.setText(getString(R.string.num_of_money, model.getShow_origin_price()));
                    }

                    return false;
                }
            });
        } else {
            ll_copybook.setVisibility(View.GONE);
        }
    }

    /**
     * Signet is a single-choice, clearable row like copybook. It also controls whether the two
     * color sections are shown and filled.
     */
    private void setSignetData() {
        if (model.getSignet()!= null && model.getSignet().size() != 0) {
            // All signet flags are reset so the row starts unselected. The color attribute values
            // inside each signet are not reset here.
            for (Signet signet : model.getSignet()) {
                signet.checkStatus = false;
            }
            List<String> strings = new ArrayList<>();
            for (Signet signet : model.getSignet()) {
                strings.add(signet.getName());
            }
            MyAdapter adapter = new MyAdapter(strings);
            flowSignet.setAdapter(adapter);
            flowSignet.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    // The same toggle-one, clear-others loop as copybooks, so at most one signet
                    // is checked at any time. confirmOrder relies on that.
                    for (int i = 0; i < model.getSignet().size(); i++) {
                        if (position == i) {
                            model.getSignet().get(i).checkStatus = !model.getSignet().get(i).checkStatus;
                        } else {
                            model.getSignet().get(i).checkStatus = false;
                        }
                    }
                    if (model.getSignet().get(position).checkStatus) {
                        showPic(model.getSignet().get(position).getCover());
                        adapter.setSelectedList(new int[]{position});
                    } else {
                        showPic(null);
                        adapter.setSelectedList(new int[0]);
                    }
                    if (CommonUtils.calcTotalPrice(model)) {
                        tvGoodsPrice.setText(getString(R.string.num_of_money, model.getShow_price()));
                        tvGoodsOriginPrice.setText(getString(R.string.num_of_money, model.getShow_origin_price()));
                    }

                    Signet signet = model.getSignet().get(position);

                    // A signet with two attributes carries an outer color and an ink color choice
                    if (signet.getAttr().size() == 2 && model.getSignet().get(position).checkStatus) {
                        ll_signet_color_out.setVisibility(View.VISIBLE);
                        ll_signet_color_ink.setVisibility(View.VISIBLE);
                        AttrBean signetColorOut = signet.getAttr().get(0);
                        setSignetColorOut(signetColorOut);
                        AttrBean signetColorInk = signet.getAttr().get(1);
                        setSignetColorInk(signetColorInk);
                    } else {
                        ll_signet_color_out.setVisibility(View.GONE);
                        ll_signet_color_ink.setVisibility(View.GONE);

                    }

                    return false;
                }
            });
        } else {
            ll_signet.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilt on every call to setSignetColorOut, so it always belongs to the attribute of the
     * signet selected most recently.
     */
    private MyAdapter signetColorOutAdapter;
    private TextView tv_signet_color_out_title;


    /**
     * Fills the outer-color row from the given attribute. The click handler writes checkStatus on
     * that attribute's values, which is where confirmOrder looks.
     */
    private void setSignetColorOut(AttrBean signetColorOut) {

        tv_signet_color_out_title.setText(signetColorOut.getAttr_name());

        if (signetColorOut.getAttr_value()!= null && signetColorOut.getAttr_value().size() > 0) {
            List<String> strings = new ArrayList<>();
            for (AttrBean.AttrValueBean valueBean : signetColorOut.getAttr_value()) {
                strings.add(valueBean.getVal_name());
            }
            signetColorOutAdapter = new MyAdapter(strings);
            flowSignetColorOut.setAdapter(signetColorOutAdapter);
            flowSignetColorOut.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    // A single choice that can be cleared: the tapped color is toggled and all
                    // others are cleared.
                    for (int i = 0; i < signetColorOut.getAttr_value().size(); i++) {
                        if (position == i) {
                            signetColorOut.getAttr_value().get(i).checkStatus = !signetColorOut.getAttr_value().get(i).checkStatus;
                        } else {
                            signetColorOut.getAttr_value().get(i).checkStatus = false;
                        }
                    }
                    if (signetColorOut.getAttr_value().get(position).checkStatus) {
                        signetColorOutAdapter.setSelectedList(new int[]{position});
                    } else {
                        signetColorOutAdapter.setSelectedList(new int[0]);
                    }
                    return false;
                }
            });
            // Restore the previously checked color, if any
            for (int i = 0; i < signetColorOut.getAttr_value().size(); i++) {
                if (signetColorOut.getAttr_value().get(i).checkStatus) {
                    signetColorOutAdapter.setSelectedList(new int[]{i});
                    break;
                } else {
                    signetColorOutAdapter.setSelectedList(new int[0]);
                }
            }
        }
    }

    private MyAdapter signetColorInkAdapter;
    private TagFlowLayout flowSignetColorInk;
    private TextView tv_signet_color_ink_title;

    /**
     * Same structure as setSignetColorOut, but for attribute 1, the ink color. Its flags are the
     * ones checked by the second color loop in confirmOrder.
     */
    private void setSignetColorInk(AttrBean signetColorInk) {

        tv_signet_color_ink_title.setText(signetColorInk.getAttr_name());

        if (signetColorInk.getAttr_value()!= null && signetColorInk.getAttr_value().size() > 0) {
            List<String> strings = new ArrayList<>();
            for (AttrBean.AttrValueBean valueBean : signetColorInk.getAttr_value()) {
                strings.add(valueBean.getVal_name());
            }

            signetColorInkAdapter = new MyAdapter(strings);
            flowSignetColorInk.setAdapter(signetColorInkAdapter);
            flowSignetColorInk.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    for (int i = 0; i < signetColorInk.getAttr_value().size(); i++) {
                        if (position == i) {
                            signetColorInk.getAttr_value().get(i).checkStatus = !signetColorInk.getAttr_value().get(i).checkStatus;
                        } else {
                            signetColorInk.getAttr_value().get(i).checkStatus = false;
                        }
                    }
                    if (signetColorInk.getAttr_value().get(position).checkStatus) {
                        signetColorInkAdapter.setSelectedList(new int[]{position});
                    } else {
                        signetColorInkAdapter.setSelectedList(new int[0]);
                    }
                    return false;
                }
            });
            // Restore the previously checked color, if any
            for (int i = 0; i < signetColorInk.getAttr_value().size(); i++) {
                if (signetColorInk.getAttr_value().get(i).checkStatus) {
                    signetColorInkAdapter.setSelectedList(new int[]{i});
                    break;
                } else {
                    signetColorInkAdapter.setSelectedList(new int[0]);
                }
            }
        }
    }

    /**
     * Fonts are a multi-choice row limited by the amount of the current package. The selected
     * fonts are copied into model.setFont in font_list order, which can differ from the pick order
     * kept in selectFont.
     */
    private void setFontListData(View view) {
        if (model.getFont_list()!= null && model.getFont_list().size() != 0) {
            List<String> strings = new ArrayList<>();
            for (Font font : model.getFont_list()) {
                strings.add(font.getName());
            }
            MyAdapter adapter = new MyAdapter(strings);
            flowTypefaces.setAdapter(adapter);
            flowTypefaces.setOnTagClickListener((view1, position, parent) -> {
                // The tapped font's image is shown even when the tap is then rejected because no
                // package has been chosen.
                showPic(model.getFont_list().get(position).img);
                // With no package there is no quota, so the tap changes nothing. The early return
                // also skips the price update.
                if (model.getSeries() == null) {
                    ToastUtil.showToastLong("请先选择套餐！");
                    return false;
                } else {
                    boolean newSelected;
                    // Below the quota, a tap simply toggles the font on or off.
                    if (model.getFont() == null || model.getFont().size() < model.getSeries().amount) {
                        model.getFont_list().get(position).checkStatus = !model.getFont_list().get(position).checkStatus;
                        newSelected = model.getFont_list().get(position).checkStatus;
                    } else {
                        // Quota is full: a new pick replaces the earliest selected font
                        if (!model.getFont_list().get(position).checkStatus) {
                            // At the quota, tapping an unchecked font evicts the oldest pick.
                            // Example: amount 2 and picks 0 then 3 give selectFont [0, 3]; tapping
                            // 5 unchecks font 0 and leaves [3, 5].
                            Integer index = selectFont.get(0);
                            model.getFont_list().get(index).checkStatus = false;
                            selectFont.remove(0);
                            model.getFont_list().get(position).checkStatus = true;
                            newSelected =true;
                        } else {
                            model.getFont_list().get(position).checkStatus = false;
                            newSelected =false;
                        }
                    }
                    if (newSelected) {
                        selectFont.add(position);
                    } else {
                        // The cast to Integer makes this remove by value, so the position itself
                        // is taken out of the list, not the element at that index.
                        selectFont.remove((Integer) position);
                    }

                    // The highlighted tags are rebuilt from selectFont so that an evicted font is
                    // also shown as unselected.
                    Set<Integer> selectSet = new HashSet<>();
                    for (Integer integer : selectFont) {
                        selectSet.add(integer);
                    }
                    adapter.setSelectedList(selectSet);


                    List<Font> fontList = new ArrayList<>();
                    for (Font font : model.getFont_list()) {
                        if (font.checkStatus) {
                            fontList.add(font);
                        }
                    }
                    model.setFont(fontList);
                }
                if (CommonUtils.calcTotalPrice(model)) {
                    tvGoodsPrice.setText(getString(R.string.num_of_money, model.getShow_price()));
                    tvGoodsOriginPrice.setText(getString(R.string.num_of_money, model.getShow_origin_price()));
                }
                return false;
            });
        } else {
            view.findViewById(R.id.ll_typefaces).setVisibility(View.GONE);
        }
    }

    /**
     * Packages are a single choice that cannot be cleared: tapping always selects that package.
     * Fonts chosen earlier are kept, and confirmOrder later checks them against the new amount.
     */
    private void setSeriesListData(View view) {
        if (model.getSeries_list()!= null && model.getSeries_list().size() != 0) {
            List<String> strings = new ArrayList<>();
            for (Series series : model.getSeries_list()) {
                strings.add(series.getName());
            }
            MyAdapter adapter = new MyAdapter(strings);
            flowPackages.setAdapter(adapter);
            flowPackages.setOnTagClickListener((view1, position, parent) -> {
                Set<Integer> selectSet = new HashSet<>();
                selectSet.add(position);
                adapter.setSelectedList(selectSet);
                model.setSeries(model.getSeries_list().get(position));
                if (CommonUtils.calcTotalPrice(model)) {
                    tvGoodsPrice.setText(getString(R.string.num_of_money, model.getShow_price()));
                    tvGoodsOriginPrice.setText(getString(R.string.num_of_money, model.getShow_origin_price()));
                }
                return false;
            });
        } else {
            view.findViewById(R.id.ll_packages).setVisibility(View.GONE);
        }
    }

    /**
     * Extra options are a free multi-choice. The tapped view is restyled directly instead of
     * through setSelectedList, and model.setOption gets the checked options in list order.
     */
    private void setOptionsData(View view) {
        if (model.getOptions()!= null && model.getOptions().size() != 0) {
            List<String> strings = new ArrayList<>();
            for (Option option : model.getOptions()) {
                strings.add(option.getName());
            }
            MyAdapter adapter = new MyAdapter(strings);
            flowOthers.setAdapter(adapter);
            flowOthers.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    model.getOptions().get(position).checkStatus = !model.getOptions().get(position).checkStatus;
                    setTextParam((TextView) view, model.getOptions().get(position).checkStatus);
                    List<Option> options = new ArrayList<>();
                    for (Option option : model.getOptions()) {
                        if (option.checkStatus) {
                            options.add(option);
                        }
                    }
                    model.setOption(options);
                    if (CommonUtils.calcTotalPrice(model)) {
                        tvGoodsPrice.setText(getString(R.string.num_of_money, model.getShow_price()));
                        tvGoodsOriginPrice.setText(getString(R.string.num_of_money, model.getShow_origin_price()));
                    }
                    return false;
                }
            });
        } else {
            view.findViewById(R.id.ll_others).setVisibility(View.GONE);
        }
    }

    /**
     * Required options always have exactly one entry chosen. Index 0 is chosen in the model and in
     * the row at setup, and each tap moves the choice without any way to clear it.
     */
    private void setRequireOptionsData(View view) {
        if (model.getRequire_options()!= null && model.getRequire_options().size() != 0) {
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < this.model.getRequire_options().size(); i++) {
                strings.add(model.getRequire_options().get(i).getName());
            }
            MyAdapter adapter = new MyAdapter(strings);
            flowNeedOther.setAdapter(adapter);
            flowNeedOther.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    adapter.setSelectedList(new int[]{position});
                    for (int i = 0; i < model.getRequire_options().size(); i++) {
                        model.getRequire_options().get(i).checkStatus = position == i;
                    }
                    if (CommonUtils.calcTotalPrice(model)) {
                        tvGoodsPrice.setText(getString(R.string.num_of_money, model.getShow_price()));
                        tvGoodsOriginPrice.setText(getString(R.string.num_of_money, model.getShow_origin_price()));
                    }
                    return false;
                }
            });
            // This default is set without calling calcTotalPrice, so the price shown at first is
            // the model's own show_price.
            model.getRequire_options().get(0).checkStatus = true;
            adapter.setSelectedList(new int[]{0});
        } else {
            view.findViewById(R.id.ll_need_other).setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty URL is loaded as given. Otherwise the image of the last entry in the model's
     * font list is used, and failing that the first entry of font_list; with neither, the image is
     * left unchanged.
     */
    private void showPic(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(ivGoodsPic);
        } else {
            if (this.model.getFont()!= null && this.model.getFont().size() > 0) {
                Glide.with(getContext()).load(model.getFont().get(this.model.getFont().size() - 1).img).into(ivGoodsPic);
            } else if (this.model.getFont_list()!= null && this.model.getFont_list().size() > 0) {
                Glide.with(getContext()).load(model.getFont_list().get(0).img).into(ivGoodsPic);
            }
        }
    }

    /**
     * The parent of the fragment's view is the bottom-sheet container inside a CoordinatorLayout,
     * and its behavior is set to expanded so the whole form opens at once. The transparent
     * background lets the layout's own shape show.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Show the bottom sheet fully expanded on a transparent container
            View view = (View) getView().getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
            view.setBackgroundColor(Color.TRANSPARENT);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    ShareModel shareModel;


    /**
     * Turns a list of strings into tag views for one TagFlowLayout. Every row in this form uses
     * this adapter.
     */
    class MyAdapter extends TagAdapter<String> {

        public MyAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {

            TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string_flow, parent, false);
            tv.setText(getItem(position));

            // The checked style comes from the adapter's pre-checked positions, which
            // setSelectedList fills, so the highlight follows the last selected list passed in.
            setTextParam(tv, getPreCheckedList().contains(position));

            return tv;
        }
    }

    /**
     * The two visual states of a tag: theme color on the select gradient when checked, and the
     * normal text color on a gray shape otherwise.
     */
    private void setTextParam(TextView tv, boolean isCheck) {
        if (isCheck) {
            tv.setTextColor(getResources().getColor(R.color.app_theme_color));
            tv.setBackground(getResources().getDrawable(R.drawable.shape_flow_select_gradient_10));
        } else {
            tv.setTextColor(getResources().getColor(R.color.flow_text_normal));
            tv.setBackground(getResources().getDrawable(R.drawable.shape_flow_unselect_gray_10));
        }
    }

}
