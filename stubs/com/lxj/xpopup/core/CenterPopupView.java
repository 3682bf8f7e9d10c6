// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

/** A popup whose content is centred in the window. */
public class CenterPopupView extends BasePopupView {
    /** The view inflated from getImplLayoutId() (set before initPopupContent() returns). */
    protected View contentView;

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override protected void initPopupContent() {
        super.initPopupContent();
        contentView = getPopupImplView();
    }
}
