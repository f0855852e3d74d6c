/*
 * DisplayImage records the address each view wants, shows a bitmap still held in memory, or else
 * shows defaultpg and starts a LoadImageTask. The task reads the file named by the address's
 * hashCode from the cache dir, downloading it first if it is missing, and decodes it through
 * decode, which subclasses override. Back on the main thread it caches the bitmap and sets it only
 * if the view still wants that address. Both maps are used only on the main thread.
 */
package com.evsanor.zoon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.evsanor.zoon.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows pictures from the network: decoded bitmaps are kept in memory, the downloaded bytes in
 * the app's cache dir. Call it on the main thread.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	/**
	 * SoftReference lets the VM free bitmaps under memory pressure; a cleared reference is treated
	 * as a miss and loads again.
	 */
	private HashMap<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();
	// the address each view asked for last, so a recycled view does not get an old picture
	private Map<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();
	private File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void DisplayImage(String url, ImageView imageView) {
		// Recorded before the cache check, so an earlier download still running for this view no
		// longer matches.
		imageViews.put(imageView, url);
		SoftReference<Bitmap> ref = memoryCache.get(url);
		if (ref != null && ref.get() != null) {
			imageView.setImageBitmap(ref.get());
		} else {
			imageView.setImageResource(R.drawable.defaultpg);
			// MediaImageAdapter asks before it knows a Vimeo thumbnail's address
			if (url != null)
				new LoadImageTask(url, imageView).execute();
		}
	}

	public void clearCache() {
		memoryCache.clear();
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the directory cannot be read.
		if (files != null)
			for (File f : files)
				f.delete();
	}

	protected Bitmap decode(File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}

	class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
		private String url;
		private ImageView imageView;

		LoadImageTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			File file = new File(cacheDir, String.valueOf(url.hashCode()));
			HttpURLConnection conn = null;
			try {
				// A file left by an earlier download is decoded without using the network.
				if (!file.exists()) {
					conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1)
						out.write(buffer, 0, n);
					out.close();
					in.close();
				}
				return decode(file);
			} catch (IOException e) {
				Log.i(TAG, "cannot load " + url + ": " + e);
				// Removes a partly written file so the next request downloads it again.
				file.delete();
				return null;
			} finally {
				if (conn != null)
					conn.disconnect();
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A failed load caches nothing and leaves defaultpg showing, so a later DisplayImage
			// tries again.
			if (bitmap == null)
				return;
			memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
			if (url.equals(imageViews.get(imageView)))
				imageView.setImageBitmap(bitmap);
		}
	}
}
