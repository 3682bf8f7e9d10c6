// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {
    private XPopup() {}

    /** Collects popup options; asCustom() applies a copy of them to a popup. */
    public static class Builder {
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {}

        public BasePopupView asCustom(BasePopupView popup) { popup.popupInfo = info.copy(); return popup; }
        public Builder popupAnimation(PopupAnimation a) { info.popupAnimation = a; return this; }
        public Builder dismissOnTouchOutside(Boolean b) { info.dismissOnTouchOutside = b == null || b; return this; }
        public Builder dismissOnBackPressed(Boolean b) { info.dismissOnBackPressed = b == null || b; return this; }
        /** Upper bound of the content width in px (0 = none). */
        public Builder maxWidth(int px) { info.maxWidth = px; return this; }
        /** Exact content width in px (0 = as laid out). */
        public Builder popupWidth(int px) { info.popupWidth = px; return this; }
        /** Colour of the backdrop behind the content. */
        public Builder shadowBgColor(int color) { info.shadowBgColor = color; return this; }
        /** Vertical shift of the content in px. */
        public Builder offsetY(int px) { info.offsetY = px; return this; }
        /** true: the popup is added to the activity's decor view instead of its own dialog window. */
        public Builder isViewMode(boolean b) { info.isViewMode = b; return this; }
        /** true: touches outside the content reach the views below (view mode). */
        public Builder isClickThrough(boolean b) { info.isClickThrough = b; return this; }
        /** true: the first EditText of the content gets focus and the keyboard on show. */
        public Builder autoOpenSoftInput(Boolean b) { info.autoOpenSoftInput = b != null && b; return this; }
        /** true: the dialog window resizes above the keyboard. */
        public Builder moveUpToKeyboard(Boolean b) { info.moveUpToKeyboard = b == null || b; return this; }
        /** Accepted and ignored: this stand-in never draws a status-bar shadow. */
        public Builder hasStatusBarShadow(boolean b) { return this; }
        /** Accepted and ignored: this stand-in leaves the status-bar icon colour alone. */
        public Builder isLightStatusBar(boolean b) { return this; }
    }
}
