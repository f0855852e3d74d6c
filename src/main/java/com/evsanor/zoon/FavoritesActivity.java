/*
 * Displays four favorite lists (news, gallery photos, media and events), each in a
 * HorizontalListView2 filled from FavDataCenter. On every onResume a separate AsyncTask per list
 * reads from the data center in doInBackground. Its onPostExecute then stores the list in a field
 * and sets a new adapter. The click listeners later read those same fields by position, so the
 * list behind an adapter and the field always match. Each click opens a detail screen with the
 * extra action "fav_click", and the data center obtained in onResume is closed in onDestroy.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.evsanor.zoon.adapter.EventImageAdapter;
import com.evsanor.zoon.adapter.MediaImageAdapter;
import com.evsanor.zoon.adapter.NewsImageAdapter;
import com.evsanor.zoon.adapter.SubGalleryImageAdapter;
import com.evsanor.zoon.rest.CommonDataStruct;
import com.evsanor.zoon.rest.MediaDataStruct;
import com.evsanor.zoon.rest.SubGalleryDataStruct;
import com.evsanor.zoon.util.FavDataCenter;
import com.evsanor.zoon.view.HorizontalListView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's favorite news, gallery photos, media and events in
 * horizontal lists.
 */
public class FavoritesActivity extends Activity implements
		GestureDetector.OnGestureListener {

	/**
	 * All four views come from the activity_home layout, looked up by id in onCreate.
	 */
	private HorizontalListView2 newsList, galleryList, mediaList, eventList;
	/**
	 * Written only on the main thread in onPostExecute, except the gallery list; a clicked
	 * position indexes the same list the adapter was built from.
	 */
	private List<CommonDataStruct> resultListNews;
	private List<SubGalleryDataStruct> resultListGallery;
	private List<MediaDataStruct> resultListMedia;
	private List<CommonDataStruct> resultListEvent;
	
	private FavDataCenter dataCenter;

	private boolean newsLoadingDone = false, mediaLoadingDone = false,
			eventLoadingDone = false, galleryLoadingDone = false;

	private ScrollView scrollView;
	/**
	 * One full image URL per gallery favorite, in the same order as resultListGallery, so the
	 * clicked position picks the matching URL in the viewer.
	 */
	private ArrayList<String> addrList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		newsList = (HorizontalListView2) findViewById(R.id.list_define_news);
		galleryList = (HorizontalListView2) findViewById(R.id.list_define_gallery);
		mediaList = (HorizontalListView2) findViewById(R.id.list_define_media);
		eventList = (HorizontalListView2) findViewById(R.id.list_define_events);
		
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FavoritesActivity.this,
						HomeNewsActivity.class);
				Bundle tBundle = new Bundle();
				// The item is wrapped in a Bundle under "data"; HomeNewsActivity receives the
				// Bundle, not the item directly.
				tBundle.putParcelable("data", resultListNews.get(position));
				intent.putExtra("data", tBundle);
				intent.putExtra("action", "fav_click");
				startActivity(intent);
			}
		});
		galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(FavoritesActivity.this,
						ImageViewerActivity.class);

				// The viewer gets the index and the whole URL list rather than the item itself;
				// the key is spelled "positon" and must match what the viewer reads.
				intent.putExtra("positon", position);
				intent.putStringArrayListExtra("addr", addrList);
				intent.putExtra("action", "fav_click");
				startActivity(intent);
			}
		});
		mediaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FavoritesActivity.this,
						HomeMediaActivity.class);
				// Unlike news and events, the media item is put straight into the Intent rather
				// than wrapped in a Bundle.
				intent.putExtra("data", resultListMedia.get(position));
				intent.putExtra("action", "fav_click");
				startActivity(intent);
			}
		});
		eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FavoritesActivity.this,
						HomeNewsActivity.class);
				Bundle tBundle = new Bundle();
				tBundle.putParcelable("data", resultListEvent.get(position));
				intent.putExtra("data", tBundle);
				intent.putExtra("action", "fav_click");
				// Events open the same HomeNewsActivity as news; the "caller" extra set to "event"
				// is what tells the two apart.
				intent.putExtra("caller", "event");
				startActivity(intent);
			}
		});
		

	}

	/**
	 * Back is turned into a broadcast with actionName "back" instead of calling super, so this
	 * activity does not finish by itself; the receiver of "com.evsanor.broadcast" decides what
	 * happens.
	 */
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setAction("com.evsanor.broadcast");
		intent.putExtra("actionName", "back");
		this.sendBroadcast(intent);
	}

	protected void onResume() {
		super.onResume();
		// Lists are reloaded on every resume, so favorites changed on a detail screen show up on
		// return. The instance must be set before the tasks start, because each doInBackground
		// uses it.
		dataCenter = FavDataCenter.getInstance(this);
		ReadNewsTask newsTask = new ReadNewsTask();
		newsTask.execute("news");
		ReadGalleryTask galleryTask = new ReadGalleryTask();
		galleryTask.execute("gallery");

		ReadMediaTask mediaTask = new ReadMediaTask();
		mediaTask.execute("media");

		ReadEventsTask eventsTask = new ReadEventsTask();
		eventsTask.execute("event");

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A mostly horizontal fling turns smooth scrolling off. For example, velocityX 300 and
		// velocityY 20 disables it, while velocityX 300 and velocityY 80 enables it. Returning
		// false leaves the fling unconsumed.
		if (Math.abs(velocityX) > 50 && Math.abs(velocityY) < 50) {
			scrollView.setSmoothScrollingEnabled(false);
		} else
			scrollView.setSmoothScrollingEnabled(true);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	class ReadNewsTask extends AsyncTask<String, Integer, List<CommonDataStruct>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected List<CommonDataStruct> doInBackground(String... params) {
			try {
				// The list is handed to onPostExecute, which sets the field on the main thread
				// that the click listener reads; if getFavNews throws, the previous list is
				// returned, so an older list can still be shown.
				return dataCenter.getFavNews();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resultListNews;
		}

		@Override
		protected void onPostExecute(List<CommonDataStruct> result) {
			super.onPostExecute(result);
			// A null result keeps the current adapter and list untouched.
			if (result != null) {
				resultListNews = result;
				Log.i("-----------------", resultListNews.toString());
				NewsImageAdapter adapter = new NewsImageAdapter(resultListNews,
						FavoritesActivity.this);
				newsList.setAdapter(adapter);
			}
			newsLoadingDone = true;
		}

	}

	class ReadGalleryTask extends
			AsyncTask<String, Integer, List<SubGalleryDataStruct>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected List<SubGalleryDataStruct> doInBackground(String... params) {
			try {
				// This task assigns the field itself, on the background thread, and returns it; if
				// getFavGallery throws, the previous list is returned instead.
				resultListGallery = dataCenter.getFavGallery();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resultListGallery;

		}

		@Override
		protected void onPostExecute(List<SubGalleryDataStruct> result) {
			super.onPostExecute(result);
			if (result != null) {
				// Cleared first so repeated resumes rebuild the list instead of appending to it.
				// Each entry is the base URL plus path, "/" and filename; path "a" and filename
				// "b.jpg" give base + "a/b.jpg".
				addrList.clear();
				for (int i = 0; i < resultListGallery.size(); i++) {
					addrList.add("http://www.photoshare.example/"
							+ resultListGallery.get(i).getPath() + "/"
							+ resultListGallery.get(i).getFilename());

				}

				galleryList.setAdapter(new SubGalleryImageAdapter(resultListGallery,
						FavoritesActivity.this, "fav", 190, 190));
			}

			galleryLoadingDone = true;
		}

	}

	class ReadMediaTask extends
			AsyncTask<String, Integer, List<MediaDataStruct>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected List<MediaDataStruct> doInBackground(String... params) {

			try {
				// Like the news task, a failure falls back to the list already held, which may be
				// null on the first load.
				return dataCenter.getFavMedia();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resultListMedia;

		}

		@Override
		protected void onPostExecute(List<MediaDataStruct> result) {
			super.onPostExecute(result);
			if (result != null) {
				resultListMedia = result;
				MediaImageAdapter adapter = new MediaImageAdapter(
						resultListMedia, FavoritesActivity.this);
				mediaList.setAdapter(adapter);
			}
			mediaLoadingDone = true;
		}

	}

	class ReadEventsTask extends
			AsyncTask<String, Integer, List<CommonDataStruct>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected List<CommonDataStruct> doInBackground(String... params) {
			try {
				// Events come from their own favorites source but use the same CommonDataStruct
				// type as news.
				return dataCenter.getFavEvent();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resultListEvent;

		}

		@Override
		protected void onPostExecute(List<CommonDataStruct> result) {
			super.onPostExecute(result);
			if (result != null) {
				resultListEvent = result;
				EventImageAdapter adapter = new EventImageAdapter(
						resultListEvent, FavoritesActivity.this);
				eventList.setAdapter(adapter);
			}
			eventLoadingDone = true;
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// Releases the FavDataCenter instance obtained in onResume; the tasks read from it, so it
		// stays open for the activity's whole lifetime.
		dataCenter.close();
	}

}
