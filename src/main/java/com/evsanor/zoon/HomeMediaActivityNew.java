/*
 * Shows the home_media layout and fetches its webview_video WebView without loading anything into
 * it.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class HomeMediaActivityNew extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_media);
		WebView webView = (WebView)findViewById(R.id.webview_video);

	}
}
