package unnamed

import android.view.View

/** Animations the data bindings start. */
object ViewAnimations {
    /** Grows [view] in from 80 % over [duration] ms after [delay] ms, repeating [repeat] more times. */
    @JvmStatic
    fun playAnimation(view: View, duration: Int, delay: Int, repeat: Int) {
        view.scaleX = 0.8f
        view.scaleY = 0.8f
        view.animate().scaleX(1f).scaleY(1f).setDuration(duration.toLong()).setStartDelay(delay.toLong())
            .withEndAction { if (repeat > 0) playAnimation(view, duration, 0, repeat - 1) }.start()
    }
}
