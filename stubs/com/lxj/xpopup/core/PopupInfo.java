// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup.core;

import android.graphics.Color;
import com.lxj.xpopup.enums.PopupAnimation;

/** The options an XPopup.Builder hands to the popup it is applied to. */
public class PopupInfo implements Cloneable {
    public PopupAnimation popupAnimation;
    public boolean dismissOnTouchOutside = true, dismissOnBackPressed = true, isViewMode,
            isClickThrough, autoOpenSoftInput, moveUpToKeyboard = true;
    public int maxWidth, popupWidth, offsetY, shadowBgColor = Color.parseColor("#7F000000");

    public PopupInfo copy() {
        try { return (PopupInfo) clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }
}
