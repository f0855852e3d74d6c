/*
 * Decodes downloaded full-screen pictures at a reduced resolution near the size the gallery shows
 * them at. Everything else about loading and caching is inherited from ImageLoader.
 */
package com.evsanor.zoon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * ImageLoader for full-screen pictures: decodes them subsampled, halving while still larger than the given size.
 */
public class GalleryImageLoader extends ImageLoader {

	private int width;
	private int height;

	public GalleryImageLoader(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
	}

	@Override
	protected Bitmap decode(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int scale = 1;
		// Example: a 2000x1500 picture for 480x320 gives 2000/2=1000 and 1500/2=750, so scale
		// becomes 2; then 500 and 375, so scale becomes 4; then 250 is not above 480, so decoding
		// uses inSampleSize 4 and gives 500x375.
		while (options.outWidth / (scale * 2) > width && options.outHeight / (scale * 2) > height)
			scale *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
