/*
 * Supplies a fixed set of drawable ids as gallery items, inflating one view per distinct image.
 * Each view is cached in a map keyed by position modulo the image count, and convertView is
 * ignored in favour of this cache. Positions beyond the array wrap around: with 5 images, position
 * 7 reuses the view built for index 2.
 */
package com.evsanor.zoon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evsanor.zoon.R;

import java.util.HashMap;

public class ImageAdapter extends BaseAdapter {
	private HashMap<Integer, View> viewMaps;
	private int count;
	private int[] imageIds;
	private int galleryItenBackgroud;
	private LayoutInflater inflater;
	public ImageAdapter(Context c, int[] imageIds){

		count = imageIds.length; //获得图片数目
		this.imageIds = imageIds;
		// Sized to the image count, which is the most distinct keys getView can produce.
		viewMaps = new HashMap<Integer, View>(count);
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return count; 
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 5 images, positions 2, 7 and 12 all map to key 2 and share one view. An empty array
		// makes count zero, and this modulo then throws ArithmeticException.
		View viewGroup = viewMaps.get(position % count);
		if (viewGroup == null) {
			viewGroup = inflater.inflate(R.layout.gallery_define, null);

			ImageView imageView = (ImageView) viewGroup.findViewById(R.id.img_gallery_item);
			imageView.setBackgroundResource(galleryItenBackgroud);
			viewMaps.put(position % count, viewGroup);
			imageView.setImageResource(imageIds[position
					% imageIds.length]);
		}
		return viewGroup;
	}
}
