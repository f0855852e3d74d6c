/*
 * Hosts a four-label tab bar over a single fragment container and switches content by showing one
 * TabContentFragment while hiding every other one that has been added. The Home, Bio, Sponsor and
 * Tweets fragments are created with types 0, 2, 3 and 4 and added at startup. Tapping Bio, Sponsor
 * or Tweets swaps in a fresh instance. A receiver for "com.evsanor.broadcast" adds detail
 * fragments (news, event, gallery, media, tweet) built from the intent's data, or returns to Home
 * on "back". Each detail fragment is hidden only when its paired data field is non-null. The back
 * key asks before clearing caches and ending the process.
 */
package com.evsanor.zoon;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evsanor.zoon.adapter.TabLabelAdapter;
import com.evsanor.zoon.rest.GalleryDataStruct;
import com.evsanor.zoon.rest.MediaDataStruct;
import com.evsanor.zoon.util.Constant;
import com.evsanor.zoon.util.ImageLoader;
import com.evsanor.zoon.util.TabContentFragment;
import com.evsanor.zoon.util.UtilManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StaticTitleMain extends FragmentActivity {
	private GridView mTabbar;
	private TabLabelAdapter mTabAdapter;
	private List<String> mTabNames;
	/**
	 * These field initialisers run at construction, so the four tab fragments exist before
	 * onCreate. Each receives this activity and a null bundle, with the type numbers 0, 2, 3 and
	 * 4.
	 */
	TabContentFragment firstFragment = new TabContentFragment(
			0, this, null);
	TabContentFragment thirdFragment = new TabContentFragment(
			2, this, null);
	TabContentFragment fourthFragment = new TabContentFragment(
			3, this, null);
	TabContentFragment fifthFragment = new TabContentFragment(
			4, this, null);
	TabContentFragment tweetFragment;
	FragmentManager fragmentMgr;

	/**
	 * Each detail fragment field is paired with a data field (newsBundle, eventBundle,
	 * galleryData, mediaData). The transactions test the data field, not the fragment, to decide
	 * whether a hide call is needed; only tweetFragment is tested directly.
	 */
	Bundle newsBundle;
	TabContentFragment newsFragment;
	TabContentFragment eventFragment;
	MediaDataStruct mediaData;
	TabContentFragment mediaFragment;
	GalleryDataStruct galleryData;
	TabContentFragment galleryFragment;
	BroadcastReceiver mReceiver;
	Bundle eventBundle;
	/**
	 * These type codes for the detail fragments continue after the tab types 0 to 4, so a single
	 * TabContentFragment constructor can tell the two kinds apart.
	 */
	static final int NEWSFRAG = 5;
	static final int EVENTFRAG = 6;
	static final int GALLERYFRAG = 7;
	static final int MEDIAFRAG = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.static_main_layout);
		mTabNames = new ArrayList<String>();
		mTabNames.add("Home");
		mTabNames.add("Bio");
		mTabNames.add("Sponsor");
		mTabNames.add("Tweets");
		mTabbar = (GridView) findViewById(R.id.gridView_main_tablabel);
		// One column per label, so all four labels sit in a single row.
		mTabbar.setNumColumns(mTabNames.size());
		// A ColorDrawable of 0 is fully transparent, so the grid draws no selector of its own and
		// the highlight comes only from the adapter's setHignLight.
		mTabbar.setSelector(new ColorDrawable(0));
		mTabbar.setGravity(Gravity.CENTER);
		// Each label gets an equal share of the display width, for example 1080 px / 4 = 270 px.
		// The height is 41 dp converted to pixels.
		int width = this.getWindowManager().getDefaultDisplay().getWidth()
				/ mTabNames.size();
		mTabAdapter = new TabLabelAdapter(this, mTabNames, width,
				UtilManager.dip2px(this, 41.0F));
		mTabbar.setAdapter(mTabAdapter);
		fragmentMgr = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentMgr.beginTransaction();
		// All four tab fragments are added once to the same container, and only Home is left
		// visible; later taps switch between them with show and hide calls.
		transaction.add(R.id.fragment_root, firstFragment);
		transaction.add(R.id.fragment_root, thirdFragment);
		transaction.add(R.id.fragment_root, fourthFragment);
		transaction.add(R.id.fragment_root, fifthFragment);
		transaction.show(firstFragment);
		transaction.hide(thirdFragment);
		transaction.hide(fourthFragment);
		transaction.hide(fifthFragment);
		transaction.commit();
		// Highlight index 0 so the tab bar matches the Home fragment shown above.
		mTabAdapter.setHignLight(0);
		mTabbar.setOnItemClickListener(new ItemClickEvent());
		mTabbar.setVisibility(View.VISIBLE);
		mReceiver = new MainBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.evsanor.broadcast");
		// Only broadcasters holding Constant.BROADCAST_PERMISSION reach this receiver. The null
		// handler means onReceive runs on the main thread, where fragment transactions are made.
		this.registerReceiver(mReceiver, intentFilter, Constant.BROADCAST_PERMISSION, null);
	}

	@Override
	protected void onDestroy() {
		// This is paired with the registration in onCreate; unregistering before super.onDestroy
		// keeps the receiver from outliving the activity.
		this.unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	public void clearCache() {
		ImageLoader imgLoader = new ImageLoader(this);
		imgLoader.clearCache();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * super is not called, so the back key never closes the screen directly. Cancel only dismisses
	 * the dialog, while OK wipes the image cache and the cache directory and then ends the whole
	 * process with System.exit(0).
	 */
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.quit_reminder));
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				clearCache();
				clearData();
				System.exit(0);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void clearData() 
	{
		// Only the direct entries of the cache directory are deleted; File.delete returns false,
		// without throwing, for a subdirectory that still has contents.
		File[] files = this.getCacheDir().listFiles();
		for (File f : files) {
			f.delete();
		}
	}

	class ItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped label is highlighted first, then the matching fragment is brought
			// forward.
			mTabAdapter.setHignLight(position);
			switch (position) {
			// Home
			case 0:
				// Home reuses the existing firstFragment as it is, so its state survives switching
				// tabs, unlike the three tabs below, which are rebuilt.
				FragmentTransaction ft = fragmentMgr.beginTransaction();
				ft.show(firstFragment);
				ft.hide(thirdFragment);
				ft.hide(fourthFragment);
				ft.hide(fifthFragment);
				if (newsBundle != null)
					ft.hide(newsFragment);
				if (eventBundle != null)
					ft.hide(eventFragment);
				if (galleryData != null)
					ft.hide(galleryFragment);
				if (mediaData != null)
					ft.hide(mediaFragment);
				if (tweetFragment != null)
					ft.hide(tweetFragment);
				ft.commit();
				break;
			// Bio
			case 1:
				FragmentTransaction ft2 = fragmentMgr.beginTransaction();
				// Removing the old instance and adding a new type-2 fragment in the same
				// transaction rebuilds the Bio content on every tap. The field is reassigned so
				// that later hide calls target the new instance.
				ft2.remove(thirdFragment);
				thirdFragment = new TabContentFragment(
						2, StaticTitleMain.this, null);
				ft2.add(R.id.fragment_root, thirdFragment);
				ft2.show(thirdFragment);
				ft2.hide(firstFragment);
				ft2.hide(fourthFragment);
				ft2.hide(fifthFragment);
				if (newsBundle != null)
					ft2.hide(newsFragment);
				if (eventBundle != null)
					ft2.hide(eventFragment);
				if (galleryData != null)
					ft2.hide(galleryFragment);
				if (mediaData != null)
					ft2.hide(mediaFragment);
				if (tweetFragment != null)
					ft2.hide(tweetFragment);
				ft2.commit();
				break;
			// Sponsor
			case 2:
				FragmentTransaction ft3 = fragmentMgr.beginTransaction();
				ft3.remove(fourthFragment);
				fourthFragment = new TabContentFragment(
						3, StaticTitleMain.this, null);
				ft3.add(R.id.fragment_root, fourthFragment);
				ft3.show(fourthFragment);
				ft3.hide(thirdFragment);
				ft3.hide(firstFragment);
				ft3.hide(fifthFragment);
				if (newsBundle != null)
					ft3.hide(newsFragment);
				if (eventBundle != null)
					ft3.hide(eventFragment);
				if (galleryData != null)
					ft3.hide(galleryFragment);
				if (mediaData != null)
					ft3.hide(mediaFragment);
				if (tweetFragment != null)
					ft3.hide(tweetFragment);
				ft3.commit();
				break;
			// Tweets
			default:
				FragmentTransaction ft4 = fragmentMgr.beginTransaction();
				ft4.remove(fifthFragment);
				fifthFragment = new TabContentFragment(
						4, StaticTitleMain.this, null);
				ft4.add(R.id.fragment_root, fifthFragment);
				ft4.show(fifthFragment);
				ft4.hide(thirdFragment);
				ft4.hide(fourthFragment);
				ft4.hide(firstFragment);
				if (newsBundle != null)
					ft4.hide(newsFragment);
				if (eventBundle != null)
					ft4.hide(eventFragment);
				if (galleryData != null)
					ft4.hide(galleryFragment);
				if (mediaData != null)
					ft4.hide(mediaFragment);
				// tweetFragment is a separate type-4 instance created by the "tweet" broadcast, so
				// it must be hidden here alongside fifthFragment.
				if (tweetFragment != null)
					ft4.hide(tweetFragment);
				ft4.commit();
				break;
			}
		}
	}
	
	class MainBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evsanor.broadcast")) {
				String actionName = intent.getStringExtra("actionName");
				// Missing, empty or all-space action names are ignored. Names not matched below
				// also fall through without any change.
				if (actionName != null && actionName.trim().length() > 0) {
					if (actionName.equals("newsClick")) {
						// the one shown before gives way to the new one
						if (newsFragment != null)
							fragmentMgr.beginTransaction().remove(newsFragment).commit();
						// The news detail content comes from the intent's "data" bundle and is
						// passed straight to the new fragment.
						newsBundle = intent.getBundleExtra("data");
						newsFragment = new TabContentFragment(
								NEWSFRAG, StaticTitleMain.this, newsBundle);
						FragmentTransaction transaction = fragmentMgr
								.beginTransaction();
						transaction
								.add(R.id.fragment_root, newsFragment);
						transaction.show(newsFragment);
						transaction.hide(fifthFragment);
						transaction.hide(thirdFragment);
						transaction.hide(fourthFragment);
						transaction.hide(firstFragment);
						if (eventBundle != null)
							transaction.hide(eventFragment);
						if (galleryData != null)
							transaction.hide(galleryFragment);
						if (mediaData != null)
							transaction.hide(mediaFragment);
						if (tweetFragment != null)
							transaction.hide(tweetFragment);
						transaction.commit();
					} else if (actionName.equals("back")) {
						FragmentTransaction transaction = fragmentMgr.beginTransaction();
						transaction.show(firstFragment);
						transaction.hide(thirdFragment);
						transaction.hide(fourthFragment);
						transaction.hide(fifthFragment);
						if (newsBundle != null)
							transaction.hide(newsFragment);
						if (eventBundle != null)
							transaction.hide(eventFragment);
						if (galleryData != null)
							transaction.hide(galleryFragment);
						if (mediaData != null)
							transaction.hide(mediaFragment);
						if (tweetFragment != null)
							transaction.hide(tweetFragment);
						transaction.commit();
						mTabAdapter.setHignLight(0);
					} else if (actionName.equals("eventClick")) {
						if (eventFragment != null)
							fragmentMgr.beginTransaction().remove(eventFragment).commit();
						eventBundle = intent.getBundleExtra("data");
						eventFragment = new TabContentFragment(
								EVENTFRAG, StaticTitleMain.this, eventBundle);
								
						FragmentTransaction transaction = fragmentMgr
								.beginTransaction();
						transaction
								.add(R.id.fragment_root, eventFragment);
						transaction.show(eventFragment);
						transaction.hide(firstFragment);
						transaction.hide(thirdFragment);
						transaction.hide(fourthFragment);
						transaction.hide(fifthFragment);
						if (newsBundle != null)
							transaction.hide(newsFragment);
						if (galleryData != null)
							transaction.hide(galleryFragment);
						if (mediaData != null)
							transaction.hide(mediaFragment);
						if (tweetFragment != null)
							transaction.hide(tweetFragment);
						transaction.commit();
					} else if (actionName.equals("galleryClick")) {
						if (galleryFragment != null)
							fragmentMgr.beginTransaction().remove(galleryFragment).commit();
						// Gallery data arrives as a Serializable extra and is rewrapped under the
						// same "data" key in a fresh bundle for the fragment; media below follows
						// the same pattern.
						galleryData = (GalleryDataStruct)intent.getSerializableExtra("data");
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", galleryData);
						galleryFragment = new TabContentFragment(
								GALLERYFRAG, StaticTitleMain.this, bundle);
								
						FragmentTransaction transaction = fragmentMgr
								.beginTransaction();
						transaction
								.add(R.id.fragment_root, galleryFragment);
						transaction.show(galleryFragment);
						transaction.hide(firstFragment);
						transaction.hide(thirdFragment);
						transaction.hide(fourthFragment);
						transaction.hide(fifthFragment);
						if (newsBundle != null)
							transaction.hide(newsFragment);
						if (eventBundle != null)
							transaction.hide(eventFragment);
						if (mediaData != null)
							transaction.hide(mediaFragment);
						if (tweetFragment != null)
							transaction.hide(tweetFragment);
						transaction.commit();
					} else if (actionName.equals("mediaClick")) {
						if (mediaFragment != null)
							fragmentMgr.beginTransaction().remove(mediaFragment).commit();
						mediaData = (MediaDataStruct)intent.getSerializableExtra("data");
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", mediaData);
						mediaFragment = new TabContentFragment(
								MEDIAFRAG, StaticTitleMain.this, bundle);
						FragmentTransaction transaction = fragmentMgr
								.beginTransaction();
						transaction
								.add(R.id.fragment_root, mediaFragment);
						transaction.show(mediaFragment);
						transaction.hide(firstFragment);
						transaction.hide(thirdFragment);
						transaction.hide(fourthFragment);
						transaction.hide(fifthFragment);
						if (newsBundle != null)
							transaction.hide(newsFragment);
						if (eventBundle != null)
							transaction.hide(eventFragment);
						if (galleryData != null)
							transaction.hide(galleryFragment);
						if (tweetFragment != null)
							transaction.hide(tweetFragment);
						transaction.commit();
					} else if (actionName.equals("tweet")) {
						if (tweetFragment != null)
							fragmentMgr.beginTransaction().remove(tweetFragment).commit();
						// Caller and retweet result are copied into the fragment's bundle, with -1
						// standing in when the retweetresult extra is absent. The new fragment
						// uses tab type 4 but stays separate from fifthFragment, which is hidden.
						String caller = intent.getStringExtra("caller");
						int result = intent.getIntExtra("retweetresult", -1);
						Bundle bundle = new Bundle();
						bundle.putInt("retweetresult", result);
						bundle.putString("caller", caller);
						tweetFragment = new TabContentFragment(4, 
								StaticTitleMain.this, bundle);
						FragmentTransaction transaction = fragmentMgr
								.beginTransaction();
						transaction
								.add(R.id.fragment_root, tweetFragment);
						transaction.show(tweetFragment);
						transaction.hide(firstFragment);
						transaction.hide(thirdFragment);
						transaction.hide(fourthFragment);
						transaction.hide(fifthFragment);
						if (newsBundle != null)
							transaction.hide(newsFragment);
						if (eventBundle != null)
							transaction.hide(eventFragment);
						if (galleryData != null)
							transaction.hide(galleryFragment);
						if (mediaData != null)
							transaction.hide(mediaFragment);
						transaction.commit();
					}
				}
			}
		}
	}
}
