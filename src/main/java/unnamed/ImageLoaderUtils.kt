/*
 * Loads a URL into an ImageView with Glide; a null context falls back to the view's own.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoaderUtils {
    fun loadImage(context: Context?, url: String, target: ImageView) {
        Glide.with(context ?: target.context).load(url).into(target)
    }
}
