/*
 * Shows a bottom-sheet dialog where the user picks options for a goods item and enters order
 * details, then hands everything to the order confirmation screen. show() stores the
 * GoodsDetailModel in the arguments, and onViewCreated reads it back, fills the header and builds
 * tag lists for fonts and for the two colour attributes. Each tag click writes checkStatus flags
 * straight into the shared model, and confirmOrder reads those same flags to check that a choice
 * was made before it checks the text fields and starts OrderConfirmActivity. onStart expands the
 * sheet fully and makes its container transparent.
 */
package com.privitor.sign.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.zhy.view.flowlayout.FlowLayout;
import cn.zhy.view.flowlayout.TagAdapter;
import cn.zhy.view.flowlayout.TagFlowLayout;

import com.bumptech.glide.Glide;
import com.privitor.sign.R;
import com.privitor.sign.bean.GoodsDetailModel;
import com.privitor.sign.bean.ShareModel;
import com.privitor.sign.servertool.ServerH5Activity;
import com.privitor.sign.ui.activity.OrderConfirmActivity;
import com.privitor.sign.util.DeviceUtil;
import com.privitor.sign.util.MatcherUtil;
import com.privitor.sign.util.ShareSdkUtil;
import com.privitor.sign.util.ToastUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import java.util.ArrayList;
import java.util.List;

