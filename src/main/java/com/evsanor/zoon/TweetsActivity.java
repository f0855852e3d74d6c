/*
 * Lists the tweets of Constant.TWITTER_ACCOUNT, loaded with application-only auth, and lets the
 * user retweet any of them. A tap retweets at once in RetweetTask when an access token is stored.
 * Otherwise it leaves the tweet id and caller "tweet" in CustomeApplication and starts
 * PrepareRequestTokenActivity, whose result comes back as the "retweetresult" extra when this
 * screen is opened again.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanor.zoon.adapter.TweetListAdapter;
import com.evsanor.zoon.util.Constant;
import com.evsanor.zoon.util.CustomeApplication;

import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.OAuth2Authorization;
import twitter4j.conf.ConfigurationContext;

public class TweetsActivity extends Activity {
	private static final String TAG = "TweetsActivity";
	private TextView title;
	private ListView tweetList;
	private CustomeApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tweets);
		title = (TextView) findViewById(R.id.main_title_tweet);
		tweetList = (ListView) findViewById(R.id.tweet_list);
		application = (CustomeApplication) getApplication();
		// opened again by the "tweet" broadcast after a retweet that needed the sign-in
		int result = getIntent().getIntExtra("retweetresult", -1);
		// -1 is the default, used when the intent carries no retweet result.
		if (result != -1)
			showResult(result);
		new LoadTweetsTask().execute("");
	}

	void showResult(int result) {
		// 1 means success; 0 or any other value shows the failure message.
		Toast.makeText(this, result == 1 ? "retweet success" : "retweet fail",
				Toast.LENGTH_SHORT).show();
	}

	// twitter4j.Status in full: inside an AsyncTask, Status names AsyncTask.Status
	class LoadTweetsTask extends AsyncTask<String, Integer, List<twitter4j.Status>> {

		@Override
		protected List<twitter4j.Status> doInBackground(String... params) {
			try {
				// application-only auth: the account's tweets need no sign-in
				Twitter twitter = new TwitterFactory().getInstance(new OAuth2Authorization(
						ConfigurationContext.getInstance()));
				// Fetches the bearer token that OAuth2Authorization sends with the timeline
				// request.
				twitter.getOAuth2Token();
				return twitter.getUserTimeline(Constant.TWITTER_ACCOUNT);
			} catch (Exception e) {
				e.printStackTrace();
				// null makes onPostExecute show tweet_unavailable in the title and set no adapter.
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<twitter4j.Status> result) {
			super.onPostExecute(result);
			if (result == null) {
				title.setText(R.string.tweet_unavailable);
				return;
			}
			Log.i(TAG, "tweets: " + result.size());
			tweetList.setAdapter(new TweetListAdapter(TweetsActivity.this, result,
					new RetweetClickListener()));
		}
	}

	class RetweetClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The clicked view's tag must hold a Long tweet id; a missing tag or another type
			// throws here while unboxing or casting.
			long id = (Long) v.getTag();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(TweetsActivity.this);
			// Only checks that a non-empty token is stored, not whether Twitter still accepts it.
			if (TwitterUtils.isAuthenticated(prefs)) {
				new RetweetTask().execute(id);
			} else {
				// not signed in yet: hand the pending retweet over to the OAuth flow
				application.put("retweetId", id);
				application.put("caller", "tweet");
				startActivity(new Intent(TweetsActivity.this,
						PrepareRequestTokenActivity.class));
			}
		}
	}

	class RetweetTask extends AsyncTask<Long, Integer, Integer> {

		@Override
		protected Integer doInBackground(Long... ids) {
			// retweet catches its own failures and returns 0, so this task never throws.
			return TwitterUtils.retweet(
					PreferenceManager.getDefaultSharedPreferences(TweetsActivity.this), ids[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			showResult(result);
		}
	}
}
