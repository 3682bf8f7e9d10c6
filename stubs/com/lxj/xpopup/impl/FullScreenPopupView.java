// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import com.lxj.xpopup.core.BasePopupView;

/** A popup whose content fills the window. */
public class FullScreenPopupView extends BasePopupView {
    /** The view inflated from getImplLayoutId() (set before initPopupContent() returns). */
    protected View contentView;

    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override protected boolean isContentFullScreen() { return true; }

    @Override protected void initPopupContent() {
        super.initPopupContent();
        contentView = getPopupImplView();
    }
}
