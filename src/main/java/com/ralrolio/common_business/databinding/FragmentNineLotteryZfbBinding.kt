/*
 * Finds each view of the nine-lottery zfb fragment's layout by id, once, while the binding is
 * constructed, and keeps it in a read-only property for the fragment to use.
 */
package com.ralrolio.common_business.databinding

import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.garrilix.common.databinding.AppBinding
import com.ralrolio.common_business.R
import com.ralrolio.common_business.view.LunboView

/**
 * A missing id fails here with NullPointerException, since every property is non-null, and a view
 * of another class fails with ClassCastException.
 */
class FragmentNineLotteryZfbBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val autoLotteryBtn: View = root.findViewById(R.id.auto_lottery_btn)
    val autoLotteryIcon: ImageView = root.findViewById(R.id.auto_lottery_icon)
    val backIv: View = root.findViewById(R.id.back_iv)
    val btnJb: TextView = root.findViewById(R.id.btn_jb)
    val czLayout: View = root.findViewById(R.id.cz_layout)
    val czView: LunboView = root.findViewById(R.id.cz_view)
    val flStatusBar: View = root.findViewById(R.id.fl_status_bar)
    val guizeText: TextView = root.findViewById(R.id.guize_text)
    val listView: GridView = root.findViewById(R.id.list_view)
    val startIv: ImageView = root.findViewById(R.id.start_iv)
    val startText: TextView = root.findViewById(R.id.start_text)
}
