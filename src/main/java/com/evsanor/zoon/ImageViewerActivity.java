/*
 * Full-screen gallery that pages through the "addr" extra's list in a ViewFlipper, one page per
 * address, opening at the index in "positon". display adds each page as an ImageView showing a
 * shared placeholder bitmap and writes the address to the log. Touches go through onTouchEvent: a
 * horizontal drag of more than 50 px flips to the previous or next page and stops at either end,
 * and a two-finger gesture scales the displayed page. The zoom state in matrix, savedMatrix, mode
 * and oldDist is shared by all pages and is reloaded from the displayed page at each first touch.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.evsanor.zoon.util.CustomeApplication;
import com.evsanor.zoon.util.GalleryImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends Activity {
	private List<ImageView> imgviewList = new ArrayList<ImageView>();
	private ViewFlipper flipper;

	int index = 5;
	int page = 1;
	int current = 0;

	private int displayWidth, displayHeight;
	private GalleryImageLoader imgLoader;
	private ArrayList<String> addrList;
	private int position;
	private CustomeApplication application;
	private ProgressDialog progressDialog;
	private float startX;
	private ImageView leftArrow, rightArrow;
	private ImageView imgFav, imgTwitter, imgFacebook;
	SharedPreferences mPrefs;
	private String action;

	private final String APP_ID="YOUR_FACEBOOK_APP_ID";	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_fulscr);
		Log.i("ImageViewerActivity", "oncreate");

		mPrefs = getPreferences(MODE_PRIVATE);
		
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		// The key is read as "positon"; a missing value gives -1, which ViewFlipper wraps to the
		// last page.
		position = getIntent().getIntExtra("positon", -1);

		addrList = getIntent().getStringArrayListExtra("addr");

		// The loader is built before the display size is read below, so it receives 0 by 0.
		imgLoader = new GalleryImageLoader(this, displayWidth, displayHeight);

		leftArrow = (ImageView) findViewById(R.id.left_imgfull);
		rightArrow = (ImageView) findViewById(R.id.right_imgfull);
		imgFav = (ImageView) findViewById(R.id.imgbtn_favorite_gallery);
		imgTwitter = (ImageView) findViewById(R.id.imgbtn_twitter_gallery);
		imgFacebook = (ImageView) findViewById(R.id.imgbtn_facebook_gallery);
		
		
		// Dismissed at the end of display, whether or not building the pages threw.
		progressDialog = ProgressDialog.show(this, null, "loading");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		application = (CustomeApplication) getApplication();
		
		action = getIntent().getStringExtra("action");
		if(action!=null&&action.equals("fav_click"))
		{
			imgFav.setVisibility(View.GONE);
			imgTwitter.setVisibility(View.GONE);
			imgFacebook.setVisibility(View.GONE);
		}
		// the buttons are hidden in every case
		imgFav.setVisibility(View.GONE);
		imgTwitter.setVisibility(View.GONE);
		imgFacebook.setVisibility(View.GONE);
		
		
        
		display();

		flipper.setDisplayedChild(position);

	}

	@Override
	public void onBackPressed() {
		finish();
		imgLoader.clearCache();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	public void display() {

		try {

			Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.defaultpgful)).getBitmap();

			for (int i = 0; i < addrList.size(); i++) {

				LinearLayout layout = new LinearLayout(this);
				ImageView img = new ImageView(this);

				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

				layout.setLayoutParams(params);
				img.setLayoutParams(params);
				// The MATRIX scale type is what makes the setImageMatrix calls in onTouchEvent
				// take effect.
				img.setScaleType(ImageView.ScaleType.MATRIX);
				img.setImageBitmap(bitmap);

				imgviewList.add(img);
				layout.addView(img);
				flipper.addView(layout);

				Log.i("ImageViewerActivity", "image addr:" + addrList.get(i));
			}
		
		} catch (Exception e) {
			Log.i("ImageViewerActivity", "get exception:" + e.getMessage());
			e.printStackTrace();
		}

		imgLoader.clearCache();
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	
	/**
	 * matrix is the working transform applied to the displayed page; savedMatrix is its snapshot
	 * when the second finger goes down, and each zoom step starts from it.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	static final int NONE = 0;
	static final int ZOOM = 1;
	int mode = NONE;

	PointF mid = new PointF();
	float oldDist = 1f;

	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// ACTION_MASK drops the pointer index bits, so a second finger's down and up match
		// POINTER_DOWN and POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		
		case MotionEvent.ACTION_DOWN:
			
			startX = event.getX();
			
			// The arrows show which way a swipe can go: none to the left on the first page and
			// none to the right on the last; a single image counts as the first page.
			if(flipper.getDisplayedChild()==0)
			{
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.VISIBLE);
			}
			else if(flipper.getDisplayedChild()==addrList.size()-1)
			{
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.GONE);
			}
			else
			{
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
			// Starts from the displayed page's own matrix, so zoom continues from that page's
			// current scale after a flip.
			matrix.set(imgviewList.get(flipper.getDisplayedChild()).getImageMatrix());
			savedMatrix.set(matrix);
			imgviewList.get(flipper.getDisplayedChild()).setImageMatrix(matrix);
			return super.onTouchEvent(event);

		// swipe
		case MotionEvent.ACTION_UP:

			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
			// Drag distance decides the flip: down at x 300 and up at 400 gives +100, the previous
			// page; up at 220 gives -80, the next page; anything within 50 px keeps the page.
			if ((event.getX() - startX) > 50) {

				if (flipper.getDisplayedChild() == 0) {
					flipper.stopFlipping();
					return false;
				}
				current--;

				flipper.showPrevious();
				imgLoader.clearCache();
			} else if ((event.getX() - startX) < -50) {

				if (flipper.getDisplayedChild() == addrList.size() - 1) {
					flipper.stopFlipping();
					return false;
				}

				current++;

				flipper.showNext();
				imgLoader.clearCache();
				// The next-page path returns here, while the previous-page path falls through and
				// applies matrix to the page now shown.
				return true;
			}
			imgviewList.get(flipper.getDisplayedChild()).setImageMatrix(matrix);
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			imgviewList.get(flipper.getDisplayedChild()).setImageMatrix(matrix);
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			imgviewList.get(flipper.getDisplayedChild()).setImageMatrix(matrix);
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_MOVE:

			if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Each move restarts from savedMatrix, so the scale is 2 when the fingers are
					// farther apart than at the start and 0.5 otherwise, e.g. 100 to 150 px gives
					// 2 and 100 to 90 gives 0.5. postScale without a pivot scales about the
					// top-left corner.
					float scale = (newDist > oldDist) ? 2f : 0.5f;
					matrix.postScale(scale, scale);
				}
			}
			imgviewList.get(flipper.getDisplayedChild()).setImageMatrix(matrix);
			return super.onTouchEvent(event);
		default:
			imgviewList.get(flipper.getDisplayedChild()).setImageMatrix(matrix);
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Returns the straight-line distance between the first two pointers, e.g. (0,0) and (30,40)
	 * give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	

}
