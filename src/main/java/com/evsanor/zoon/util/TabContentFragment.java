/*
 * Shows one tab of StaticTitleMain by running an activity inside the fragment through a
 * LocalActivityManager. onCreate creates the manager, and onCreateView starts the activity for the
 * tab index and returns its window's root view. The resume, pause, stop and destroy callbacks are
 * passed on to the manager, so the embedded activity follows the fragment's lifecycle.
 */
package com.evsanor.zoon.util;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.zoon.BioActivity;
import com.evsanor.zoon.HomeActivity;
import com.evsanor.zoon.HomeGalleryActivity;
import com.evsanor.zoon.HomeMediaActivity;
import com.evsanor.zoon.HomeNewsActivity;
import com.evsanor.zoon.SponsorActivity;
import com.evsanor.zoon.TweetsActivity;

/**
 * A tab of StaticTitleMain: its view is the embedded activity for its index, which follows the
 * fragment's lifecycle. 0 home, 2 bio, 3 sponsor, 4 tweets, 5 news, 6 event, 7 gallery, 8 media.
 */
public class TabContentFragment extends Fragment {

	/**
	 * Indexed by tab number; tabs 5 and 6 both run HomeNewsActivity and differ only in the extras
	 * put in onCreateView.
	 */
	private static final Class<?>[] ACTIVITIES = { HomeActivity.class, null, BioActivity.class,
			SponsorActivity.class, TweetsActivity.class, HomeNewsActivity.class, HomeNewsActivity.class,
			HomeGalleryActivity.class, HomeMediaActivity.class };

	private int index;
	private Activity activity;
	private Bundle bundle;
	private LocalActivityManager manager;

	public TabContentFragment(int index, Activity activity, Bundle bundle) {
		this.index = index;
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// true puts the manager in single mode, with only one embedded activity resumed at a time.
		manager = new LocalActivityManager(activity, true);
		manager.dispatchCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("TabContentFragment", "create view of tab " + index);
		Intent intent = new Intent(activity, ACTIVITIES[index]);
		// news and events take the Bundle itself, the others its entries
		if (index == 5 || index == 6)
			intent.putExtra("data", bundle);
		else if (bundle != null)
			intent.putExtras(bundle);
		if (index == 6)
			intent.putExtra("caller", bundle.getString("caller"));
		// The id "tab" plus the index names the embedded activity within this manager.
		return manager.startActivity("tab" + index, intent).getDecorView();
	}

	@Override
	public void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passes whether the host is finishing, so the embedded activity is told the same.
		manager.dispatchPause(activity.isFinishing());
	}

	@Override
	public void onStop() {
		super.onStop();
		manager.dispatchStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(activity.isFinishing());
	}
}
