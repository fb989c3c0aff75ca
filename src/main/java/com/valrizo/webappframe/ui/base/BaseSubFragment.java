/*
 * A Fragment base like BaseFragment but with no status-bar handling: it inflates the layout from
 * getLayoutId and binds ButterKnife in onViewCreated. It then runs initData, initViews and
 * initEvents, and unbinds when the view is destroyed.
 */
package com.valrizo.webappframe.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 不处理状态栏的Fragment基类
 */

public abstract class BaseSubFragment extends Fragment {

    /**
     * Set in onViewCreated; onDestroyView unbinds it.
     */
    private Unbinder unbinder;
    protected View rootView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    protected abstract int getLayoutId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);
        // initData runs before initViews here, which is the reverse of BaseFragment, so views can
        // be filled with data that has already been loaded.
        initData();
        initViews();
        initEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so a rebuilt view can be bound again in the next onViewCreated.
        unbinder.unbind();
    }

    protected void initViews() {

    }

    protected void initData() {

    }

    protected void initEvents() {

    }
}
