package unnamed

import com.garrilix.common.app.App

/** Statistics of the answer game's taps. */
object AnswerClickHelper {
    /** A tap on next level / revive. */
    fun onNextClick() {
        EventTracker.getInstance().onEvent(App.instance, "answer_next_click")
    }
}
