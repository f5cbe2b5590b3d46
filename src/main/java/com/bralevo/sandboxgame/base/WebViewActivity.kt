/*
 * A page viewer that builds its WebView in code and returns 0 as its layout id; the title extra
 * becomes the activity's title.
 */
package com.bralevo.sandboxgame.base

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.ViewDataBinding

/** Shows the page given by the extras "url" and "title". */
class WebViewActivity : BaseActivity<ViewDataBinding>() {

    override fun layoutId() = 0

    override fun initViews() {
        title = intent.getStringExtra("title")
        val webView = WebView(this)
        // A plain WebViewClient makes the WebView load followed links itself rather than hand them
        // to a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
