/*
 * Shows the site's bio page, loaded from Constant.BIO_URL, in a WebView taken from the
 * activity_bio layout.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.evsanor.zoon.util.Constant;

public class BioActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bio);
		WebView web = (WebView) findViewById(R.id.web_bio);
		Log.i("BioActivity", "load " + Constant.BIO_URL);
		web.loadUrl(Constant.BIO_URL);
	}
}
