/*
 * Stand-in for SmartSwipe's obfuscated c_2 (the group that keeps one swiped row open at a
 * time): the app only makes one and passes it on.
 */
package com.billy.android.swipe;

public class c_2 {
}
