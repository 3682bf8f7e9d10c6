/*
 * Binding base class whose constructor receives each view of the layout but keeps only the
 * continue, description and give-up views as fields. The bottom layout, title and top image
 * arguments are not stored.
 */
package com.ralrolio.common_business.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

/** Typed view holder for dialog_nine_lottery_close: the two buttons and the animated description. */
public abstract class DialogNineLotteryCloseBinding extends ViewDataBinding {
  @NonNull
  public final ShapeTextView continueTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView giveUpTv;

  protected DialogNineLotteryCloseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeConstraintLayout bottomLayout, ShapeTextView continueTv, TextView descTv, TextView giveUpTv,
      TextView titleTv, ImageView topIv) {
    // The component, root and local field count go unchanged to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.continueTv = continueTv;
    this.descTv = descTv;
    this.giveUpTv = giveUpTv;
  }
}
