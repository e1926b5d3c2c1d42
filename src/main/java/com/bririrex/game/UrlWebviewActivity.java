/*
 * Builds a WebView in code with JavaScript enabled and loads the communityUrl property from
 * SGGameProxy's properties. The bare WebViewClient makes links load inside this view rather than
 * in another app.
 */
package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the game's community page, whose address the product properties file holds.
 */
public class UrlWebviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(SGGameProxy.instance().mProperties.getProperty("communityUrl"));
	}
}
