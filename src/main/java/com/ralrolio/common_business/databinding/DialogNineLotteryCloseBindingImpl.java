/*
 * Binds a dialog layout whose views are resolved once by mapBindings and handed to the
 * DialogNineLotteryCloseBinding superclass, keeping a ShapeView and the root here. There are no
 * variables or observed fields, so the only binding work is the animation pass in executeBindings.
 * The constructor calls invalidateAll, which sets dirty bit 0x1 and requests a rebind. The later
 * executeBindings clears the flags under the lock and, seeing that bit, calls
 * ViewAnimations.playAnimation on mboundView1 and descTv. Each further invalidateAll repeats the
 * animation.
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
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

import unnamed.ViewAnimations;

public class DialogNineLotteryCloseBindingImpl extends DialogNineLotteryCloseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to slots 3 to 7 of the bindings array. The constructor reads slots 0, 1
        // and 2 itself as the root, a ShapeView and an ImageView, so the array needs 8 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_layout, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.desc_tv, 5);
        sViewsWithIds.put(R.id.continue_tv, 6);
        sViewsWithIds.put(R.id.give_up_tv, 7);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ShapeView mboundView1;

    public DialogNineLotteryCloseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogNineLotteryCloseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are taken from the id table above, not in parameter order. For example,
        // bottom_layout is slot 3 and is passed first, while continue_tv is slot 6 and is passed
        // second.
        super(bindingComponent, root, 0
            , (ShapeConstraintLayout) bindings[3]
            , (ShapeTextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            );
        this.mboundView1 = (ShapeView) bindings[1];
        this.mboundView1.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descTv.setTag(null);
        // setRootTag records this binding on the root view, so the binding can be looked up from
        // that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means an invalidateAll that arrives during
        // the animation calls sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                    ViewAnimations.playAnimation(this.mboundView1, (int)330, 0, 0);
                    ViewAnimations.playAnimation(this.descTv, (int)330, 0, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
