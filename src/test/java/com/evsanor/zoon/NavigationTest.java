/*
 * Robolectric tests of moving between screens. StaticTitleMain hosts tab fragments that each embed
 * an activity's decor view. Since each decor is a view namespace of its own, find searches the
 * host and then each embedded decor. The tap helper sends real down and up events, so
 * HorizontalListView's own tap handling chooses the item. The tests cover the tabs and their
 * highlight, detail screens opened in place, the picture viewer's arrows and pinch, and back with
 * quit. They also cover MainActivity's navigation bar and the activity and extras that each
 * TabContentFragment index embeds. Most helpers work on the field main, so start() or the test
 * sets it first.
 */
package com.evsanor.zoon;

import static com.evsanor.zoon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.evsanor.zoon.rest.CommonDataStruct;
import com.evsanor.zoon.rest.GalleryDataStruct;
import com.evsanor.zoon.rest.MediaDataStruct;
import com.evsanor.zoon.stubs.StandIns;
import com.evsanor.zoon.test.MyGallery;
import com.evsanor.zoon.util.TabContentFragment;
import com.google.gson.Gson;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	private Activity main;

	@Before
	public void setUp() {
		StandIns.start();
	}

	private void start() throws Exception {
		// Waits until each of the four home rows has two children, meaning that all the home data
		// has loaded and been laid out.
		main = Robolectric.buildActivity(StaticTitleMain.class).setup().get();
		waitFor(() -> shown(R.id.list_define_news) && row(R.id.list_define_news).getChildCount() == 2
				&& row(R.id.list_define_events).getChildCount() == 2 && row(R.id.list_define_gallery).getChildCount() == 2
				&& row(R.id.list_define_media).getChildCount() == 2);
	}

	// a view of an embedded screen: a decor view is a namespace of its own, so look into each
	private View find(int id) {
		View v = main.findViewById(id);
		ViewGroup root = (ViewGroup) main.findViewById(R.id.fragment_root);
		// Each child of fragment_root is a fragment's view, and its first child is the embedded
		// decor that is searched in turn.
		for (int i = 0; v == null && root != null && i < root.getChildCount(); i++)
			v = ((ViewGroup) root.getChildAt(i)).getChildAt(0).findViewById(id);
		return v;
	}

	private ViewGroup row(int id) {
		return (ViewGroup) find(id);
	}

	private String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	private boolean shown(int id) {
		View v = find(id);
		return v != null && v.isShown();
	}

	// a real tap in the middle of item i of a horizontal row
	private void tap(int rowId, int i) throws Exception {
		ViewGroup row = row(rowId);
		waitFor(() -> row.getWidth() > 0);
		View item = row.getChildAt(i);
		// The point is given in the row's view coordinates, so the scroll is subtracted; the row
		// adds it back when hit-testing, so an item at left 200 and width 100 with scrollX 50 is
		// tapped at x 200.
		float x = item.getLeft() + item.getWidth() / 2f - row.getScrollX(), y = item.getHeight() / 2f;
		touch(row, MotionEvent.ACTION_DOWN, x, y);
		// A down followed by an up at the same point is what the row's gesture detector reports as
		// a single tap.
		touch(row, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, so the press counts as instant and no long press
		// can start.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void tab(int position) {
		GridView tabs = (GridView) main.findViewById(R.id.gridView_main_tablabel);
		// The position also serves as the item id.
		tabs.performItemClick(tabs.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertHighlighted(int position) {
		GridView tabs = (GridView) main.findViewById(R.id.gridView_main_tablabel);
		for (int i = 0; i < 4; i++)
			assertEquals(i == position ? View.VISIBLE : View.INVISIBLE,
					tabs.getAdapter().getView(i, null, tabs).findViewById(R.id.imageView_jiantou).getVisibility());
	}

	@Test
	public void startShowsFourTabsWithHomeHighlightedAndHomeEmbedded() throws Exception {
		start();
		GridView tabs = (GridView) main.findViewById(R.id.gridView_main_tablabel);
		String[] names = { "Home", "Bio", "Sponsor", "Tweets" };
		for (int i = 0; i < 4; i++)
			assertEquals(names[i], ((TextView) tabs.getAdapter().getView(i, null, tabs).findViewById(R.id.textView_chinese)).getText());
		assertHighlighted(0);
		assertTrue(shown(R.id.list_define_news));
		// The home scroll view belongs to HomeActivity, which shows that Home is embedded rather
		// than laid out by the host itself.
		assertEquals(HomeActivity.class, find(R.id.scroll_home_bg).getContext().getClass());
		// the other tabs wait hidden, not drawn over Home
		assertFalse(shown(R.id.web_bio) || shown(R.id.web_sponsor) || shown(R.id.tweet_list));
	}

	@Test
	public void newsTapShowsItInPlaceAndHomeTabGoesBack() throws Exception {
		start();
		tap(R.id.list_define_news, 1);
		waitFor(() -> shown(R.id.title_home_news));
		assertEquals("New album announced", text(R.id.title_home_news));
		WebView content = (WebView) find(R.id.content_home_news);
		// handed over as it is, not as URL-encoded data
		assertEquals("<p>Ten new songs, out in <i>May</i>.</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
		assertFalse(shown(R.id.list_define_news));
		tab(0);
		assertTrue(shown(R.id.list_define_news));
		assertFalse(shown(R.id.title_home_news));
		// another news item takes the place of the first, which leaves
		int screens = ((ViewGroup) main.findViewById(R.id.fragment_root)).getChildCount();
		tap(R.id.list_define_news, 0);
		waitFor(() -> shown(R.id.title_home_news));
		assertEquals("Season opener tonight", text(R.id.title_home_news));
		assertEquals(screens, ((ViewGroup) main.findViewById(R.id.fragment_root)).getChildCount());
	}

	@Test
	public void eventTapShowsItInPlaceUnderEvent() throws Exception {
		start();
		tap(R.id.list_define_events, 0);
		waitFor(() -> shown(R.id.title_home_news));
		// An event opens the news detail layout, with "Event" in its title bar.
		assertEquals("Event", text(R.id.txt_title_bar));
		assertEquals("City Hall concert", text(R.id.title_home_news));
	}

	@Test
	public void galleryTapShowsGridAndPictureOpensFullScreen() throws Exception {
		start();
		tap(R.id.list_define_gallery, 0);
		waitFor(() -> shown(R.id.grid_home_gallery)
				&& ((GridView) find(R.id.grid_home_gallery)).getAdapter() != null);
		assertEquals("On tour", text(R.id.title_gallery));
		GridView grid = (GridView) find(R.id.grid_home_gallery);
		assertEquals(3, grid.getAdapter().getCount());
		// A null view is enough, since only the started intent is checked.
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NewImageViewerActivity.class.getName(), intent.getComponent().getClassName());
		// The key is spelled "positon" on both sides, and the index is the grid position that was
		// clicked.
		assertEquals(1, intent.getIntExtra("positon", -1));
		assertEquals("http://www.media-host.example/photos/g1/p2.jpg", intent.getStringArrayListExtra("addr").get(1));

		NewImageViewerActivity viewer = Robolectric.buildActivity(NewImageViewerActivity.class, intent).setup().get();
		MyGallery gallery = (MyGallery) viewer.findViewById(R.id.mygallery_imageviewer);
		View left = viewer.findViewById(R.id.left_imgfull_new), right = viewer.findViewById(R.id.right_imgfull_new);
		assertEquals(1, gallery.getSelectedItemPosition());
		// the arrows show while a finger is down: none past the first and the last picture
		int[][] expected = { { 1, 1, 1 }, { 0, 0, 1 }, { 2, 1, 0 } };
		for (int[] e : expected) {
			gallery.setSelection(e[0]);
			// a frame goes by: the gallery lays the picture out in the middle
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			touch(gallery, MotionEvent.ACTION_DOWN, 100, 100);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(e[1] == 1, left.getVisibility() == View.VISIBLE);
			assertEquals(e[2] == 1, right.getVisibility() == View.VISIBLE);
			touch(gallery, MotionEvent.ACTION_UP, 100, 100);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, left.getVisibility());
			assertEquals(View.GONE, right.getVisibility());
		}
		// spreading two fingers by 85.4 px adds 0.1 to the scale
		touch(gallery, MotionEvent.ACTION_DOWN, 100, 100);
		// A second pointer goes down at x 200, 100 px from the first pointer at x 100.
		pinch(gallery, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
		// Moving the second pointer to 285.4 widens the gap from 100 to 185.4, which is the 85.4
		// px spread.
		pinch(gallery, MotionEvent.ACTION_MOVE, 285.4f);
		// currentScale is a private field of the viewer and is read by reflection.
		assertEquals(1.1f, (Float) ReflectionHelpers.getField(viewer, "currentScale"), 0.001f);
	}

	private static void pinch(View v, int action, float secondX) {
		// Builds a two-pointer event: pointer 0 stays at (100, 100) and pointer 1, with id 1, sits
		// at (secondX, 100).
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		props[1].id = 1;
		coords[0].x = coords[0].y = coords[1].y = 100;
		coords[1].x = secondX;
		long t = SystemClock.uptimeMillis();
		// The arguments after the coordinates are meta state, button state, x and y precision of
		// 1, device id, edge flags, source and flags.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void mediaTapPlaysItInPlace() throws Exception {
		start();
		tap(R.id.list_define_media, 1);
		waitFor(() -> shown(R.id.main_content));
		// The player is the first child of main_content, which is where HTML5WebView places
		// itself.
		WebView web = (WebView) ((ViewGroup) find(R.id.main_content)).getChildAt(0);
		assertEquals("https://vimeo.com/52340001", shadowOf(web).getLastLoadedUrl());
		// In this in-place player the favourite button stays hidden.
		assertFalse(shown(R.id.imgbtn_favorite_media));
	}

	@Test
	public void backAsksBeforeQuittingAndOkClearsCacheAndExits() throws Exception {
		start();
		// A file placed in the cache shows whether quitting clears the cache.
		File cached = new File(main.getCacheDir(), "picture");
		assertTrue(cached.createNewFile());
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(main.getString(R.string.quit_reminder), shadowOf(dialog).getMessage().toString());
		// Cancel must leave both the cache and the activity as they were.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cached.exists());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		// checkExit throws, so System.exit surfaces as a SecurityException carrying its status;
		// checkPermission allows everything else so that the test goes on running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The manager is removed even when the assertion fails, so that later tests can exit
			// normally.
			System.setSecurityManager(null);
		}
		// The cache was cleared before the exit call was made.
		assertFalse(cached.exists());
	}

	@Test
	public void backBroadcastShowsHomeHighlighted() throws Exception {
		start();
		tab(2);
		assertHighlighted(2);
		assertFalse(shown(R.id.list_define_news));
		// The broadcast action with actionName "back" takes the host back to Home and its
		// highlight from any tab.
		main.sendBroadcast(new Intent("com.evsanor.broadcast").putExtra("actionName", "back"));
		shadowOf(Looper.getMainLooper()).idle();
		assertHighlighted(0);
		assertTrue(shown(R.id.list_define_news));
	}

	@Test
	public void mainActivityNavigationSwitchesScreenAndIndicator() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity group = controller.get();
		main = group;
		Class<?>[] screens = { HomeActivity.class, FavoritesActivity.class, BioActivity.class, SponsorActivity.class, TweetsActivity.class };
		int[] indicators = { R.drawable.first_indicator, R.drawable.second_indicator, R.drawable.third_indicator,
				R.drawable.fourth_indicator, R.drawable.fifth_indicator };
		ViewGroup container = (ViewGroup) group.findViewById(R.id.container_main);
		// Going from last to first means each tap changes the screen, and the loop ends on Home.
		for (int i = 4; i >= 0; i--) {
			tap(R.id.navigation, i);
			Activity current = group.getLocalActivityManager().getCurrentActivity();
			assertEquals(screens[i], current.getClass());
			// The navigation shows the current activity by putting its decor view in the container
			// as the first child.
			assertEquals(current.getWindow().getDecorView(), container.getChildAt(0));
			// Compares the resource id the indicator drawable was created from with the one
			// expected for the tab.
			assertEquals(indicators[i], shadowOf(group.findViewById(R.id.img_divider_navigation).getBackground()).getCreatedFromResId());
		}
		// away from Bio and back: Home shows again, and so does its indicator
		tap(R.id.navigation, 2);
		// After a stop and restart the host is expected to show Home and the first indicator
		// again, not Bio.
		controller.pause().stop().restart().resume();
		assertEquals(HomeActivity.class, group.getLocalActivityManager().getCurrentActivity().getClass());
		assertEquals(R.drawable.first_indicator, shadowOf(group.findViewById(R.id.img_divider_navigation).getBackground()).getCreatedFromResId());
	}

	@Test
	public void otherScreensOpenWithTheirLayouts() {
		assertNotNull(Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.share_test));
		assertNotNull(Robolectric.buildActivity(HomeMediaActivityNew.class).setup().get().findViewById(R.id.webview_video));
		// The viewer opens at index 1 of the two addresses, again under the "positon" key.
		Intent intent = new Intent().putExtra("positon", 1)
				.putStringArrayListExtra("addr", new ArrayList<String>(Arrays.asList("http://www.media-host.example/photos/g1/p1.jpg",
						"http://www.media-host.example/photos/g1/p2.jpg")));
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
		android.widget.ViewFlipper flipper = (android.widget.ViewFlipper) viewer.findViewById(R.id.viewFlipper);
		assertEquals(2, flipper.getChildCount());
		assertEquals(1, flipper.getDisplayedChild());
		// a one-finger tap, then a swipe right back to the first picture
		float[] ups = { 100, 300 };
		for (float x : ups) {
			long t = SystemClock.uptimeMillis();
			viewer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
			viewer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 100, 0));
		}
		assertEquals(0, flipper.getDisplayedChild());
	}

	// rules: the activity and extras each index of TabContentFragment embeds, and their lifecycle
	@Test
	public void tabContentFragmentEmbedsTheActivityOfItsIndex() throws Exception {
		ActivityController<StaticTitleMain> controller = Robolectric.buildActivity(StaticTitleMain.class).setup();
		StaticTitleMain host = controller.get();
		Gson gson = new Gson();
		Bundle news = new Bundle(), event = new Bundle(), tweet = new Bundle(), gallery = new Bundle(), media = new Bundle();
		news.putParcelable("data", gson.fromJson("{post_title:'n',post_content:'c'}", CommonDataStruct.class));
		event.putParcelable("data", gson.fromJson("{post_title:'e',post_content:'c'}", CommonDataStruct.class));
		event.putString("caller", "event");
		tweet.putInt("retweetresult", 1);
		tweet.putString("caller", "x");
		gallery.putSerializable("data", gson.fromJson("{gid:'1',title:'g'}", GalleryDataStruct.class));
		media.putSerializable("data", gson.fromJson("{post_title:'m',media_url:'http://vimeo.com/1'}", MediaDataStruct.class));
		// The indexes skip 1, and each one matches, by array position, an extras bundle and the
		// activity class it should embed.
		int[] indexes = { 0, 2, 3, 4, 5, 6, 7, 8 };
		Bundle[] bundles = { null, null, null, tweet, news, event, gallery, media };
		Class<?>[] screens = { HomeActivity.class, BioActivity.class, SponsorActivity.class, TweetsActivity.class,
				HomeNewsActivity.class, HomeNewsActivity.class, HomeGalleryActivity.class, HomeMediaActivity.class };
		Activity[] embedded = new Activity[8];
		for (int i = 0; i < 8; i++) {
			TabContentFragment fragment = new TabContentFragment(indexes[i], host, bundles[i]);
			// The commit runs only when the main looper is idled, after which the fragment's view
			// exists.
			host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_root, fragment).commit();
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup decor = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
			// The embedded activity is the context of the first view inside the decor's content
			// frame.
			embedded[i] = (Activity) ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0).getContext();
			assertEquals(screens[i], embedded[i].getClass());
		}
		assertEquals(1, embedded[3].getIntent().getIntExtra("retweetresult", 0));
		assertEquals("x", embedded[3].getIntent().getStringExtra("caller"));
		assertEquals("n", ((CommonDataStruct) embedded[4].getIntent().getBundleExtra("data").get("data")).getPost_title());
		// Index 4 gets the news bundle, which holds no caller, so it carries no caller extra;
		// index 5 passes "event".
		assertEquals(null, embedded[4].getIntent().getStringExtra("caller"));
		assertEquals("event", embedded[5].getIntent().getStringExtra("caller"));
		assertEquals("g", ((GalleryDataStruct) embedded[6].getIntent().getSerializableExtra("data")).getTitle());
		assertEquals("m", ((MediaDataStruct) embedded[7].getIntent().getSerializableExtra("data")).getPost_title());
		// Destroying the host must destroy every embedded activity along with it.
		controller.pause().stop().destroy();
		for (int i = 0; i < 8; i++)
			assertTrue(embedded[i].isDestroyed());
	}
}
