// Stand-in for TitleBar (com.hjq.bar), which no registry serves: only the members this app calls.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A bar with a back arrow on the left and a centred title (from android:text). */
public class TitleBar extends FrameLayout {
    private final TextView leftView, titleView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) { this(context, null); }

    /**
     * This bar has no right view, so onRightClick never fires here, unlike the library's bar,
     * which has a tappable right view.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:text is read; the library's own title, icon and right-side attributes have
        // no effect on this stub.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        leftView = new TextView(context);
        leftView.setText("\u2039");
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(pad, 0, pad, 0);
        leftView.setOnClickListener(v -> { if (listener != null) listener.onLeftClick(this); });
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setOnClickListener(v -> { if (listener != null) listener.onTitleClick(this); });
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }
}
