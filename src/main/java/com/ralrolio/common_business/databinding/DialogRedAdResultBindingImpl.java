/*
 * Concrete binding for dialog_red_ad_result. mapBindings returns an 8-slot array, with the root in
 * slot 0 and the seven id-mapped views in slots 1 to 7, and the constructor passes those views to
 * the superclass. Without variables or observed fields, executeBindings only resets the dirty
 * flags. The constructor's invalidateAll sets the flags to 1 and requests the first rebind, and
 * hasPendingBindings reports true until that pass runs.
 */
package com.ralrolio.common_business.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrolio.common_business.R;
import com.hjq.shape.view.ShapeTextView;

public class DialogRedAdResultBindingImpl extends DialogRedAdResultBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each slot here is where mapBindings places the view with that id. Slot 7 is the highest, so
    // the array size is 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.close_iv, 1);
    sViewsWithIds.put(R.id.bottom_iv, 2);
    sViewsWithIds.put(R.id.top_iv, 3);
    sViewsWithIds.put(R.id.start_ad_tv, 4);
    sViewsWithIds.put(R.id.desc_tv, 5);
    sViewsWithIds.put(R.id.line, 6);
    sViewsWithIds.put(R.id.time_tv, 7);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public DialogRedAdResultBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private DialogRedAdResultBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes views in its own parameter order. For example, bottomIv is slot 2 but
    // comes first, and closeIv is slot 1 but comes second.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[1], (TextView) bindings[5], (View) bindings[6], (ShapeTextView) bindings[4], (TextView) bindings[7], (ImageView) bindings[3]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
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
      // No views change in this pass; zeroing the flags is all it does.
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
