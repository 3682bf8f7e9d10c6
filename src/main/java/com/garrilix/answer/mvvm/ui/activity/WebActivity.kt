/*
 * Shows a title bar whose close button is hidden and whose back button finishes the activity,
 * above a WebView that loads the url passed in the extras.
 */
package com.garrilix.answer.mvvm.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.answer.R

/** The answer game's web page (its rules): "web_url"; "web_titlebar_bg_is_alpha" makes the title bar transparent. */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val back = findViewById<View>(R.id.iv_back)
        back.setOnClickListener { finish() }
        // The title bar is the back button's parent view. Without the extra it keeps the layout's
        // background.
        if (intent.getBooleanExtra("web_titlebar_bg_is_alpha", false)) (back.parent as View).setBackgroundColor(Color.TRANSPARENT)
        findViewById<View>(R.id.tv_close).visibility = View.GONE
        findViewById<WebView>(R.id.web_view).apply {
            // A plain WebViewClient keeps followed links inside this WebView.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("web_url") ?: "")
        }
    }
}
