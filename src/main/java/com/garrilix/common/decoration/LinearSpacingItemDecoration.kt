package com.garrilix.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a linear list: [itemSpacing] px between items and [edgeSpacing] px before the first and after
 * the last (a negative edge spacing means the item spacing); [horizontal] for a list laid out sideways.
 */
class LinearSpacingItemDecoration(
    private val itemSpacing: Int,
    private val edgeSpacing: Int,
    private val horizontal: Boolean = false,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val edge = if (edgeSpacing < 0) itemSpacing else edgeSpacing
        val before = if (position == 0) edge else itemSpacing
        val after = if (position == state.itemCount - 1) edge else 0
        if (horizontal) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
    }
}
