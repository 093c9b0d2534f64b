/*
 * Sets SignTypeFragment's RecyclerView field from its layout, throwing if the view is missing or
 * not a RecyclerView, and nulls it on unbind. A second unbind throws IllegalStateException.
 */
package com.privitor.sign.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privitor.sign.R;

public class SignTypeFragment_ViewBinding implements Unbinder {
  private SignTypeFragment target;

  public SignTypeFragment_ViewBinding(SignTypeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SignTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
