/*
 * Binds one rolling-info row: setting item writes its text into the row's only bound TextView, and
 * null clears it.
 */
package com.garrilix.answer.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.AnswerRollingBean
import com.garrilix.common.databinding.AppBinding

class ItemRollingInfoBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    private val tvText: TextView = root.findViewById(R.id.tv_text)

    var item: AnswerRollingBean.Result.Broadcast? = null
        set(value) {
            field = value
            tvText.text = value?.text
        }

    companion object {
        /**
         * With no parent, the root gets no layout params from inflation, and the caller adds the
         * view wherever it goes.
         */
        fun inflate(inflater: LayoutInflater) = ItemRollingInfoBinding(null, inflater.inflate(R.layout.item_rolling_info, null, false))
    }
}
