package unnamed

import android.view.View

/** Runs [action] on a click, dropping repeat taps (ViewClickHelper.clickNoRepeat). */
fun View.onSingleClick(action: (View) -> Unit) = ViewClickHelper.clickNoRepeat(this, block = action)
