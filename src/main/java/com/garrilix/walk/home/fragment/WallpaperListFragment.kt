/*
 * Shows a three-column grid of wallpapers fetched from the server. A tap opens the paged detail at
 * the tapped position and passes it the whole current list and the report address. The request
 * starts in onViewCreated, and until it answers the grid is empty.
 */
package com.garrilix.walk.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.WallpaperListModel
import com.garrilix.common.bean.WallpaperListModel.Result.MyList
import com.garrilix.common.network.ApiClient
import com.garrilix.common.utils.ToastUtil
import com.garrilix.mvvm.ext.initRecyclerView
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import unnamed.ImageLoaderUtils

/** The wallpapers the server lists; a tap opens them paged, at the one tapped. */
class WallpaperListFragment : Fragment() {
    /**
     * Filled from the list answer, so a tap before the answer arrives passes an empty address.
     */
    private var reportUrl = ""

    private val adapter = object : BaseQuickAdapter<MyList, BaseViewHolder>(R.layout.item_wallpaper_list) {
        override fun convert(holder: BaseViewHolder, item: MyList) {
            ImageLoaderUtils.loadImage(context, item.img, holder.getView(R.id.iv_wallpaper))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_wallpaper_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TitleBar>(R.id.title_bar).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                activity?.finish()
            }
        })
        initRecyclerView(view.findViewById(R.id.rv_wallpaper), GridLayoutManager(context, 3), adapter, true)
        // A copy of the current items is passed, so the detail pages keep the list as it was at
        // the tap and the position indexes into that copy.
        adapter.setOnItemClickListener { _, _, position ->
            BaseReplaceFragmentActivity.start(WallpaperDetailFragment.newInstance(position, reportUrl, ArrayList(adapter.data)), activity)
        }
        ApiClient.post<WallpaperListModel>("wallpaper/list", onError = { ToastUtil.showShort(it) }) { model ->
            val result = model?.result ?: return@post
            // A null answer or result returns before this line, leaving the grid and address
            // unchanged; a missing report_url becomes empty.
            reportUrl = result.report_url ?: ""
            adapter.setList(result.list)
        }
    }
}
