/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (obfuscated a.j): the layout handed
 * to a refresh listener.
 */
package com.scwang.smartrefresh.layout.a;

public interface j {
}
