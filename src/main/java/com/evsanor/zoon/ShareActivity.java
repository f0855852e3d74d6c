/*
 * Shows a share screen with an editable comment and, when the calltype extra is "image", a preview
 * loaded from the url extra; the button posts only when the caller extra is "twitter". The post
 * runs in a background task: without a stored Twitter authentication in the default preferences,
 * it parks the pending share in the application object and starts the request-token activity,
 * otherwise it sends a picture tweet. Progress and outcome reach the UI thread as handler codes 3,
 * 1 and 2: code 3 shows a progress dialog, while 1 or 2 shows a toast and finishes the activity.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evsanor.zoon.util.CustomeApplication;
import com.evsanor.zoon.util.ImageLoader;

public class ShareActivity extends Activity {
	final private String APP_ID = "YOUR_FACEBOOK_APP_ID";
	Handler myHandler;
	private EditText shareComments;
	private Button shareBtn;
	private ImageView shareImg;
	/**
	 * All three are read once from the launching intent's extras in onCreate and are not changed
	 * afterwards.
	 */
	private String callType, caller, url;
	SharedPreferences mPrefs;
	private CustomeApplication application;
	ProgressDialog shareProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		shareComments = (EditText) findViewById(R.id.txt_share);
		shareBtn = (Button) findViewById(R.id.btn_share);
		shareImg = (ImageView) findViewById(R.id.img_share);
		caller = getIntent().getStringExtra("caller");
		callType = getIntent().getStringExtra("calltype");
		url = getIntent().getStringExtra("url");
		// Created on the main thread in onCreate, so the messages sent from doInBackground are
		// handled on the main thread, where dialogs and toasts may be shown.
		myHandler = new ShareHandler();
		mPrefs = getPreferences(MODE_PRIVATE);
		application = (CustomeApplication) getApplication();
		// The calltype extra must be present, since a missing one makes this equals call throw;
		// any value other than "image" leaves the preview empty.
		if (callType.equals("image")) {
			ImageLoader imgLoader = new ImageLoader(this);
			imgLoader.DisplayImage(url, shareImg);
		}
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A caller such as " twitter " still matches after trimming, and any other caller
				// makes the button do nothing.
				if (caller.trim().equals("twitter")) {
					new Share2TwitterTask().execute("");
				}
			}
		});
	}

	class Share2TwitterTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog exists only if code 3 was handled, which never happens on the
			// unauthenticated path, so it may still be null here.
			if(shareProgress!=null) shareProgress.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(ShareActivity.this);
			// This message is built up front and later carries either the success code 1 or the
			// failure code 2.
			Message msg = new Message();
			String message = shareComments.getText().toString();
			if (!TwitterUtils.isAuthenticated(prefs)) {
				// not signed in yet: hand the pending share over to the OAuth flow
				Intent i = new Intent(ShareActivity.this,
						PrepareRequestTokenActivity.class);
				// The pending share is stored under fixed keys, with retweetId -1 and caller
				// "share", before the token activity is started.
				application.put("retweetId", -1);
				application.put("caller", "share");
				application.put("msg", message);
				application.put("url", url);
				startActivity(i);

			} else {
				try {
					Message progressMsg = new Message();
					progressMsg.what = 3;
					myHandler.sendMessage(progressMsg);
					TwitterUtils.sendPicTweet(prefs, message, url,
							ShareActivity.this);
					// This is reached only if sendPicTweet returns without throwing; any exception
					// goes to code 2 instead.
					msg.what = 1;
					myHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					myHandler.sendMessage(msg);
				}
			}
			return null;
		}

	}

	class ShareHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(ShareActivity.this, "share success",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(ShareActivity.this, "share fail",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// the post is under way: the screen stays, with its progress, until 1 or 2
				shareProgress = ProgressDialog.show(ShareActivity.this, null, "loading...");
				return;
			}
			// Code 1, code 2 and any code not listed all end here and close the screen.
			ShareActivity.this.finish();
		}
	}
}
