package com.evsanor.zoon;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Twitter calls made for the signed-in user. Addresses and app keys come from twitter4j's own
 * configuration (twitter4j.properties or twitter4j.* system properties).
 */
public class TwitterUtils {
	private static final String TAG = "TwitterUtils";
	// keys of the access token that PrepareRequestTokenActivity stores in the default preferences
	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";

	/**
	 * True once a non-empty token is stored; Twitter is not asked.
	 */
	public static boolean isAuthenticated(SharedPreferences prefs) {
		return prefs.getString(OAUTH_TOKEN, "").length() > 0;
	}

	/**
	 * Builds a new client on each call, signed with the stored token and secret.
	 */
	private static Twitter getTwitter(SharedPreferences prefs) {
		return new TwitterFactory().getInstance(new AccessToken(prefs.getString(OAUTH_TOKEN, ""),
				prefs.getString(OAUTH_TOKEN_SECRET, "")));
	}

	/**
	 * Posts message with the picture at url attached (the message alone when url is empty); throws
	 * when the picture can't be fetched or Twitter refuses the post.
	 */
	public static void sendPicTweet(SharedPreferences prefs, String message, String url,
			Context context) throws Exception {
		StatusUpdate update = new StatusUpdate(message);
		InputStream in = null;
		// A null or blank url posts the text alone.
		if (url != null && url.trim().length() > 0) {
			in = new URL(url).openStream();
			update.setMedia(url.substring(url.lastIndexOf("/") + 1), in);
		}
		try {
			getTwitter(prefs).updateStatus(update);
			Log.i(TAG, "tweet sent");
		} finally {
			// The picture stream is closed whether or not the post worked.
			if (in != null)
				in.close();
		}
	}

	/**
	 * Retweets the tweet with this id; returns 1 when it worked, 0 when not.
	 */
	public static int retweet(SharedPreferences prefs, long id) {
		try {
			getTwitter(prefs).retweetStatus(id);
			Log.i(TAG, "retweeted " + id);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
