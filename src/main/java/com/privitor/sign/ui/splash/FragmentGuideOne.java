package com.privitor.sign.ui.splash;

import android.os.Bundle;

import com.privitor.sign.R;
import com.privitor.sign.ui.fragment.BaseFragment;

/**
 * The first guide page: a fixed picture and text from its layout.
 */
public class FragmentGuideOne extends BaseFragment {

    @Override
    protected int initView() {
        return R.layout.fragment_guide_one;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
