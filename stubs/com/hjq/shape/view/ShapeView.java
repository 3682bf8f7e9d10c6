// Stand-in for ShapeView (com.hjq.shape), which no registry serves: only the members this app calls.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view (layouts give it an android:background). */
public class ShapeView extends View {
    public ShapeView(Context context) { super(context); }
    public ShapeView(Context context, AttributeSet attrs) { super(context, attrs); }
}
