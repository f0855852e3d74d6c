/*
 * Supplies a Gallery with one ImageView per address, each sized width by height and scaled to fit
 * inside that box. GalleryImageLoader fetches every picture and decodes it subsampled toward that
 * same size, so large pictures are not decoded at full resolution.
 */
package com.evsanor.zoon.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evsanor.zoon.util.GalleryImageLoader;

import java.util.List;

/**
 * One full-screen picture per address, each fetched through GalleryImageLoader.
 */
public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private List<String> addrList;
	private int width;
	private int height;
	private GalleryImageLoader imgLoader;

	public GalleryAdapter(Context context, int position, List<String> addr, int width, int height) {
		this.context = context;
		this.addrList = addr;
		this.width = width;
		this.height = height;
		this.imgLoader = new GalleryImageLoader(context, width, height);
	}

	@Override
	public int getCount() {
		return addrList.size();
	}

	@Override
	public Object getItem(int position) {
		return addrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, and its size and scale type are set again on each call.
		ImageView img = convertView == null ? new ImageView(context) : (ImageView) convertView;
		img.setLayoutParams(new Gallery.LayoutParams(width, height));
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The loader records this address for the view, so a slower download of an earlier address
		// does not overwrite it.
		imgLoader.DisplayImage(addrList.get(position), img);
		return img;
	}
}
