// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), whose served 2.x is built
// for AndroidX: told when a pull starts a refresh.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
