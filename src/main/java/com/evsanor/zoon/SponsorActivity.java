/*
 * Shows the site's sponsor page, loaded from Constant.SPONSOR_URL, in a WebView taken from the
 * activity_sponsor layout.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.evsanor.zoon.util.Constant;

public class SponsorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sponsor);
		WebView web = (WebView) findViewById(R.id.web_sponsor);
		Log.i("SponsorActivity", "load " + Constant.SPONSOR_URL);
		web.loadUrl(Constant.SPONSOR_URL);
	}
}
