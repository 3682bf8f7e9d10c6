package unnamed

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.garrilix.common.bean.LotteryData
import com.ralrolio.common_business.R

/** The cash lottery's 3×3 grid: each cell's title, the highlighted cell in orange. */
class NineLotteryAdapter(private val context: Context?, private val list: List<LotteryData>) : BaseAdapter() {
    override fun getCount() = list.size
    override fun getItem(position: Int) = list[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        lotteryCell(context ?: parent.context, convertView, parent, list[position].title, list[position].isSelect)
}

/** One grid cell: [title] on a background that shows whether the highlight is on it. */
internal fun lotteryCell(context: Context, convertView: View?, parent: ViewGroup, title: String?, selected: Boolean): View {
    val cell = (convertView ?: LayoutInflater.from(context).inflate(R.layout.item_nine_lottery, parent, false)) as TextView
    cell.text = title
    cell.isSelected = selected
    cell.setBackgroundColor(if (selected) Color.parseColor("#FF7A00") else Color.parseColor("#FFE3C4"))
    cell.setTextColor(if (selected) Color.WHITE else Color.parseColor("#8A4B00"))
    return cell
}
