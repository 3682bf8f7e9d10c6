// Stand-in for GuideView (com.binioter.guideview), which no registry serves: only the members this app calls.
package com.binioter.guideview;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

/** Collects the options of a Guide. */
public class GuideBuilder {
    View targetView;
    int corner, padding, exitAnimationId, alpha = 150;
    boolean autoDismiss = true;
    OnVisibilityChangedListener listener;
    final List<Component> components = new ArrayList<>();

    /** Callbacks of a Guide. */
    public interface OnVisibilityChangedListener {
        void onShown();
        void onDismiss();
    }

    /** The view to highlight. */
    public GuideBuilder setTargetView(View v) { targetView = v; return this; }
    /** Corner radius of the highlight in dp. */
    public GuideBuilder setHighTargetCorner(int dp) { corner = dp; return this; }
    /** Space around the target inside the highlight, in dp. */
    public GuideBuilder setHighTargetPadding(int dp) { padding = dp; return this; }
    /** Animation resource played when the guide goes away (0 = none). */
    public GuideBuilder setExitAnimationId(int animRes) { exitAnimationId = animRes; return this; }
    /** Opacity of the black mask, 0-255 (default 150). */
    public GuideBuilder setAlpha(int alpha) { this.alpha = alpha; return this; }
    /** true (default): a tap anywhere dismisses the guide. */
    public GuideBuilder setAutoDismiss(boolean b) { autoDismiss = b; return this; }
    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener l) { listener = l; return this; }
    public GuideBuilder addComponent(Component c) { components.add(c); return this; }
    public Guide createGuide() { return new Guide(this); }
}
