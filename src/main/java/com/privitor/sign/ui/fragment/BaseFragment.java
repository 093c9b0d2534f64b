/*
 * onCreateView inflates the subclass's layout and binds it, onViewCreated then hands over to
 * initData, and onDestroyView undoes the EventBus registration and the bindings. Subclasses supply
 * only the layout id and their setup code.
 */
package com.privitor.sign.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates the layout from initView(), binds it with ButterKnife, then calls initData. When the
 * view goes, the bindings are cleared and the fragment leaves EventBus if it registered.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder mUnbinder;
    private RxPermissions mRxPermissions;

    protected abstract int initView();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(initView(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so @BindView fields are already set inside initData.
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Checked first, so fragments that never registered skip unregister.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (mUnbinder != null) mUnbinder.unbind();
        // Nulled so a later onDestroyView does not unbind the same bindings again, which would
        // throw.
        mUnbinder = null;
    }

    public RxPermissions getRxPermissions() {
        // Created on first use and reused for the rest of the fragment's life.
        if (mRxPermissions == null) mRxPermissions = new RxPermissions(this);
        return mRxPermissions;
    }
}
