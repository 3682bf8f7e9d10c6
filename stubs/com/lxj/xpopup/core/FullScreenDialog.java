// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** A transparent, window-filling dialog whose content is one popup. */
public class FullScreenDialog extends Dialog {
    private final BasePopupView popup;

    public FullScreenDialog(Context context, BasePopupView popup) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.popup = popup;
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(popup, new ViewGroup.LayoutParams(-1, -1));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(d -> { if (!isShowing()) popup.dismiss(); }); // closed from outside: keep the popup in step
    }

    @Override public void onBackPressed() {
        popup.onBackPressed();
    }
}
