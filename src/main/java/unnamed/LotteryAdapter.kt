/*
 * Feeds the Alipay lottery items to a grid, one cell per item, with the position as the id. The
 * shared lotteryCell builds each cell and reuses convertView; a null context falls back to the
 * parent's.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.garrilix.common.bean.ZfbLotteryData

/** The Alipay lottery's 3×3 grid, drawn as the cash lottery's. */
class LotteryAdapter(private val context: Context?, private val data: List<ZfbLotteryData>) : BaseAdapter() {
    override fun getCount() = data.size
    override fun getItem(position: Int) = data[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        lotteryCell(context ?: parent.context, convertView, parent, data[position].title, data[position].isSelect)
}
