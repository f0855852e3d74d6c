/*
 * Hosts five child screens (Home, Favorites, Bio, Sponsor, Twitter) inside one ActivityGroup and
 * switches between them from a horizontal navigation strip. A tap on a strip item clears the
 * shared ScrollView, starts or fetches the matching child through the local activity manager, and
 * embeds that child's decor view. It also swaps the divider image to that tab's indicator.
 * onResume always brings Home back, and a "back" broadcast resets the indicator to the first one.
 * The static container and group fields hand this instance's view host to other classes.
 */
package com.evsanor.zoon;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evsanor.zoon.util.Constant;
import com.evsanor.zoon.view.HorizontalListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends ActivityGroup {

	private final static int TAB_NUM = 5;
	private final static int NAVIGATION_NUM = 5;
	private final static String TAG = "NewMainActivity";

	/**
	 * Static so other classes can reach it; it always holds one child decor view, swapped by the
	 * tab listener and onResume.
	 */
	public static ScrollView container;
	private HorizontalListView navigationList;
	private NavigationAdapter adapter;

	private int windowWidth;
	private int windowHeight;

	/**
	 * Set in onCreate, so it points at the most recently created instance.
	 */
	public static ActivityGroup group;// this parent activity group

	private ImageView imgDivider;

	/**
	 * Filled by NavigationAdapter: one slot per navigation position, each holding the view last
	 * built for it.
	 */
	private List<View> itemList;
	private MyBroadcastReciver myReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);
		group = this;

		container = (ScrollView) findViewById(R.id.container_main);
		imgDivider = (ImageView) findViewById(R.id.img_divider_navigation);
		imgDivider.setBackgroundResource(R.drawable.first_indicator);

		navigationList = (HorizontalListView) findViewById(R.id.navigation);
		adapter = new NavigationAdapter();
		navigationList.setAdapter(adapter);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("back");
		myReceiver = new MyBroadcastReciver();
		// Only senders holding Constant.BROADCAST_PERMISSION can deliver "back"; the receiver is
		// unregistered in onDestroy to pair with this call.
		registerReceiver(myReceiver, intentFilter, Constant.BROADCAST_PERMISSION, null);

		navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 to 4 map in order to Home, Favorites, Bio, Sponsor and Tweets,
				// matching the labels set in getView. Each case empties the container first
				// because a ScrollView accepts only one direct child.
				switch (position) {
					case 0:
						container.removeAllViews();
						container.addView(getLocalActivityManager().startActivity("HomeActivity", new Intent(MainActivity.this, HomeActivity.class)).getDecorView());
						imgDivider.setBackgroundResource(R.drawable.first_indicator);
						break;
					case 1:
						container.removeAllViews();
						container.addView(getLocalActivityManager().startActivity("FavActivity", new Intent(MainActivity.this, FavoritesActivity.class)).getDecorView());
						imgDivider.setBackgroundResource(R.drawable.second_indicator);
						break;
					case 2:
						container.removeAllViews();
						container.addView(getLocalActivityManager().startActivity("BioActivity", new Intent(MainActivity.this, BioActivity.class)).getDecorView());
						imgDivider.setBackgroundResource(R.drawable.third_indicator);
						break;
					case 3:
						container.removeAllViews();
						container.addView(getLocalActivityManager().startActivity("SponsorActivity", new Intent(MainActivity.this, SponsorActivity.class)).getDecorView());
						imgDivider.setBackgroundResource(R.drawable.fourth_indicator);
						break;
					case 4:
						container.removeAllViews();
						container.addView(getLocalActivityManager().startActivity("TweetsActivity", new Intent(MainActivity.this, TweetsActivity.class)).getDecorView());
						imgDivider.setBackgroundResource(R.drawable.fifth_indicator);
						break;
					// The adapter reports only five items, so no other position arrives here.
					default:
						break;
				}
			}
		});
	}

	// delegate back presses to the currently embedded activity
	@Override
	public void onBackPressed() {
		// The current activity is the child last started through startActivity, so Back is handled
		// by the visible tab.
		getLocalActivityManager().getCurrentActivity().onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
		// the activity.
		unregisterReceiver(myReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen always shows Home even if another tab
		// was open, and the indicator with it.
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("HomeActivity", new Intent(this, HomeActivity.class)).getDecorView());
		imgDivider.setBackgroundResource(R.drawable.first_indicator);
	}

	// get screen info
	public void getWindowPara() {
		// Copies the default display's pixel size into windowWidth and windowHeight.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		windowWidth = metric.widthPixels;
		windowHeight = metric.heightPixels;
	}

	class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the indicator is reset here; the embedded content stays whatever tab was last
			// shown.
			if (intent.getAction().equals("back")) {
				imgDivider.setBackgroundResource(R.drawable.first_indicator);
			}
		}

	}

	class NavigationAdapter extends BaseAdapter {
		public NavigationAdapter() {
			// nCopies gives NAVIGATION_NUM null slots so that set(position) in getView has an
			// index to replace, and the ArrayList copy makes the list writable because the nCopies
			// list itself cannot be changed.
			itemList = new ArrayList<View>(Collections.<View>nCopies(NAVIGATION_NUM, null));
			Log.i(TAG, "constructor of adapter");
		}

		@Override
		public int getCount() {
			return NAVIGATION_NUM;
		}

		@Override
		public View getItem(int position) {
			// itemList holds the view last made for each position.
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id equals the position, the same value the click listener switches on.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not used, so each call inflates a new item view.
			View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.navigation_new, null);

			TextView txt = (TextView) view.findViewById(R.id.txt_navigation_new);

			// The labels carry leading and trailing spaces to pad the visible text.
			switch (position) {
				case 0:
					txt.setText("  Home   ");
					break;
				case 1:
					txt.setText("Favorites");
					break;
				case 2:
					txt.setText("   Bio   ");
					break;
				case 3:
					txt.setText("  Sponsor");
					break;
				case 4:
					txt.setText("  Twitter ");
					break;
				default:
					break;
			}
			// Replaces the slot instead of appending, so the list size stays at NAVIGATION_NUM.
			itemList.set(position, view);
			Log.i(TAG, "getview list size:" + itemList.size());
			return view;
		}

	}
}
