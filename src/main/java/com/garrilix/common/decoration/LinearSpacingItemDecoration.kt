package com.garrilix.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of [itemSpacing] between a list's items and [edgeSpacing] before the first and after the last
 * (-1: the item spacing); [horizontal] for lists laid out sideways.
 */
class LinearSpacingItemDecoration(
    private val itemSpacing: Int,
    private val edgeSpacing: Int,
    private val horizontal: Boolean = false,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val edge = if (edgeSpacing < 0) itemSpacing else edgeSpacing
        val last = position == state.itemCount - 1
        val before = if (position == 0) edge else itemSpacing
        val after = if (last) edge else 0
        if (horizontal) {
            outRect.left = before
            outRect.right = after
        } else {
            outRect.top = before
            outRect.bottom = after
        }
    }
}
