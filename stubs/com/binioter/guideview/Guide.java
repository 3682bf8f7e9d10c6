// Stand-in for GuideView (com.binioter.guideview), which no registry serves: only the members this app calls.
package com.binioter.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import java.util.ArrayList;
import java.util.List;

/** A mask over an overlay view that leaves the target visible and shows the components around it. */
public class Guide {
    private final GuideBuilder b;
    private MaskView mask;

    Guide(GuideBuilder builder) { b = builder; }

    /** Adds the mask on top of overlay (which must contain, or sit over, the target view). */
    public void show(Activity activity, ViewGroup overlay) {
        if (mask != null) return;
        mask = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : b.components) {
            View v = c.getView(inflater);
            mask.components.add(c);
            mask.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        overlay.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (b.listener != null) b.listener.onShown();
    }

    /** Removes the mask (after the exit animation, if any) and reports onDismiss(). */
    public void dismiss() {
        final MaskView m = mask;
        if (m == null || m.dismissed) return;
        m.dismissed = true;
        Runnable remove = () -> { if (m.getParent() instanceof ViewGroup) ((ViewGroup) m.getParent()).removeView(m); };
        if (b.exitAnimationId != 0) {
            Animation anim = AnimationUtils.loadAnimation(m.getContext(), b.exitAnimationId);
            m.startAnimation(anim);
            m.postDelayed(remove, anim.getDuration());
        } else {
            remove.run();
        }
        if (b.listener != null) b.listener.onDismiss();
    }

    private class MaskView extends ViewGroup {
        final List<Component> components = new ArrayList<>();
        final RectF hole = new RectF();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Path path = new Path();
        final float density;
        boolean dismissed;

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            density = getResources().getDisplayMetrics().density;
            paint.setColor(Color.argb(Math.max(0, Math.min(255, b.alpha)), 0, 0, 0));
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        @Override protected void onMeasure(int widthSpec, int heightSpec) {
            int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
            measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            setMeasuredDimension(w, h);
        }

        @Override protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
            hole.setEmpty();
            if (b.targetView != null) {
                int[] me = new int[2], target = new int[2];
                getLocationInWindow(me);
                b.targetView.getLocationInWindow(target);
                float left = target[0] - me[0], top = target[1] - me[1], pad = b.padding * density;
                hole.set(left - pad, top - pad, left + b.targetView.getWidth() + pad, top + b.targetView.getHeight() + pad);
            }
            path.reset();
            path.addRect(0, 0, r - l, bottom - t, Path.Direction.CW);
            if (!hole.isEmpty()) path.addRoundRect(hole, b.corner * density, b.corner * density, Path.Direction.CW);
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                Component c = components.get(i);
                int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
                float x, y;
                boolean vertical = c.getAnchor() == Component.ANCHOR_TOP || c.getAnchor() == Component.ANCHOR_BOTTOM;
                float start = vertical ? hole.left : hole.top, end = vertical ? hole.right : hole.bottom, size = vertical ? w : h;
                float along = c.getFitPosition() == Component.FIT_START ? start
                        : c.getFitPosition() == Component.FIT_END ? end - size : (start + end - size) / 2;
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT: x = hole.left - w; y = along; break;
                    case Component.ANCHOR_RIGHT: x = hole.right; y = along; break;
                    case Component.ANCHOR_TOP: x = along; y = hole.top - h; break;
                    case Component.ANCHOR_BOTTOM: x = along; y = hole.bottom; break;
                    default: x = hole.centerX() - w / 2f; y = hole.centerY() - h / 2f;
                }
                int left = Math.round(x + c.getXOffset() * density), top = Math.round(y + c.getYOffset() * density);
                v.layout(left, top, left + w, top + h);
            }
        }

        @Override protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override public boolean onTouchEvent(MotionEvent event) {
            if (dismissed) return false;
            if (event.getActionMasked() == MotionEvent.ACTION_UP && b.autoDismiss) dismiss();
            return true;
        }
    }
}
