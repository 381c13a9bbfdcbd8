/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener: told when the layout refreshes.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.j;

public interface OnRefreshListener {

    void onRefresh(j refreshLayout);
}
