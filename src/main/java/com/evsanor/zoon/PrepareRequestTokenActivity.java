/*
 * Runs the Twitter OAuth sign-in for a share or retweet that another screen left pending in
 * CustomeApplication. onCreate fetches a request token in the background and opens its
 * authorization address in the browser, and the browser's callback comes back through onNewIntent
 * with the verifier. AccessTokenTask then trades the verifier for an access token, stores it in
 * the default preferences, and carries out the pending action from the "caller", "retweetId",
 * "msg" and "url" entries. report shows or broadcasts the outcome and finishes. The twitter and
 * requestToken fields link the two tasks, so the request token must exist before the callback
 * arrives.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.evsanor.zoon.util.Constant;
import com.evsanor.zoon.util.CustomeApplication;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * The OAuth sign-in: opens Twitter's authorization page in the browser, which comes back to this
 * singleTask activity through Constant.OAUTH_CALLBACK_URL; then stores the access token and
 * carries out the share or retweet that CustomeApplication holds.
 */
public class PrepareRequestTokenActivity extends Activity {
	private static final String TAG = "PrepareRequestTokenActivity";
	private Twitter twitter;
	/**
	 * Written by RequestTokenTask and read by AccessTokenTask; the verifier only matches this
	 * token, so a newer RequestTokenTask replaces the one that a later callback is checked
	 * against.
	 */
	private RequestToken requestToken;
	private CustomeApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (CustomeApplication) getApplication();
		// Has no access token yet; the app keys come from twitter4j's configuration.
		twitter = new TwitterFactory().getInstance();
		new RequestTokenTask().execute("");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// A prefix match, so any query string after the callback address is accepted.
		if (uri != null && uri.toString().startsWith(Constant.OAUTH_CALLBACK_URL)) {
			Log.i(TAG, "callback: " + uri);
			new AccessTokenTask().execute(uri.getQueryParameter("oauth_verifier"));
		} else {
			// started again for another pending action before the last sign-in came back
			new RequestTokenTask().execute("");
		}
	}

	// shows how the pending action went, then leaves
	void report(int result) {
		// result is 1 for success, and any other value counts as a failure.
		String caller = (String) application.get("caller");
		if ("share".equals(caller)) {
			Toast.makeText(this, result == 1 ? "share success" : "share fail",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent("com.evsanor.broadcast");
			intent.putExtra("actionName", "tweet");
			intent.putExtra("caller", caller);
			// TweetsActivity reads this "retweetresult" extra, with -1 meaning no result.
			intent.putExtra("retweetresult", result);
			sendBroadcast(intent);
		}
		finish();
	}

	class RequestTokenTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				requestToken = twitter.getOAuthRequestToken(Constant.OAUTH_CALLBACK_URL);
				return requestToken.getAuthorizationURL();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String url) {
			super.onPostExecute(url);
			// null means fetching the request token threw, so failure is reported and no browser
			// opens.
			if (url == null) {
				report(0);
				return;
			}
			Log.i(TAG, "authorize at " + url);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	class AccessTokenTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... verifier) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(PrepareRequestTokenActivity.this);
			try {
				AccessToken token = twitter.getOAuthAccessToken(requestToken, verifier[0]);
				prefs.edit().putString(TwitterUtils.OAUTH_TOKEN, token.getToken())
						.putString(TwitterUtils.OAUTH_TOKEN_SECRET, token.getTokenSecret())
						.commit();
				// Any caller other than "share" is handled as a retweet; the id is read through
				// Number, so a stored Long or Integer both work.
				if (!"share".equals(application.get("caller")))
					return TwitterUtils.retweet(prefs,
							((Number) application.get("retweetId")).longValue());
				// Throws when the picture or the post fails, which ends in the catch below and
				// returns 0.
				TwitterUtils.sendPicTweet(prefs, (String) application.get("msg"),
						(String) application.get("url"), PrepareRequestTokenActivity.this);
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			report(result);
		}
	}
}
