package unnamed

import android.media.MediaPlayer
import com.garrilix.common.app.App
import com.garrilix.walk.R

/** The answer page's background music, looped; it plays only while the music setting is on. */
object BgMusicPlayer {
    private var player: MediaPlayer? = null

    fun play() {
        if (!KeyValueStore.getBoolean("KEY_OPEN_ANSWER_MUSIC", true)) return
        val player = player ?: MediaPlayer.create(App.instance, R.raw.answer_bg_music)?.apply { isLooping = true }
        this.player = player
        if (player != null && !player.isPlaying) player.start()
    }

    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }
}
