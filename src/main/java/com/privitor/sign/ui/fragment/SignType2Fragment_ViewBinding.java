/*
 * Sets SignType2Fragment's tab layout and view pager from its layout, throwing on a missing or
 * mistyped view, and nulls both on unbind. A second unbind throws IllegalStateException, because
 * the first call drops the target.
 */
package com.privitor.sign.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privitor.sign.R;
import com.google.android.material.tabs.TabLayout;

public class SignType2Fragment_ViewBinding implements Unbinder {
  private SignType2Fragment target;

  public SignType2Fragment_ViewBinding(SignType2Fragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SignType2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
