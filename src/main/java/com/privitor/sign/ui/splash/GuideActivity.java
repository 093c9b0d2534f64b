/*
 * Runs a three-page first-run guide in which a ViewPager shows pre-built guide fragments and a row
 * of ImageView dots tracks the selected page. onCreate inflates the layout and initView looks up
 * the views. initData then builds the pages and wires the adapter, the dot highlighting and the
 * jump link, so the view lookups must happen first. The jump link calls setUserLogout on the
 * application object and closes the guide.
 */
package com.privitor.sign.ui.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privitor.sign.R;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.util.flyn.Eyes;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    private ViewPager id_view_pager;
    private LinearLayout linearLayout;
    private List<Fragment> fragmentList;
    private ImageView[] imageViews;
    /**
     * Index of the dot currently drawn as selected. It starts at page 0, the page ViewPager shows
     * first, and onPageSelected updates it on each page change.
     */
    private int currentIndicator = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        initData();
    }

    private TextView mTvJump;

    private void initView() {
        id_view_pager = findViewById(R.id.id_view_pager);
        linearLayout = findViewById(R.id.id_linear_view_pager);
        mTvJump = findViewById(R.id.tv_jump);
    }

    private void initData() {
        Eyes.translucentStatusBar(this, true);
        fragmentList = new ArrayList<>();
        fragmentList.add(new FragmentGuideOne());
        fragmentList.add(new FragmentGuideTwo());
        fragmentList.add(new FragmentGuideThree());

        // The adapter returns the fragment instances already held in fragmentList, so the page
        // count and order follow that list.
        id_view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });

        final int size = fragmentList.size();
        imageViews = new ImageView[size];
        // The indicator layout must hold at least one ImageView child per page, in page order,
        // because getChildAt returns null for a missing child. All dots start as normal, and the
        // dot for page 0 is then marked selected.
        for (int i = 0; i < size; i++) {
            //为指示器数组装配图标
            imageViews[i] = (ImageView) linearLayout.getChildAt(i);
            imageViews[i].setBackgroundResource(R.drawable.image_my_car_normal);
        }
        imageViews[currentIndicator].setBackgroundResource(R.drawable.image_my_car_selected);
//添加页面改变监听
        id_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
//可随着指示的改变设置图标
                imageViews[position].setBackgroundResource(R.drawable.image_my_car_selected);
                // The new dot is highlighted before the old one is cleared, and currentIndicator
                // is updated last so the next page change knows which dot to clear.
                imageViews[currentIndicator].setBackgroundResource(R.drawable.image_my_car_normal);
                currentIndicator = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getContext().setUserLogout(GuideActivity.this, true);
                finish();
            }
        });
    }
}
