/*
 * Builds a tab bar and a pager of SignSingleFragment pages from the tab list returned by
 * getTabsList. On success the request fills mFragments and names in step, one entry per tab, then
 * appends a fixed last tab of type "signet". Only after that is the adapter created and the tabs
 * wired to the pager, so the adapter never reads a partly filled list. Page i shows
 * mFragments.get(i) titled names.get(i).
 */
package com.privitor.sign.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.privitor.sign.R;
import com.privitor.sign.bean.HomeData;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SignType2Fragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private CustomSignAdapter mSignAdapter;
    /**
     * Kept parallel with names: index i holds the page whose title is names.get(i).
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestTabList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取tabList
     */
    private void requestTabList() {
        RetrofitHelper.getInstance().getTabsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<List<HomeData.Banner>>>() {

                    @Override
                    public void success(BaseModel<List<HomeData.Banner>> model) {
                        // With null data no tab is added, not even the fixed one, and the pager
                        // still gets an adapter with zero pages.
                        if (model.getData() != null) {
                            for (HomeData.Banner banner : model.getData()) {
                                mFragments.add(SignSingleFragment.newInstance(banner.sign_type_id, banner.sign_type));
                                names.add(banner.name);
                            }
                            mFragments.add(SignSingleFragment.newInstance("", "signet"));
                            names.add("定制印章");
                        }
                        // Uses the child fragment manager, so the pages belong to this fragment
                        // rather than to the activity.
                        mSignAdapter = new CustomSignAdapter(getChildFragmentManager());
                        viewPager.setAdapter(mSignAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                    }
                });
    }

    @Override
    protected int initView() {
        return R.layout.fragment_sign_2_type;
    }

    /**
     * Serves the prebuilt fragments. FragmentPagerAdapter calls getItem only for positions whose
     * fragment it does not already hold.
     */
    class CustomSignAdapter extends FragmentPagerAdapter {
        public CustomSignAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return names.get(position);
        }
    }
}
