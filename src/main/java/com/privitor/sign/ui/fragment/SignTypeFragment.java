/*
 * Shows a list of type names and displays one SignSingleFragment at a time in a content area. When
 * the tab list arrives, initFragment builds tabList and mFragments in step, appends the fixed
 * "signet" entry, and picks the first or last entry from Constant.SIGN_TYPE. Row clicks and
 * EventBus messages both set currPosition and redraw the list so only that row is highlighted.
 * Both then call changeFragment, which adds any fragment not yet added, hides all of them and
 * shows the chosen one in a single transaction.
 */
package com.privitor.sign.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privitor.sign.R;
import com.privitor.sign.app.Constant;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.HomeData;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.config.MessageId;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignTypeFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private SignTypeAdapter mSignTypeAdapter;

    private List<String> tabList = new ArrayList<>();


    /**
     * changeFragment assigns this just before calling hideFragment, which adds to it; hideFragment
     * cannot run on its own.
     */
    private FragmentTransaction mTransaction;
    /**
     * Selected index, shared by the row highlight in SignTypeAdapter and by changeFragment; starts
     * at 0.
     */
    private int currPosition = 0;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers EventMessage. Messages that arrive before the tab list has loaded are dropped
        // by its empty check.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSignTypeAdapter = new SignTypeAdapter();
        mRecyclerView.setAdapter(mSignTypeAdapter);
        requestTabsListData();
    }

    /**
     * 从网络请求获取数据
     */
    private void requestTabsListData() {
        RetrofitHelper.getInstance().getTabsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<List<HomeData.Banner>>>() {

                    @Override
                    public void success(BaseModel<List<HomeData.Banner>> model) {
                        initFragment(model.getData());
                    }
                });
    }

    private void initFragment(List<HomeData.Banner> banners) {
        // Null or empty data still produces one entry, the fixed "signet" tab, so mFragments is
        // never empty after this runs.
        if (banners != null && banners.size() > 0) {
            for (int i = 0; i < banners.size(); i++) {
                tabList.add(banners.get(i).name);
                mFragments.add(SignSingleFragment.newInstance(banners.get(i).sign_type_id, banners.get(i).sign_type));
            }
        }
        tabList.add("定制印章");
        mFragments.add(SignSingleFragment.newInstance("", "signet"));
        mSignTypeAdapter.setNewData(tabList);
        //获取首页请求过来的数据，展示对应的fragment
        if (Constant.SIGN_TYPE == 0) {
            // currPosition is still 0 here, and setNewData has just drawn the list, so no extra
            // refresh is needed.
            changeFragment(0);
        } else {
            // Any other value selects the last entry. For example, 4 server types give tabList 5
            // entries, and currPosition becomes 4.
            currPosition = tabList.size() - 1;
            mSignTypeAdapter.notifyDataSetChanged();
            changeFragment(currPosition);
        }
    }

    private void changeFragment(int position) {//切换Fragment
        // A new transaction on each switch, using the activity's fragment manager.
        // commitAllowingStateLoss lets it run even after the activity state is saved, though then
        // the switch may not be restored.
        mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        hideFragment();
        mTransaction.show(mFragments.get(position));
        mTransaction.commitAllowingStateLoss();
    }

    private void hideFragment() {
        //将所有的Fragment都置为hidden状态。
        for (Fragment fragment : mFragments) {
            // The first switch adds every fragment to R.id.data_layout, and later switches only
            // hide them. The target is hidden too, and the show after this loop makes it visible
            // again.
            if (!fragment.isAdded()) {
                mTransaction.add(R.id.data_layout, fragment);
            }
            mTransaction.hide(fragment);
        }
    }


    /**
     * Message 6 selects the first type only when SIGN_TYPE is 0. Message 7 selects the last type
     * only when SIGN_TYPE is 1. Other ids are ignored. Before the types have come, initFragment
     * makes that choice when they do.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMessage(EventBusMessage message) {
        // Drops messages that arrive before initFragment has built the entries.
        if (mFragments.isEmpty()) return;
        if (MessageId.GO_SIGN == message.getMessageId()) {//切换到第一个分类
            if (Constant.SIGN_TYPE == 0) {
                currPosition = 0;
                mSignTypeAdapter.notifyDataSetChanged();
                changeFragment(0);
            }
        }
        if (MessageId.GO_GOODS == message.getMessageId()) {//切换到定制印章
            if (Constant.SIGN_TYPE == 1) {
                currPosition = tabList.size() - 1;
                mSignTypeAdapter.notifyDataSetChanged();
                changeFragment(currPosition);
            }
        }
    }

    @Override
    protected int initView() {
        return R.layout.fragment_sign_type;
    }


    /**
     * Draws each type name and highlights the row at currPosition. A click makes that row current,
     * redraws every row so the old highlight clears, and switches the content.
     */
    public class SignTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public SignTypeAdapter() {
            super(R.layout.item_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, String tabName) {
            helper.setText(R.id.tv_title, tabName);
            // The highlight is decided at bind time from getLayoutPosition, so the full
            // notifyDataSetChanged after each change is what moves it.
            helper.setTextColor(R.id.tv_title, currPosition == helper.getLayoutPosition() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
            helper.setBackgroundColor(R.id.tv_title, currPosition == helper.getLayoutPosition() ? getResources().getColor(R.color.app_theme_color) : getResources().getColor(R.color.white));
            helper.getView(R.id.ll_type).setOnClickListener(v -> {
                currPosition = helper.getLayoutPosition();
                notifyDataSetChanged();
                changeFragment(helper.getLayoutPosition());
            });
        }
    }

}
