/*
 * Shows a web page in a WebView with JavaScript enabled, under a title bar. Its back button steps
 * back through the page history before leaving, and its optional close button leaves at once.
 * start packs the address, title and close flag as extras, and onCreate reads them.
 */
package com.garrilix.common.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.garrilix.walk.R

/** A page that shows the web address "Url" under the title "Title"; "isShowClose" adds a close button. */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("Title")
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.tv_close).apply {
            visibility = if (intent.getBooleanExtra("isShowClose", false)) View.VISIBLE else View.GONE
            setOnClickListener { finish() }
        }
        findViewById<WebView>(R.id.web_view).apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(intent.getStringExtra("Url") ?: "")
        }
    }

    override fun onBackPressed() {
        val web = findViewById<WebView>(R.id.web_view)
        if (web.canGoBack()) web.goBack() else super.onBackPressed()
    }

    companion object {
        fun start(context: Context?, url: String, title: String, isShowClose: Boolean) {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; a null
            // context starts nothing.
            context?.startActivity(Intent(context, WebViewActivity::class.java).putExtras(
                bundleOf("Url" to url, "Title" to title, "isShowClose" to isShowClose)
            ).addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
