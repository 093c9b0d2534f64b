package com.privitor.sign.ui.splash;

import android.os.Bundle;

import com.privitor.sign.R;
import com.privitor.sign.ui.fragment.BaseFragment;

/**
 * The third guide page: a fixed picture and text from its layout.
 */
public class FragmentGuideThree extends BaseFragment {

    @Override
    protected int initView() {
        return R.layout.fragment_guide_three;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
