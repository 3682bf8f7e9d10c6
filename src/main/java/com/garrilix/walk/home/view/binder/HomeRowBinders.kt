/*
 * Binders for the home list's row types. Each one gives HomeRowBinder a layout, which is inflated
 * and wrapped in a plain Holder. The default bind does nothing, so these rows show their layout
 * just as it was inflated. In this file, HomeToolImageBinder alone overrides binding, to wire a
 * tap to the host's callback.
 */
package com.garrilix.walk.home.view.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.walk.ATMTaskInfo
import com.garrilix.common.bean.walk.HomeImageTask
import com.garrilix.common.bean.walk.HomeLotteryTask
import com.garrilix.common.bean.walk.HomeMeDivider
import com.garrilix.common.bean.walk.HomeSingleImageTask
import com.garrilix.common.bean.walk.HomeTaskCategoryTitle
import com.garrilix.common.bean.walk.HomeToolImageTask
import com.garrilix.common.bean.walk.NewHomeDoubleTask
import com.garrilix.common.bean.walk.NewHomeSingleTask
import com.garrilix.walk.R
import me.drakeet.multitype.ItemViewBinder

/** A home row inflated from [layout]; rows that show data bind it in [onBindViewHolder]. */
abstract class HomeRowBinder<T : Any>(private val layout: Int) : ItemViewBinder<T, HomeRowBinder.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * With attachToRoot false, the RecyclerView adds the view itself; the parent is passed only so
     * the layout's params are resolved against it.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(layout, parent, false))

    override fun onBindViewHolder(holder: Holder, item: T) {}
}

class HomeSingleImageBinder : HomeRowBinder<HomeSingleImageTask>(R.layout.item_home_row)

class NewHomeSingleTaskBinder : HomeRowBinder<NewHomeSingleTask>(R.layout.item_home_row)

class NewHomeDoubleTaskBinder(private val activity: FragmentActivity) : HomeRowBinder<NewHomeDoubleTask>(R.layout.item_home_row)

class HomeLotteryBinder : HomeRowBinder<HomeLotteryTask>(R.layout.item_home_row)

class HomeImageBinder : HomeRowBinder<HomeImageTask>(R.layout.item_home_row)

class ATMTaskBinder : HomeRowBinder<ATMTaskInfo>(R.layout.item_home_row)

class HomeTaskCategoryTitleBinder : HomeRowBinder<HomeTaskCategoryTitle>(R.layout.item_home_row)

/**
 * The divider has its own layout; every other binder in this file shares item_home_row.
 */
class HomeMeDividerBinder : HomeRowBinder<HomeMeDivider>(R.layout.item_home_divider)

/** The tool image row: a tap asks the host to load the page. */
class HomeToolImageBinder(private val onPageLoad: () -> Unit) : HomeRowBinder<HomeToolImageTask>(R.layout.item_home_row) {
    override fun onBindViewHolder(holder: Holder, item: HomeToolImageTask) {
        // The listener is set again on each bind, replacing the one left from the holder's
        // previous item.
        holder.itemView.setOnClickListener { onPageLoad() }
    }
}