public class GoodsSelectDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Tag under which show() adds the dialog to the fragment manager.
     */
    public static final String TAG = GoodsSelectDialogFragment.class.getSimpleName();
    ImageView ivGoodsPic;
    TextView tvGoodsName;
    TextView tvGoodsPrice;
    TextView tvGoodsOriginPrice;
    TagFlowLayout flowTypefaces;

    /**
     * 外观颜色
     */
    private TagFlowLayout flowSignetColorOut;
    /**
     * 印油颜色
     */
    private TagFlowLayout flowSignetColorInk;


    /**
     * Set in onViewCreated from the arguments; the tag listeners change checkStatus flags on its
     * font and attribute items, so it carries the user's choices to confirmOrder and to the next
     * screen.
     */
    GoodsDetailModel model;

    EditText edInputNamme;
    /**
     * Built in onViewCreated and passed as-is to the share call when the share row is tapped.
     */
    ShareModel shareModel;
    EditText edInputPhone;
    EditText edInputNote;
    private TextView tv_signet_color_out_title;
    /**
     * 印油颜色 title
     */
    private TextView tv_signet_color_ink_title;
    private LinearLayout ll_copybook;
    /**
     * 外观颜色
     */
    private LinearLayout ll_signet_color_out;
    /**
     * 印油颜色
     */
    private LinearLayout ll_signet_color_ink;
    /**
     * 销量
     */
    private TextView tv_buy_amount;

    /**
     * The only path shown that sets the arguments; onViewCreated reads them without a null check,
     * so a dialog created any other way fails there.
     */
    public static GoodsSelectDialogFragment show(AppCompatActivity context, GoodsDetailModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("GoodsDetailModel", model);
        GoodsSelectDialogFragment f = new GoodsSelectDialogFragment();
        f.setArguments(bundle);
        f.show(context.getSupportFragmentManager(), TAG);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must hold every id that onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_dialog_goods_select, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivGoodsPic = view.findViewById(R.id.iv_goods_pic);
        tvGoodsName = view.findViewById(R.id.tv_goods_name);
        tvGoodsPrice = view.findViewById(R.id.tv_goods_price);
        tv_buy_amount = view.findViewById(R.id.tv_buy_amount);
        tvGoodsOriginPrice = view.findViewById(R.id.tv_goods_origin_price);
        flowTypefaces = view.findViewById(R.id.tfl_typefaces);
        flowSignetColorOut = view.findViewById(R.id.tfl_signet_color_out);
        flowSignetColorInk = view.findViewById(R.id.tfl_signet_color_ink);
        tv_signet_color_out_title = view.findViewById(R.id.tv_signet_color_out_title);
        tv_signet_color_ink_title = view.findViewById(R.id.tv_signet_color_ink_title);
        ll_signet_color_out = view.findViewById(R.id.ll_signet_color_out);
        ll_signet_color_ink = view.findViewById(R.id.ll_signet_color_ink);
        ll_copybook = view.findViewById(R.id.ll_copybook);
        edInputNamme = view.findViewById(R.id.ed_input_name);
        edInputPhone = view.findViewById(R.id.ed_input_phone);
        edInputNote = view.findViewById(R.id.ed_input_note);
        // Whether the share row stays visible depends on the url and switch value this model holds
        // after getObject(); an empty url or a switch other than 1 hides the row, so its click
        // listener never fires.
        shareModel = new ShareModel();
        shareModel.getObject();
        if (TextUtils.isEmpty(shareModel.getUrl()) || shareModel.getIs_switch() != 1)
            view.findViewById(R.id.ll_share).setVisibility(View.GONE);
        view.findViewById(R.id.bt_confirm).setOnClickListener(this);
        view.findViewById(R.id.bt_ok).setOnClickListener(this);
        view.findViewById(R.id.ll_share).setOnClickListener(this);
        view.findViewById(R.id.ll_kefu).setOnClickListener(this);
        Bundle args = getArguments();
        // Must come before showPic and the list setup, because all of them read this field.
        model = (GoodsDetailModel) args.getSerializable("GoodsDetailModel");
        // Starts with the cover image; picking a font may later swap in that font's image.
        showPic(model.getCover());
        tvGoodsName.setText(model.getGoods_name());
        // The price is turned into a string and put into the num_of_money format resource.
        tvGoodsPrice.setText(getString(R.string.num_of_money, model.getPrice() + ""));
        tv_buy_amount.setText("" + model.getSales_num());
        /**
         * 字体列表
         */
        setFontListData(view);
        /**
         * 外观颜色、印油颜色   只有两项属性时才显示，否则隐藏
         */
        if (model.getAttr() == null || model.getAttr().size() != 2) {
            /**
             * 外观颜色
             */
            ll_signet_color_out.setVisibility(View.GONE);
            /**
             * 印油颜色
             */
            ll_signet_color_ink.setVisibility(View.GONE);
        } else {
            /**
             * 外观颜色
             */
            setSignetColorOut(model.getAttr().get(0));
            /**
             * 印油颜色
             */
            setSignetColorInk(model.getAttr().get(1));
        }
        // Called after the lists are built, so it changes only the name field's line limit.
        edInputNamme.setMaxLines(7);

    }

    @Override
    public void onClick(View v) {
        // ll_share, ll_kefu, bt_confirm and bt_ok all use this listener; the two buttons do the
        // same thing.
        if (v.getId() == R.id.ll_share) {
            /**
             * 分享
             */
            ShareSdkUtil.getInstance().shareFromCenter(getActivity(), shareModel);
        } else if (v.getId() == R.id.ll_kefu) {
            // When the advert config holds a free-time model, the service page opens in
            // ServerH5Activity; otherwise the DeviceUtil helper is called.
            if (AdvertConfig.freeTimeModel != null) {
                Intent intent = new Intent(requireContext(), ServerH5Activity.class);
                startActivity(intent);
            } else {
                /**
                 * 客服
                 */
                DeviceUtil.goToQQ();
            }
        } else if (v.getId() == R.id.bt_confirm || v.getId() == R.id.bt_ok) {
            /**
             * 确定  下单
             */
            confirmOrder();
        }
    }

    /**
     * Checks the order's inputs and stops at the first failure, showing one toast and returning.
     * The order is: first attribute, second attribute, font, name text, then phone. A check is
     * skipped when its data is absent: no attribute pair, or an empty font list. Only when every
     * check passes does it put the model and the three text fields into the intent.
     */
    private void confirmOrder() {
        //外观颜色、印油颜色 (an attribute without values asks for no choice)
        if (model.getAttr() != null && model.getAttr().size() == 2) {
            // Starts as true when the attribute has no values, so an empty list counts as chosen.
            // Example: values [A, B] with none checked leaves this false and the loop cannot set
            // it, so the toast shows.
            boolean onceSelect = model.getAttr().get(0).getAttr_value().isEmpty();
            for (GoodsDetailModel.AttrBean.AttrValueBean it : model.getAttr().get(0).getAttr_value()) {
                if (it.checkStatus) onceSelect = true;
            }
            if (!onceSelect) {
                ToastUtil.showToastLong("请选择外观颜色！");
                return;
            }
            // Same rule for the second attribute: an empty list passes, and a non-empty list needs
            // at least one checked value.
            boolean secondSelect = model.getAttr().get(1).getAttr_value().isEmpty();
            for (GoodsDetailModel.AttrBean.AttrValueBean it : model.getAttr().get(1).getAttr_value()) {
                if (it.checkStatus) secondSelect = true;
            }
            if (!secondSelect) {
                ToastUtil.showToastLong("请选择印油颜色！");
                return;
            }

        }
        //字体
        if (model.getFontList() != null && model.getFontList().size() > 0) {
            boolean selected = false;
            for (GoodsDetailModel.FontListBean it : model.getFontList()) {
                if (it.checkStatus) selected = true;
            }
            if (!selected) {
                ToastUtil.showToastLong("请选择字体！");
                return;
            }
        }
        // Only empty text is rejected; whitespace alone still passes.
        if (TextUtils.isEmpty(edInputNamme.getText().toString())) {
            ToastUtil.showToastLong("请输入签名内容！");
            return;
        }
        // The phone is checked only by MatcherUtil.matcherPhone, and the note field is never
        // checked, so an empty note is sent.
        if (!MatcherUtil.matcherPhone(edInputPhone.getText().toString())) {
            ToastUtil.showToastLong("请输入正确的手机号！");
            return;
        }
        Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
        intent.putExtra("isNeedShowFinishActivity", true);
        // The model goes out with its checkStatus flags, so the next screen receives the chosen
        // font and colours inside it.
        intent.putExtra("GoodsDetailModel", model);
        intent.putExtra("content", edInputNamme.getText().toString());
        intent.putExtra("order_note", edInputNote.getText().toString());
        intent.putExtra("phone", edInputPhone.getText().toString());
        getActivity().startActivity(intent);
    }

    /**
     * Kept as a field so the click listener can update which tag is highlighted.
     */
    private MyAdapter signetColorOutAdapter;

    /**
     * Fills the first attribute row. When the value list is null or empty, only the title is set
     * and no adapter or listener is attached.
     */
    private void setSignetColorOut(final GoodsDetailModel.AttrBean attrBean) {
        tv_signet_color_out_title.setText(attrBean.getAttr_name());
        if (attrBean.getAttr_value() != null && attrBean.getAttr_value().size() > 0) {
            List<String> strings = new ArrayList<>();
            for (GoodsDetailModel.AttrBean.AttrValueBean it : attrBean.getAttr_value()) {
                strings.add(it.getVal_name());
            }
            signetColorOutAdapter = new MyAdapter(strings);
            flowSignetColorOut.setAdapter(signetColorOutAdapter);
            flowSignetColorOut.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Keeps at most one value checked. Example: values A, B, C with A checked;
                    // tapping B clears A and sets B, and tapping B again clears B, leaving none.
                    for (int i = 0; i < attrBean.getAttr_value().size(); i++) {
                        if (position == i)
                            attrBean.getAttr_value().get(i).checkStatus = !attrBean.getAttr_value().get(i).checkStatus;
                        else attrBean.getAttr_value().get(i).checkStatus = false;
                    }
                    // The highlighted tags follow the flags: one position when the tapped value
                    // ended up checked, an empty selection when it was just unchecked.
                    if (attrBean.getAttr_value().get(position).checkStatus)
                        signetColorOutAdapter.setSelectedList(position);
                    else signetColorOutAdapter.setSelectedList();
                    return false;
                }
            });
        }
    }

    private MyAdapter signetColorInkAdapter;

    /**
     * Mirror of setSignetColorOut for the second attribute, with its own adapter and the same
     * single-choice toggle.
     */
    private void setSignetColorInk(final GoodsDetailModel.AttrBean attrBean) {
        tv_signet_color_ink_title.setText(attrBean.getAttr_name());
        if (attrBean.getAttr_value() != null && attrBean.getAttr_value().size() > 0) {
            List<String> strings = new ArrayList<>();
            for (GoodsDetailModel.AttrBean.AttrValueBean it : attrBean.getAttr_value()) {
                strings.add(it.getVal_name());
            }
            signetColorInkAdapter = new MyAdapter(strings);
            flowSignetColorInk.setAdapter(signetColorInkAdapter);
            flowSignetColorInk.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    for (int i = 0; i < attrBean.getAttr_value().size(); i++) {
                        if (position == i)
                            attrBean.getAttr_value().get(i).checkStatus = !attrBean.getAttr_value().get(i).checkStatus;
                        else attrBean.getAttr_value().get(i).checkStatus = false;
                    }
                    if (attrBean.getAttr_value().get(position).checkStatus)
                        signetColorInkAdapter.setSelectedList(position);
                    else signetColorInkAdapter.setSelectedList();
                    return false;
                }
            });
        }
    }

    /**
     * Hides the whole font row when there are no fonts. Otherwise it builds font tags whose clicks
     * use the same single-choice toggle on the model's font list and also change the header image.
     */
    private void setFontListData(View view) {
        if (model.getFontList() == null || model.getFontList().size() == 0) {
            view.findViewById(R.id.ll_typefaces).setVisibility(View.GONE);
        } else {
            List<String> textList = new ArrayList<>();
            for (GoodsDetailModel.FontListBean it : model.getFontList()) {
                textList.add(it.getFont_name());
            }
            final MyAdapter adapter = new MyAdapter(textList);
            flowTypefaces.setAdapter(adapter);
            // Example: selecting font 2 shows its font image; tapping it again clears the choice
            // and calls showPic(null), which goes back to the goods cover.
            flowTypefaces.setOnTagClickListener((tagView, position, parent) -> {
                for (int i = 0; i < model.getFontList().size(); i++) {
                    if (position == i)
                        model.getFontList().get(i).checkStatus = !model.getFontList().get(i).checkStatus;
                    else model.getFontList().get(i).checkStatus = false;
                }
                if (model.getFontList().get(position).checkStatus) {
                    adapter.setSelectedList(position);
                    showPic(model.getFontList().get(position).getFont_img());
                } else {
                    adapter.setSelectedList();
                    showPic(null);
                }
                return false;
            });
        }
    }

    /**
     * Turns each string into a tag view. Selection state comes from the positions last passed to
     * setSelectedList, which the adapter reports back through getPreCheckedList.
     */
    class MyAdapter extends TagAdapter {
        public MyAdapter(List<String> data) {
            super(data);
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            TextView tvCategory = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_string_flow, parent, false);
            tvCategory.setText((String) getItem(position));
            // Picks the selected or normal colours for this tag by whether its position is in that
            // set.
            setTextParam(tvCategory, getPreCheckedList().contains(position));
            return tvCategory;
        }

    }


    /**
     * The parent of the fragment's view is the bottom-sheet container in the CoordinatorLayout.
     * Its behaviour is cast to BottomSheetBehavior and set to expanded, so the sheet opens at full
     * height instead of peeking, and the container's background becomes transparent.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            View view = (View) getView().getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            view.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Selected tags get the theme colour and the gradient shape; all others get the normal text
     * colour and the grey shape.
     */
    private void setTextParam(TextView text, boolean isSelected) {
        if (isSelected) {
            text.setTextColor(getResources().getColor(R.color.app_theme_color));
            text.setBackground(getResources().getDrawable(R.drawable.shape_flow_select_gradient_10));
        } else {
            text.setTextColor(getResources().getColor(R.color.flow_text_normal));
            text.setBackground(getResources().getDrawable(R.drawable.shape_flow_unselect_gray_10));
        }
    }

    /**
     * A null or empty url falls back to the model's cover, so model must already be set; any other
     * value is loaded as given into the header image.
     */
    private void showPic(String cover) {
        if (TextUtils.isEmpty(cover))
            Glide.with(getContext()).load(model.getCover()).into(ivGoodsPic);
        else Glide.with(getContext()).load(cover).into(ivGoodsPic);

    }
}
