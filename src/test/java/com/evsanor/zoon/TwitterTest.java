package com.evsanor.zoon;

import static com.evsanor.zoon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.zoon.stubs.StandIns;
import com.evsanor.zoon.util.Constant;
import com.evsanor.zoon.util.TabContentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		StandIns.start();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit writes synchronously, so the cleared state is in place before the activity reads
		// it; the share test's first isAuthenticated check relies on this.
		prefs.edit().clear().commit();
	}

	private static void clickTab(StaticTitleMain main, int position) {
		((GridView) main.findViewById(R.id.gridView_main_tablabel)).performItemClick(null, position, position);
		// Runs the work the click queued on the main looper, so the tab's content exists before
		// callers look up its views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static StaticTitleMain openTab(int position) {
		StaticTitleMain main = Robolectric.buildActivity(StaticTitleMain.class).setup().get();
		clickTab(main, position);
		return main;
	}

	/** A view of the activity a tab embeds (its decor view is a root namespace, which the fragment's findViewById skips). */
	private static View find(TabContentFragment tab, int id) {
		return ((ViewGroup) tab.getView()).getChildAt(0).findViewById(id);
	}

	private static ListView tweets(TabContentFragment tab) throws Exception {
		ListView list = (ListView) find(tab, R.id.tweet_list);
		// The adapter appears only once the tab's background load has delivered the timeline, so
		// callers never see an empty list.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static String text(ListView list, int position, int id) {
		// Builds a fresh row from the adapter with no recycled view, so rows can be read even when
		// the list has laid none of them out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static Intent nextStarted() throws Exception {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda pass the intent out; getNextStartedActivity
		// removes what it returns, so successive calls yield started activities in order.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** PrepareRequestTokenActivity as the phone runs it: the browser approves at once and sends the callback back. */
	private static void signIn() throws Exception {
		Intent started = nextStarted();
		assertEquals(PrepareRequestTokenActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<PrepareRequestTokenActivity> signIn = Robolectric.buildActivity(PrepareRequestTokenActivity.class, started).setup();
		Intent page = nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		signIn.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(StandIns.start().browse(page.getDataString()))));
		// Waiting for the activity to finish lets callers check the stored token and the toasts
		// only after the sign-in has run.
		waitFor(() -> signIn.get().isFinishing());
	}

	private static ShareActivity openShare(String callType, String url) {
		// the extras HomeNewsActivity's and HomeMediaActivity's Twitter buttons send
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("caller", "twitter")
				.putExtra("calltype", callType).putExtra("url", url);
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void bioTabShowsTheBioPage() {
		WebView web = (WebView) find(openTab(1).thirdFragment, R.id.web_bio);
		assertEquals(Constant.BIO_URL, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void sponsorTabShowsTheSponsorPage() {
		WebView web = (WebView) find(openTab(2).fourthFragment, R.id.web_sponsor);
		assertEquals(Constant.SPONSOR_URL, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void tweetsTabListsTheAccountsTweetsOrSaysTheyAreUnavailable() throws Exception {
		StaticTitleMain main = openTab(3);
		ListView list = tweets(main.fifthFragment);
		// the stand-in's sample timeline ends with these (other tests may have added newer tweets)
		int older = list.getAdapter().getCount() - 2;
		assertEquals("Back in the studio today", text(list, older, R.id.tweet_item_content));
		assertEquals("Zoon", text(list, older, R.id.tweet_item_usrname));
		assertTrue(text(list, older, R.id.tweet_item_date).startsWith("2014-03-05"));
		assertEquals("Retweet", text(list, older, R.id.tweet_item_btn));

		// an empty http.nonProxyHosts sends loopback requests too through http.proxyHost, the content stand-in,
		// which has no Twitter pages: Twitter can't be had
		System.setProperty("http.nonProxyHosts", "");
		try {
			clickTab(main, 3);
			TextView title = (TextView) find(main.fifthFragment, R.id.main_title_tweet);
			waitFor(() -> title.getText().toString().equals(main.getString(R.string.tweet_unavailable)));
		} finally {
			System.clearProperty("http.nonProxyHosts");
		}
	}

	@Test
	public void retweetWhileSignedOutSignsInAndTheTweetsTabComesBackWithTheResult() throws Exception {
		StaticTitleMain main = openTab(3);
		ListView list = tweets(main.fifthFragment);
		String text = text(list, 0, R.id.tweet_item_content);
		// While signed out, clicking Retweet starts the sign-in activity instead of retweeting,
		// which signIn then consumes.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tweet_item_btn).performClick();
		signIn();
		assertTrue(TwitterUtils.isAuthenticated(prefs));
		// After sign-in the result is shown in a separate tweetFragment, so the test waits until
		// it exists and has its view.
		waitFor(() -> main.tweetFragment != null && main.tweetFragment.getView() != null);
		waitFor(() -> "retweet success".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("RT @zoon: " + text, text(tweets(main.tweetFragment), 0, R.id.tweet_item_content));
	}

	@Test
	public void shareWhileSignedOutShowsThePictureSignsInAndPosts() throws Exception {
		ShareActivity share = openShare("image", "http://www.media-gallery.example/images/news1.png");
		ImageView picture = (ImageView) share.findViewById(R.id.img_share);
		// news1.png is 60 px wide, the placeholder 48
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 60);
		((EditText) share.findViewById(R.id.txt_share)).setText("See you at City Hall");
		share.findViewById(R.id.btn_share).performClick();
		// Sharing while signed out starts sign-in rather than posting, so no token is stored yet.
		assertFalse(TwitterUtils.isAuthenticated(prefs));
		signIn();
		assertEquals("share success", ShadowToast.getTextOfLatestToast());
		// The post is the newest tweet, so a freshly opened tweets tab shows it in row 0.
		assertEquals("See you at City Hall", text(tweets(openTab(3).fifthFragment), 0, R.id.tweet_item_content));

		// signed in now, so ShareActivity posts itself; Twitter refuses a post with neither text nor picture
		openShare("video", "").findViewById(R.id.btn_share).performClick();
		waitFor(() -> "share fail".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void signInThatCannotReachTwitterEndsInShareFailWithNoTokenStored() throws Exception {
		Activity share = openShare("video", "");
		System.setProperty("http.nonProxyHosts", "");
		try {
			share.findViewById(R.id.btn_share).performClick();
			// With loopback traffic sent through the content proxy, the request-token call fails,
			// and that failure must surface as the share fail toast.
			Robolectric.buildActivity(PrepareRequestTokenActivity.class, nextStarted()).setup();
			waitFor(() -> "share fail".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.clearProperty("http.nonProxyHosts");
		}
		// Checked after the finally block: the failed sign-in must have left no access token in
		// the preferences.
		assertFalse(TwitterUtils.isAuthenticated(prefs));
	}
}
