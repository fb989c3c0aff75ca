// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), whose served 2.x is built
// for AndroidX: decides whether a pull may start a refresh or a load-more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {

    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
