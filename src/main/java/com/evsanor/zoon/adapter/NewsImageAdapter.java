/*
 * Adapts a list of CommonDataStruct items to rows inflated from gallery_define, each showing the
 * item's title and picture. A picture path that is null or blank shows the defaultpg drawable.
 * Other paths are handed to ImageLoader, which shows a cached bitmap or loads one in the
 * background.
 */
package com.evsanor.zoon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.zoon.R;
import com.evsanor.zoon.rest.CommonDataStruct;
import com.evsanor.zoon.util.ImageLoader;

import java.util.List;

/**
 * Adapter for news items: shows each item's title and loads its picture, whose path is a full
 * address.
 */
public class NewsImageAdapter extends BaseAdapter {

	private Context context;
	public ImageLoader imageLoader;
	private List<CommonDataStruct> dataList;

	public NewsImageAdapter(List<CommonDataStruct> dataList, Context context) {
		this.context = context;
		this.imageLoader = new ImageLoader(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item; callers read the item from the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryImageAdapter.ViewHolder holder;
		// A recycled row already carries its holder as its tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_define, null);
			holder = new GalleryImageAdapter.ViewHolder();
			holder.imgGalleryItem = (ImageView) convertView.findViewById(R.id.img_gallery_item);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.txt_gallery_item);
			convertView.setTag(holder);
		} else {
			holder = (GalleryImageAdapter.ViewHolder) convertView.getTag();
		}
		holder.titleTxt.setText(dataList.get(position).getPost_title());
		String imgUrl = dataList.get(position).getImagepath();
		// Set explicitly because a recycled row may still show the previous item's picture.
		if (imgUrl == null || imgUrl.trim().length() == 0) {
			holder.imgGalleryItem.setImageResource(R.drawable.defaultpg);
		} else {
			imageLoader.DisplayImage(imgUrl, holder.imgGalleryItem);
		}
		return convertView;
	}
}
