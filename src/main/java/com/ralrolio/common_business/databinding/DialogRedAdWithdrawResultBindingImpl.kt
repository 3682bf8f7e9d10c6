/*
 * Implements the data-binding hooks as no-ops. The views are looked up by id and passed to the
 * parent constructor, and no binding expression ever runs.
 */
package com.ralrolio.common_business.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.ralrolio.common_business.R

/** dialog_red_ad_withdraw_result's views, found by id; the dialog has no second animation. No variables. */
class DialogRedAdWithdrawResultBindingImpl(component: DataBindingComponent?, root: View) : DialogRedAdWithdrawResultBinding(
    component, root, 0, root.findViewById(R.id.first_lottie), root.findViewById(R.id.icon_iv), null, root.findViewById(R.id.title_tv),
) {
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    /**
     * Returning false tells the caller that this binding does not know the variable id.
     */
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
