/*
 * Renders each phone-setting tile in the item_phone_information grid cell. For every bind,
 * updateItemViews first puts the recycled views back into a default state, with the icon shown,
 * the background shape and inner text hidden, and the name set. It then switches on the item type
 * to choose a selector drawable, whose selected state mirrors isSelect. The lock-time tile is the
 * exception: it hides the icon and shows the formatted duration as text instead.
 */
package com.garrilix.bmcd.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeView
import com.garrilix.bmcd.R
import com.garrilix.common.bean.ItemPhoneInfo
import com.garrilix.common.datatype.PhoneType

class ItemPhoneInfoAdapter(val activity: AppCompatActivity) :
    BaseQuickAdapter<ItemPhoneInfo, BaseViewHolder>(R.layout.item_phone_information) {

    /**
     * Runs for every bound position, so the views arrive holding whatever state the previous item
     * left on them.
     */
    override fun convert(holder: BaseViewHolder, item: ItemPhoneInfo) {
        updateItemViews(holder, item)
        holder.setText(R.id.tv_info, item.name)
    }

    private fun updateItemViews(holder: BaseViewHolder, item: ItemPhoneInfo) {
        val ivInfo: View = holder.getView(R.id.iv_info)
        val viewBg: ShapeView = holder.getView(R.id.view_bg)
        val tvInnerText: TextView = holder.getView(R.id.tv_inner_text)
        val tvInfo: TextView = holder.getView(R.id.tv_info)
        // This reset must come before the type-specific branch; otherwise a recycled lock-time
        // cell would keep its hidden icon and visible text when rebound to a different type.
        ivInfo.visibility = View.VISIBLE
        viewBg.visibility = View.INVISIBLE
        ivInfo.isSelected = item.isSelect
        tvInnerText.visibility = View.INVISIBLE
        tvInfo.text = item.name

        when (item.type) {

            PhoneType.TOUCH_SCREEN_FEEDBACK -> {
            }

            PhoneType.SCREEN_BRIGHTNESS -> {
                ivInfo.setBackgroundResource(R.drawable.selector_screen)
                ivInfo.isSelected = item.isSelect
            }

            // The lock-time tile swaps the icon for the background shape plus a text label. For
            // example, a lockTime of 60 shows "1m".
            PhoneType.SCREEN_EXTINCTION -> {
                ivInfo.visibility = View.INVISIBLE
                viewBg.visibility = View.VISIBLE
                tvInnerText.visibility = View.VISIBLE
                tvInnerText.text = formatLockTime(item.lockTime)
            }

            PhoneType.VOICE -> {
                ivInfo.setBackgroundResource(R.drawable.selector_sound)
                ivInfo.isSelected = item.isSelect
            }

            PhoneType.WIFI -> {
                ivInfo.setBackgroundResource(R.drawable.selector_wifi)
                ivInfo.isSelected = item.isSelect
            }

            PhoneType.BLUETOOTH -> {
                ivInfo.setBackgroundResource(R.drawable.selector_bluetooth)
                ivInfo.isSelected = item.isSelect
            }

            PhoneType.PERSONAL_WIFI -> {
                ivInfo.setBackgroundResource(R.drawable.selector_personal_wifi)
                ivInfo.isSelected = item.isSelect
            }

            else -> {
            }
        }
    }

    /**
     * Only 30, 60 and 120 seconds have labels; any other value yields an empty string, so the tile
     * shows no text.
     */
    private fun formatLockTime(seconds: Int): String {
        return when (seconds) {
            30 -> {
                "30s"
            }

            60 -> {
                "1m"
            }

            120 -> {
                "2m"
            }

            else -> {
                ""
            }
        }
    }


}
