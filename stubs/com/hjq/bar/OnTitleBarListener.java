// Stand-in for TitleBar (com.hjq.bar), which no registry serves: only the members this app calls.
package com.hjq.bar;

/** Taps on a TitleBar's parts. */
public interface OnTitleBarListener {
    default void onLeftClick(TitleBar titleBar) {}
    default void onTitleClick(TitleBar titleBar) {}
    default void onRightClick(TitleBar titleBar) {}
}
