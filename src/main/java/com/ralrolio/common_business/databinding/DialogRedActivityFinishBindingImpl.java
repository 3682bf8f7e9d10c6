/*
 * Concrete binding for dialog_red_activity_finish. mapBindings fills an 8-slot array with the root
 * in slot 0 and seven id-mapped views in slots 1 to 7, and the constructor forwards those views to
 * the superclass. There are no variables or observed fields, so a binding pass only resets the
 * dirty flags. invalidateAll in the constructor sets the flags to 1 and requests a rebind, and
 * hasPendingBindings stays true until executeBindings zeroes them.
 */
package com.ralrolio.common_business.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrolio.common_business.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public class DialogRedActivityFinishBindingImpl extends DialogRedActivityFinishBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers here decide where mapBindings stores each view. Slot 7 is the highest, and with
    // the root in slot 0 the array needs 8 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.close_iv, 1);
    sViewsWithIds.put(R.id.content_bg, 2);
    sViewsWithIds.put(R.id.top_text_tv, 3);
    sViewsWithIds.put(R.id.desc_tv, 4);
    sViewsWithIds.put(R.id.ensure_tv, 5);
    sViewsWithIds.put(R.id.time_tv, 6);
    sViewsWithIds.put(R.id.tt_ad_container, 7);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public DialogRedActivityFinishBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private DialogRedActivityFinishBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments are ordered by the superclass parameters, not by slot. For example, topTextTv is
    // slot 3 but is the sixth view argument.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (ShapeConstraintLayout) bindings[2], (TextView) bindings[4], (ShapeTextView) bindings[5], (TextView) bindings[6], (TextView) bindings[3], (FrameLayout) bindings[7]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Records this binding on the root view so it can be looked up from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  protected void executeBindings() {
      // The pass changes no views; resetting the flags under the lock is all it does.
      synchronized (this) {
          mDirtyFlags = 0;
      }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports every variable id as set and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }
}
