/*
 * Builds its own host layout and places itself in that layout's main_content frame, so callers add
 * getLayout() to their screen rather than the WebView itself. The inner VideoChromeClient takes a
 * page's full-screen view, puts it in the fullscreen_custom_content frame and hides the WebView.
 * It later reverses those steps. mCustomView and mCustomViewCallback are shared between the two
 * callbacks, and mCustomView being non-null is what marks full screen as active. hideCustomView
 * sends the host's own request through that same hide path.
 */
package com.evsanor.zoon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evsanor.zoon.R;

/**
 * A WebView inside the custome_screen layout; a page's HTML5 video can go full screen in that
 * layout's fullscreen_custom_content frame.
 */
public class HTML5WebView extends WebView {

	private FrameLayout mLayout;
	private FrameLayout mCustomViewContainer;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private WebChromeClient mChromeClient = new VideoChromeClient();

	public HTML5WebView(Context context) {
		super(context);
		// Inflated with no parent, so the layout is detached until a caller attaches getLayout()
		// somewhere.
		mLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.custome_screen, null);
		mCustomViewContainer = (FrameLayout) mLayout.findViewById(R.id.fullscreen_custom_content);
		((ViewGroup) mLayout.findViewById(R.id.main_content)).addView(this,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Kept in a field so that hideCustomView can call the same client instance whose state
		// tracks the shown view.
		setWebChromeClient(mChromeClient);
		// pages and their redirects stay in this view instead of opening the browser
		setWebViewClient(new WebViewClient());
	}

	public FrameLayout getLayout() {
		return mLayout;
	}

	// hides the share and favourite buttons of the layout
	public void setNonVisibility() {
		mLayout.findViewById(R.id.imgbtn_twitter_media).setVisibility(View.GONE);
		mLayout.findViewById(R.id.imgbtn_facebook_media).setVisibility(View.GONE);
		mLayout.findViewById(R.id.imgbtn_favorite_media).setVisibility(View.GONE);
	}

	public void hideCustomView() {
		mChromeClient.onHideCustomView();
	}

	class VideoChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view at a time: a second request is ended at once through its own
			// callback, so the page is not left waiting for a view that never shows.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// The WebView is hidden before the container is shown, so only one of the two takes
			// the screen at any time.
			HTML5WebView.this.setVisibility(View.GONE);
			mCustomViewContainer.addView(view);
			mCustomView = view;
			mCustomViewCallback = callback;
			mCustomViewContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			// With nothing shown there is neither a view to remove nor a callback to call, so
			// hideCustomView is harmless when not in full screen.
			if (mCustomView == null)
				return;
			mCustomViewContainer.removeView(mCustomView);
			mCustomViewContainer.setVisibility(View.GONE);
			// Cleared before the callback runs, so any new show request coming out of that
			// callback is accepted rather than turned away.
			mCustomView = null;
			mCustomViewCallback.onCustomViewHidden();
			HTML5WebView.this.setVisibility(View.VISIBLE);
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Shown by the WebView while a video is still loading; a fresh view is inflated on
			// every call.
			return LayoutInflater.from(getContext()).inflate(R.layout.video_loading_progress, null);
		}
	}
}
