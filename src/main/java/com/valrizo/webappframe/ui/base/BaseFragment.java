/*
 * A Fragment base that inflates the layout from getLayoutId and looks up an optional statusBarView
 * in it. After that, onViewCreated binds ButterKnife and then calls initStatusBar, initViews,
 * initData and initEvents in that order. When a hidden fragment is shown again, the status bar is
 * set up once more.
 */
package com.valrizo.webappframe.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.utils.UiHelper;

/**
 * 带状态栏处理的Fragment基类
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onViewCreated; onDestroyView unbinds it.
     */
    private Unbinder unbinder;
    protected View rootView;
    protected View statusBarView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the FragmentManager;
        // attaching it here as well would add it twice.
        rootView = inflater.inflate(getLayoutId(), container, false);
        statusBarView = rootView.findViewById(R.id.statusBarView);
        return rootView;
    }

    protected abstract int getLayoutId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The binding must come before the init hooks, since subclasses use the bound fields
        // inside them.
        unbinder = ButterKnife.bind(this, view);
        initStatusBar();
        initViews();
        initData();
        initEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings are released with the view, before a rebuilt view binds again.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only on hide and show transactions, not on replace, which creates
        // a new view that goes through onViewCreated instead.
        if (!hidden) {//如果不隐藏，即显示，就重新设置状态栏
            initStatusBar();
        }
    }

    public void initStatusBar() {
        UiHelper.setStatusBar(this, statusBarView, true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected void initViews() {

    }

    protected void initData() {

    }

    protected void initEvents() {

    }
}
