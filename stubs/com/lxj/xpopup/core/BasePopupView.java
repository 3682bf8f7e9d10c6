// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * A full-window layer (backdrop colour) holding a content container with the impl layout in it.
 * show() puts it in a FullScreenDialog, or in view mode on the activity's decor view. Its lifecycle is
 * RESUMED while shown, CREATED while hidden and DESTROYED once the activity is destroyed.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    /** The window the popup is shown in; null in view mode and before the first show(). */
    public FullScreenDialog dialog;
    /** Options set by XPopup.Builder.asCustom(). */
    public PopupInfo popupInfo = new PopupInfo();

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private FrameLayout contentContainer;
    private View implView;
    private boolean created, showing, destroyed;

    /** context: the activity (or a wrapper of it); the signature accepts null, which View itself rejects. */
    public BasePopupView(Context context) {
        super(context);
    }

    @Override public Lifecycle getLifecycle() { return lifecycle; }

    /** Layout inflated into the content on the first show(); 0 = none. */
    protected int getImplLayoutId() { return 0; }

    /** Upper bound of the content width in px; 0 = none. Defaults to the builder's maxWidth. */
    protected int getMaxWidth() { return popupInfo.maxWidth; }

    /** Gravity of the content inside the window. */
    protected int getContentGravity() { return Gravity.CENTER; }

    /** Whether the content fills the window. */
    protected boolean isContentFullScreen() { return false; }

    /** The container that holds the impl view (its layout params size the popup). */
    public View getPopupContentView() { return contentContainer; }

    /** The view inflated from getImplLayoutId(); null before the first show(). */
    public View getPopupImplView() { return implView; }

    /** One-time hook after the content is inflated, before onCreate(). */
    protected void initPopupContent() {}

    /** One-time hook on the first show(), after initPopupContent(). */
    protected void onCreate() {}

    /** Called every time the popup has been shown. */
    protected void onShow() {}

    /** Called every time the popup has been dismissed. */
    protected void onDismiss() {}

    /** Called once when the host activity is destroyed. */
    public void onDestroy() {
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
    }

    public boolean isShow() { return showing; }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (showing || destroyed || activity == null || activity.isFinishing() || activity.isDestroyed()) return this;
        if (!created) create(activity);
        showing = true;
        setBackgroundColor(popupInfo.shadowBgColor);
        contentContainer.setTranslationY(popupInfo.offsetY);
        if (dialog != null) {
            dialog.show();
        } else {
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new LayoutParams(-1, -1));
            setFocusableInTouchMode(true);
            requestFocus();
        }
        animateIn();
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        if (popupInfo.autoOpenSoftInput) openSoftInput(this);
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
        } else if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (!destroyed) lifecycle.setCurrentState(Lifecycle.State.CREATED);
        onDismiss();
    }

    private void create(Activity activity) {
        created = true;
        contentContainer = new FrameLayout(getContext()) {
            @Override protected void onMeasure(int widthSpec, int heightSpec) {
                // Width: popupWidth if set, else a match_parent impl view fills; both capped by getMaxWidth().
                int avail = MeasureSpec.getSize(widthSpec), max = getMaxWidth(), exact = popupInfo.popupWidth;
                int limit = max > 0 ? Math.min(max, avail) : avail;
                if (exact > 0) widthSpec = MeasureSpec.makeMeasureSpec(Math.min(exact, limit), MeasureSpec.EXACTLY);
                else if (implView != null && implView.getLayoutParams().width == LayoutParams.MATCH_PARENT)
                    widthSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.EXACTLY);
                else if (limit < avail) widthSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.getMode(widthSpec));
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        contentContainer.setClickable(true); // taps on the content never count as outside
        int size = isContentFullScreen() ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        addView(contentContainer, new LayoutParams(size, size, getContentGravity()));
        if (getImplLayoutId() != 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, false);
            contentContainer.addView(implView);
        }
        if (!popupInfo.isViewMode) {
            dialog = new FullScreenDialog(activity, this);
            if (popupInfo.moveUpToKeyboard)
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        initPopupContent();
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event != Lifecycle.Event.ON_DESTROY) return;
                dismiss();
                destroyed = true;
                onDestroy();
            });
        }
        onCreate();
    }

    private void animateIn() {
        if (popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromCenter) {
            contentContainer.setScaleX(0.85f); contentContainer.setScaleY(0.85f); contentContainer.setAlpha(0f);
            contentContainer.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(250).start();
        } else if (popupInfo.popupAnimation == PopupAnimation.TranslateFromBottom) {
            contentContainer.setTranslationY(popupInfo.offsetY + getResources().getDisplayMetrics().heightPixels);
            contentContainer.animate().translationY(popupInfo.offsetY).setDuration(250).start();
        }
    }

    private static boolean openSoftInput(View v) {
        if (v instanceof EditText) {
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            return true;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (openSoftInput(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** Back key (used in view mode; the dialog handles it otherwise). */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !showing) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP) onBackPressed();
        return true;
    }

    void onBackPressed() {
        if (popupInfo.dismissOnBackPressed) dismiss();
    }

    /** Touches that reach the backdrop are outside the content. */
    @Override public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (popupInfo.dismissOnTouchOutside && action == (popupInfo.isClickThrough ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP)) {
            Rect r = new Rect();
            contentContainer.getHitRect(r);
            if (!r.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        if (!popupInfo.isClickThrough) return true;
        Activity activity = findActivity(getContext());
        if (dialog != null && activity != null) activity.dispatchTouchEvent(event); // pass it on to the screen below
        return dialog != null;
    }

    static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
