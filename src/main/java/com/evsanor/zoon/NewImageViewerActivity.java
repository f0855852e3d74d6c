/*
 * Shows a full-screen, swipeable gallery of images whose addresses and starting index come from
 * the launching intent. Touch events on the gallery follow the distance between two fingers and
 * build up a pinch-zoom factor. Choosing a new image resets that zoom state and clears the image
 * loader's cache. A broadcast with actionName "down" shows the side arrows that fit the current
 * position, and "up" hides both.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evsanor.zoon.test.GalleryAdapter;
import com.evsanor.zoon.test.MyGallery;
import com.evsanor.zoon.util.Constant;
import com.evsanor.zoon.util.GalleryImageLoader;

import java.util.List;

public class NewImageViewerActivity extends Activity implements View.OnTouchListener {

	private List<String> addrList;
	private GalleryAdapter adapter;
	// current screen size
	public static int screenWidth;
	public static int screenHeight;
	// display metrics size
	public static int displayWidth;
	public static int displayHeight;

	private ImageView imgLeft;
	private ImageView imgRight;

	private MyGallery gallery;
	/**
	 * Starting index read from the intent; -1 when the extra is absent.
	 */
	private int position;

	private GalleryImageLoader imgLoader;

	BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//hide title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);//hide the status bar

		setContentView(R.layout.image_viewer_new);

		// get current screen data
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		// The extra key is read as "positon", so senders must use that exact spelling.
		position = getIntent().getIntExtra("positon", -1);
		addrList = getIntent().getStringArrayListExtra("addr");

		imgLoader = new GalleryImageLoader(this, screenWidth, screenHeight);

		imgLeft = (ImageView) findViewById(R.id.left_imgfull_new);
		imgRight = (ImageView) findViewById(R.id.right_imgfull_new);

		gallery = (MyGallery) findViewById(R.id.mygallery_imageviewer);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);

		adapter = new GalleryAdapter(this, position, addrList, displayWidth, displayHeight);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new GalleryChangeListener());
		gallery.setOnTouchListener(this);
		// Opens the gallery on the image the caller asked for rather than on the first one.
		gallery.setSelection(position);

		mReceiver = new ImageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.evsanor.broadcast");
		// Only senders with Constant.BROADCAST_PERMISSION reach ImageBroadcastReceiver; it is
		// unregistered in onDestroy.
		registerReceiver(mReceiver, intentFilter, Constant.BROADCAST_PERMISSION, null);
	}

	/**
	 * get the distance between fingers
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Euclidean distance between pointers 0 and 1, for example (0,0) and (30,40) give 50; it
		// needs at least two pointers, which holds on POINTER_DOWN and while isScale is set.
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * True from a second finger landing more than 5 px from the first until any non-primary
	 * pointer lifts.
	 */
	private boolean isScale = false;

	/**
	 * Baseline finger distance; it moves forward only after a step that changes the scale.
	 */
	private float beforeLenght = 0.0f;
	private float afterLenght = 0.0f;
	/**
	 * Accumulated zoom factor, reset to 1.0 whenever the selected image changes.
	 */
	private float currentScale = 1.0f;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
		// finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				beforeLenght = spacing(event);
				if (beforeLenght > 5f) {
					isScale = true;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				isScale = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (isScale) {
					afterLenght = spacing(event);
					// Fingers closer than 5 px return false so the gallery handles the event.
					if (afterLenght < 5f) {
						return false;
					} else {
						float gapLenght = afterLenght - beforeLenght;
						if (gapLenght == 0) {
							break;
						} else if (Math.abs(gapLenght) > 5f) {
							// Example: spreading from 200 to 285.4 px gives a gap of 85.4, so
							// scaleRate is 0.1 and the animation runs from 1.0 to 1.1.
							// currentScale then becomes 1.1 and the baseline becomes 285.4. Moves
							// of 5 px or less leave the baseline unchanged, so small drifts add up
							// until they pass the threshold.
							float scaleRate = gapLenght / 854;
							Animation myAnimation_Scale = new ScaleAnimation(
									currentScale,
									currentScale + scaleRate,
									currentScale,
									currentScale + scaleRate,
									Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							myAnimation_Scale.setDuration(100);

							myAnimation_Scale.setFillAfter(true);
							myAnimation_Scale.setFillEnabled(true);

							currentScale += scaleRate;
							beforeLenght = afterLenght;
						}
						// Consuming the move stops the gallery from scrolling while a pinch is
						// under way.
						return true;
					}
				}
				break;
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private class GalleryChangeListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Each new image starts unzoomed with no pinch in progress.
			currentScale = 1.0f;
			isScale = false;
			beforeLenght = 0.0f;
			afterLenght = 0.0f;

			// Drops the loader's cached images each time the selection changes.
			imgLoader.clearCache();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class ImageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evsanor.broadcast")) {
				String actionName = intent.getStringExtra("actionName");
				if (actionName.equals("down")) {
					//handle the problem of showing arrows when the first and last pictures shows
					if (gallery.getSelectedItemPosition() == 0) {
						imgRight.setVisibility(View.VISIBLE);
					} else if (gallery.getSelectedItemPosition() == gallery.getCount() - 1) {
						imgLeft.setVisibility(View.VISIBLE);
					} else {
						imgLeft.setVisibility(View.VISIBLE);
						imgRight.setVisibility(View.VISIBLE);
					}

				} else if (actionName.equals("up")) {
					// "up" hides both arrows whatever the position; any other actionName changes
					// nothing.
					imgLeft.setVisibility(View.GONE);
					imgRight.setVisibility(View.GONE);
				}
			}
		}
	}
}
