package com.evsanor.zoon.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A download job of SubGalleryAdapter: the view to fill, the address to fetch and the fetched
 * bitmap.
 */
public class ImageViewMap {

	private ImageView imageView;
	private String url;
	private Bitmap bitmap;

	/**
	 * Only the view and address are set here; the bitmap stays null until setBitmap.
	 */
	public ImageViewMap(ImageView imageView, String url) {
		this.imageView = imageView;
		this.url = url;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
