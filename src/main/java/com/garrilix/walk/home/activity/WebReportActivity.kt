/*
 * Opens a web view under a title bar that shows only a back button. It loads the passed report
 * address with the wallpaper id appended as a query parameter.
 */
package com.garrilix.walk.home.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.walk.R

/** The page for reporting a wallpaper: the report address ("url") opened with the wallpaper's "id". */
class WebReportActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<TextView>(R.id.tv_title).text = "举报"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_close).visibility = View.GONE
        findViewById<WebView>(R.id.web_view).apply {
            // A plain WebViewClient keeps links loading inside this view rather than handing them
            // to a browser.
            webViewClient = WebViewClient()
            loadUrl(Uri.parse(intent.getStringExtra("url") ?: "").buildUpon()
                .appendQueryParameter("id", intent.getStringExtra("id")).build().toString())
        }
    }
}
