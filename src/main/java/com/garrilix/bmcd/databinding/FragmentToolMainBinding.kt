/*
 * Binds the tool-page layout: the companion's inflate builds it from R.layout.fragment_tool_main,
 * and each view is looked up once from the root when the binding is built, so an id missing from
 * the layout makes construction throw.
 */
package com.garrilix.bmcd.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.bmcd.R
import com.garrilix.common.databinding.AppBinding
import com.hjq.shape.view.ShapeView

class FragmentToolMainBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val rvData: RecyclerView = root.findViewById(R.id.rv_data)
    val tvCharge: TextView = root.findViewById(R.id.tv_charge)
    val viewCharge: ShapeView = root.findViewById(R.id.view_charge)

    companion object {
        // @JvmStatic lets Java callers write FragmentToolMainBinding.inflate(...) without going
        // through Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentToolMainBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_tool_main, parent, attachToParent)
    }
}
