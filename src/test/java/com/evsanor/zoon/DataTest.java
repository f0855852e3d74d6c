/*
 * Robolectric tests of how the app loads and shows data. They cover the home rows against the JSON
 * files that the rows are compared with, the dialog shown when there is no network, and closing
 * after a failed load. They also cover the gallery, media and news detail screens, and the
 * favourites database, with its single-insert rule and its survival across a close. ConvertUrl and
 * RestClient are tested directly. Each test begins with StandIns.start(), and each one ends by
 * closing the FavDataCenter singleton, so the next test opens the database anew.
 */
package com.evsanor.zoon;

import static com.evsanor.zoon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evsanor.zoon.rest.CommonDataStruct;
import com.evsanor.zoon.rest.GalleryDataStruct;
import com.evsanor.zoon.rest.MediaDataStruct;
import com.evsanor.zoon.rest.RestClient;
import com.evsanor.zoon.stubs.StandIns;
import com.evsanor.zoon.util.Constant;
import com.evsanor.zoon.util.ConvertUrl;
import com.evsanor.zoon.util.FavDataCenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.springframework.web.client.HttpClientErrorException;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	/**
	 * The Robolectric application context, used to build intents and to reach system services and
	 * the favourites database.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StandIns.start();
	}

	@After
	public void tearDown() {
		// Closing the shared helper after every test keeps an open database handle from carrying
		// over into the next test.
		FavDataCenter.getInstance(app).close();
	}

	@Test
	public void homeRowsShowTheSiteTitlesAndThumbnails() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// These arrays run in parallel: row id, the id of the title view inside each item, and the
		// JSON file name for the same row.
		int[] rows = {R.id.list_define_news, R.id.list_define_gallery, R.id.list_define_media, R.id.list_define_events};
		int[] titles = {R.id.txt_gallery_item, R.id.txt_gallery_item, R.id.txt_gallery_item_media, R.id.txt_gallery_item};
		String[] kinds = {"news", "gallery", "media", "events"};
		for (int i = 0; i < 4; i++) {
			AdapterView<?> row = home.findViewById(rows[i]);
			waitFor(() -> row.getAdapter() != null);
			// The expected data is read from the directory named by the zoon.content system
			// property, defaulting to stubs/content, under the host and api path.
			File json = new File(System.getProperty("zoon.content", "stubs/content"), "www.media-gallery.example/api/" + kinds[i] + ".json");
			// Gson reads the untyped List as a list of maps, one per item, keyed by the JSON field
			// names.
			List<Map<String, String>> items = new Gson().fromJson(new FileReader(json), List.class);
			assertEquals(items.size(), row.getAdapter().getCount());
			for (int k = 0; k < items.size(); k++) {
				TextView title = row.getAdapter().getView(k, null, row).findViewById(titles[i]);
				// Gallery items (index 1) take their caption from "title", while the other kinds
				// use "post_title".
				assertEquals(i == 1 ? items.get(k).get("title") : items.get(k).get("post_title"), title.getText().toString());
			}
		}
		// all eight thumbnails, the Vimeo one through the Vimeo API, reach the file cache
		waitFor(() -> home.getCacheDir().list().length == 8);
	}

	@Test
	public void withoutNetworkTheDialogOffersSettingsOrCancel() {
		// An active network that exists but reports DISCONNECTED, so isConnected() is false and
		// UtilManager.checkInternet would answer -1.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the click posted to the main looper before the started activity is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
		// back from the settings, a finger drags across the screen
		long t = SystemClock.uptimeMillis();
		home.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		home.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 110, 0));
		// The negative button is pressed after the drag, which shows that the dialog still answers
		// once the screen has been touched.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void aLoadFailingOnTheNetworkToastsAndCloses() throws Exception {
		// Saved so that the finally block can put the proxy port back for the other tests.
		String port = System.getProperty("http.proxyPort");
		// a server that holds every request until told, then answers 404
		CountDownLatch answer = new CountDownLatch(1);
		// Port 0 asks for any free port; the chosen port is read back later from getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			try {
				// An interrupt is ignored, and the handler still sends its 404 after that.
				answer.await();
			} catch (InterruptedException e) {
			}
			// A response length of -1 sends the 404 with no body.
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		server.start();
		// Proxied requests now go to a port that was closed right after it was bound, so the home
		// screen's loads fail on connection.
		System.setProperty("http.proxyPort", "" + closedPort());
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			waitFor(() -> home.isFinishing() && "Program will be exited due to network problem".equals(ShadowToast.getTextOfLatestToast()));

			// From here on, requests reach the held server, so the loads stay pending until the
			// latch is released.
			System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
			// left while its loads still run: the loading dialog goes with it
			ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
			// The loading dialog is taken before the destroy, so the check afterwards is about
			// that very dialog.
			Dialog leftLoading = ShadowDialog.getLatestDialog();
			left.pause().stop().destroy();
			assertFalse(leftLoading.isShowing());
			// the site answers 404: the same toast and close, not a dialog left up
			HomeActivity answered = Robolectric.buildActivity(HomeActivity.class).setup().get();
			Dialog loading = ShadowDialog.getLatestDialog();
			// Lets the held requests go on and answer 404.
			answer.countDown();
			waitFor(() -> answered.isFinishing() && !loading.isShowing());
		} finally {
			// Counting down again is a no-op if the latch is already at zero; on an early failure
			// it frees the handler threads so that stop can finish.
			answer.countDown();
			server.stop(0);
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aGalleryShowsItsTitleAndAThreeColumnGridOfItsPictures() throws Exception {
		// The first gallery from the same home URL that the app loads is fetched directly, to
		// build the intent extra and know the expected title.
		GalleryDataStruct gallery = new RestClient<List<GalleryDataStruct>>().getClassObjByJson(Constant.getHomeUrl("gallery"),
				new TypeToken<List<GalleryDataStruct>>() {}.getType()).get(0);
		HomeGalleryActivity activity = Robolectric.buildActivity(HomeGalleryActivity.class,
				new Intent(app, HomeGalleryActivity.class).putExtra("data", gallery)).setup().get();
		GridView grid = activity.findViewById(R.id.grid_home_gallery);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(gallery.getTitle(), ((TextView) activity.findViewById(R.id.title_gallery)).getText().toString());
		assertEquals(3, grid.getNumColumns());
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void mediaItemsLoadTheirPlayerIntoTheWebView() throws Exception {
		List<MediaDataStruct> media = new RestClient<List<MediaDataStruct>>().getClassObjByJson(Constant.getHomeUrl("media"),
				new TypeToken<List<MediaDataStruct>>() {}.getType());
		// The first item's expected URL is computed with ConvertUrl at 300 by 300, while the
		// second is expected as this literal address.
		String[] expected = {new ConvertUrl().getVideoUrl(media.get(0).getMedia_url(), 300, 300), "https://vimeo.com/52340001"};
		for (int i = 0; i < 2; i++) {
			ActivityController<HomeMediaActivity> controller = Robolectric.buildActivity(HomeMediaActivity.class,
					new Intent(app, HomeMediaActivity.class).putExtra("data", media.get(i))).setup();
			assertEquals(expected[i], shadowOf(controller.get().mWebView).getLastLoadedUrl());
			// away to another app and back: paused meanwhile, the same player is there again
			controller.pause().stop();
			assertTrue(shadowOf(controller.get().mWebView).wasOnPauseCalled());
			controller.restart().resume().saveInstanceState(new Bundle());
			assertFalse(controller.get().isFinishing() || shadowOf(controller.get().mWebView).wasDestroyCalled());
			assertTrue(shadowOf(controller.get().mWebView).wasOnResumeCalled());
		}
	}

	@Test
	public void favouritesListTheDatabaseAndOpenNewsToFinishOnBack() throws Exception {
		// One news row goes in through the public insert method, and the gallery row goes straight
		// into the gallery table with its column values.
		FavDataCenter.getInstance(app).insertFavNews(new CommonDataStruct("Saved news", "<p>s</p>", ""));
		ContentValues picture = new ContentValues();
		picture.put("path", "photos/g1");
		picture.put("filename", "p1.jpg");
		picture.put("thumb", "photos/g1/thumbs/p1.jpg");
		FavDataCenter.getInstance(app).getWritableDatabase().insert("gallery", null, picture);
		// Closing here means the favourites screen reads the rows through a freshly opened
		// database.
		FavDataCenter.getInstance(app).close();
		ActivityController<FavoritesActivity> favorites = Robolectric.buildActivity(FavoritesActivity.class).setup();
		AdapterView<?> news = favorites.get().findViewById(R.id.list_define_news);
		AdapterView<?> gallery = favorites.get().findViewById(R.id.list_define_gallery);
		waitFor(() -> news.getAdapter() != null && gallery.getAdapter() != null);
		assertEquals(1, news.getAdapter().getCount());
		assertEquals(1, gallery.getAdapter().getCount());
		// A null view is enough, because the click is checked only through the intent that it
		// starts.
		news.performItemClick(null, 0, 0);
		Intent open = shadowOf(favorites.get()).getNextStartedActivity();
		// The news screen is opened with action "fav_click", and it finishes on back instead of
		// doing something else.
		assertEquals("fav_click", open.getStringExtra("action"));
		HomeNewsActivity detail = Robolectric.buildActivity(HomeNewsActivity.class, open).setup().get();
		assertEquals("Saved news", ((TextView) detail.findViewById(R.id.title_home_news)).getText().toString());
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
		favorites.destroy();
	}

	@Test
	public void favouriteButtonsStoreTheItemOnce() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", new CommonDataStruct("Liked news", "<p>l</p>", ""));
		HomeNewsActivity news = Robolectric.buildActivity(HomeNewsActivity.class,
				new Intent(app, HomeNewsActivity.class).putExtra("data", bundle)).setup().get();
		news.findViewById(R.id.imgbtn_favorite_news).performClick();
		assertEquals("Fav success", ShadowToast.getTextOfLatestToast());
		// The second click on the same item gives "Fav fail", which is how a duplicate is
		// reported.
		news.findViewById(R.id.imgbtn_favorite_news).performClick();
		assertEquals("Fav fail", ShadowToast.getTextOfLatestToast());
		HomeMediaActivity media = Robolectric.buildActivity(HomeMediaActivity.class, new Intent(app, HomeMediaActivity.class)
				.putExtra("data", new MediaDataStruct("Liked video", "http://vimeo.com/52340001", ""))).setup().get();
		media.findViewById(R.id.imgbtn_favorite_media).performClick();
		assertEquals("Fav success", ShadowToast.getTextOfLatestToast());
		assertEquals("Liked news", FavDataCenter.getInstance(app).getFavNews().get(0).getPost_title());
		assertEquals("Liked video", FavDataCenter.getInstance(app).getFavMedia().get(0).getPost_title());
	}

	// rules

	@Test
	public void convertUrlTurnsEveryYouTubeFormIntoThePlayerAndLeavesOthers() {
		ConvertUrl convert = new ConvertUrl();
		// The same video id appears in watch, shared watch with extra parameters, short youtu.be,
		// embed and /v/ forms.
		for (String url : new String[] {"http://www.youtube.com/watch?v=aB-1_x", "https://www.youtube.com/watch?feature=share&v=aB-1_x&t=5",
				"http://youtu.be/aB-1_x?t=3", "http://www.youtube.com/embed/aB-1_x?rel=0", "http://www.youtube.com/v/aB-1_x?version=3"}) {
			String result = convert.getVideoUrl(url, 300, 300);
			// The URL under test serves as the failure message, so a failing form is named in the
			// report.
			assertTrue(result, result.contains("youtube") && result.endsWith("=aB-1_x"));
		}
		// A URL that is not from YouTube comes back unchanged.
		assertEquals("http://vimeo.com/52340001", convert.getVideoUrl("http://vimeo.com/52340001", 300, 300));
	}

	@Test
	public void restClientRaisesHttpErrorsAndRefusedConnections() throws Exception {
		RestClient<Object> client = new RestClient<Object>();
		try {
			// An HTTP 404 reaches the caller as an HttpClientErrorException that carries the
			// status code.
			client.getClassObjByJson(Constant.getHomeUrl("missing"), Object.class);
			fail();
		} catch (HttpClientErrorException e) {
			assertEquals(404, e.getStatusCode().value());
		}
		try {
			// A refused connection surfaces as a SocketException (or a subclass) and not as an
			// HTTP error.
			client.getClassObjByJson("http://127.0.0.1:" + closedPort() + "/", Object.class);
			fail();
		} catch (SocketException e) {
		}
	}

	@Test
	public void favouritesKeepEachKindApartAndSurviveClose() {
		FavDataCenter data = FavDataCenter.getInstance(app);
		assertTrue(data.insertFavEvent(new CommonDataStruct("E", "<p>e</p>", "http://h/e.png")));
		assertTrue(data.insertFavMedia(new MediaDataStruct("M", "http://vimeo.com/1", "http://h/m.jpg")));
		// Closing and getting the instance again shows that the rows were stored in the database
		// and not merely held in memory.
		data.close();
		data = FavDataCenter.getInstance(app);
		CommonDataStruct e = data.getFavEvent().get(0);
		MediaDataStruct m = data.getFavMedia().get(0);
		assertEquals(Arrays.asList("E", "<p>e</p>", "http://h/e.png", "M", "http://vimeo.com/1", "http://h/m.jpg"), Arrays.asList(
				e.getPost_title(), e.getPost_content(), e.getImagepath(), m.getPost_title(), m.getMedia_url(), m.getMedia_thumb()));
		// An event and a media row leave the news and gallery lists empty, so each kind is kept in
		// its own table.
		assertTrue(data.getFavNews().isEmpty() && data.getFavGallery().isEmpty());
	}

	/**
	 * Binds port 0 to get a free port, closes the socket, and returns the number, which is
	 * expected to refuse connections afterwards.
	 */
	private static int closedPort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}
}
