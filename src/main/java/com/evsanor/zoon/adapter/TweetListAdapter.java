/*
 * Renders a list of twitter4j Status objects, filling each row's avatar through ImageLoader, plus
 * the user name, text and creation time. One shared listener serves every row's retweet button.
 * The tweet id is stored as the view tag, so the listener can tell which tweet was clicked from
 * the view it receives.
 */
package com.evsanor.zoon.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.zoon.R;
import com.evsanor.zoon.util.ImageLoader;

import java.util.List;

import twitter4j.Status;

/**
 * One row per tweet: avatar, name, text, date, and a retweet button tagged with the tweet's id.
 */
public class TweetListAdapter extends BaseAdapter {
	private Context context;
	private List<Status> tweets;
	private View.OnClickListener retweetListener;
	private ImageLoader imageLoader;

	public TweetListAdapter(Context context, List<Status> tweets,
			View.OnClickListener retweetListener) {
		this.context = context;
		this.tweets = tweets;
		this.retweetListener = retweetListener;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return tweets.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Status itself, so callers can read the tweet directly from the adapter.
		return tweets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused without a holder, so findViewById runs on every bind. Every
		// field is reassigned, so nothing from the previous tweet remains.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.tweets_list_item, null);
		Status tweet = tweets.get(position);
		imageLoader.DisplayImage(tweet.getUser().getProfileImageURL(),
				(ImageView) convertView.findViewById(R.id.tweet_item_headimg));
		((TextView) convertView.findViewById(R.id.tweet_item_usrname)).setText(tweet.getUser().getName());
		((TextView) convertView.findViewById(R.id.tweet_item_content)).setText(tweet.getText());
		((TextView) convertView.findViewById(R.id.tweet_item_date)).setText(DateFormat.format(
				"yyyy-MM-dd HH:mm", tweet.getCreatedAt()));
		View retweet = convertView.findViewById(R.id.tweet_item_btn);
		// getId returns a long, so the tag is a boxed Long.
		retweet.setTag(tweet.getId());
		retweet.setOnClickListener(retweetListener);
		return convertView;
	}
}
