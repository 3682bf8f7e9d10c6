// Stand-in for GuideView (com.binioter.guideview), which no registry serves: only the members this app calls.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/** A view placed next to the highlighted target of a Guide. */
public interface Component {
    /** getAnchor(): which side of the target the view sits on (OVER = centred on it). */
    int ANCHOR_LEFT = 1, ANCHOR_TOP = 2, ANCHOR_RIGHT = 3, ANCHOR_BOTTOM = 4, ANCHOR_OVER = 5;
    /** getFitPosition(): alignment with the target along that side. */
    int FIT_START = 16, FIT_END = 32, FIT_CENTER = 48;

    View getView(LayoutInflater inflater);
    int getAnchor();
    int getFitPosition();
    /** Extra shift in dp. */
    int getXOffset();
    /** Extra shift in dp. */
    int getYOffset();
}
