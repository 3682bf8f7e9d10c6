/*
 * Loads each wallpaper's image and sets its download label and button visibility from the item's
 * own flags. Taps on the three registered views go to the adapter's child click listener.
 */
package com.garrilix.walk.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.WallpaperListModel.Result.MyList
import com.garrilix.walk.R
import unnamed.ImageLoaderUtils

/** One wallpaper a page: the picture, its report and download buttons, which full screen hides. */
class WallpaperDetailAdapter : BaseQuickAdapter<MyList, BaseViewHolder>(R.layout.item_wallpaper_detail) {
    init {
        addChildClickViewIds(R.id.llDownload, R.id.ivWallpaperDetail, R.id.ivReport)
    }

    override fun convert(holder: BaseViewHolder, item: MyList) {
        ImageLoaderUtils.loadImage(context, item.img, holder.getView(R.id.ivWallpaperDetail))
        holder.setText(R.id.tvDownload, if (item.isDownload) "已下载" else "下载壁纸")
        // The flag is read per item, so the buttons only change when the items' flags change and
        // the rows are bound again.
        val buttons = if (item.isShowAllScreen) View.GONE else View.VISIBLE
        holder.getView<View>(R.id.llDownload).visibility = buttons
        holder.getView<View>(R.id.ivReport).visibility = buttons
    }
}
