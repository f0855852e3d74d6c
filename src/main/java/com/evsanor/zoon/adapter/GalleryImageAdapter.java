/*
 * Binds a list of gallery entries to rows, each showing the entry's title and a thumbnail. The
 * thumbnail path is appended to a fixed base address and passed to the ImageLoader, or a default
 * drawable is shown when the path is null or blank. Rows are recycled through a ViewHolder kept in
 * the view tag, so each row inflates the layout and looks up its children only once.
 */
package com.evsanor.zoon.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.zoon.R;
import com.evsanor.zoon.rest.GalleryDataStruct;
import com.evsanor.zoon.util.ImageLoader;

import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Base prefixed to every thumbnail path, so entries carry only the part that follows it.
	 */
	private static final String url="http://www.media-gallery.example/";
	public ImageLoader imageLoader;
	private List<GalleryDataStruct> dataList;

	public GalleryImageAdapter(List<GalleryDataStruct> dataList,Context context) {
		Log.i("GalleryImageAdapter","Constructor");
	    this.context = context;
	    this.imageLoader=new ImageLoader(context);
	    this.dataList=dataList;
	}
	  
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the GalleryDataStruct at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated view gets a new holder; a recycled view already carries the one
		// stored in its tag below.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_define, null);
			holder = new ViewHolder();
			holder.imgGalleryItem = (ImageView) convertView.findViewById(R.id.img_gallery_item);
			holder.titleTxt=(TextView)convertView.findViewById(R.id.txt_gallery_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.titleTxt.setText(dataList.get(position).getTitle());

		Log.i("++++++++++++++++EventImageAdapter",String.valueOf(dataList.get(position).getThumb()));
		String imgUrl=dataList.get(position).getThumb();
		// A path of only spaces counts as missing after trim, so it never requests the bare base
		// address. Both branches set an image, so a recycled row never keeps the previous row's
		// picture.
		if(imgUrl == null || imgUrl.trim().length() == 0){
			holder.imgGalleryItem.setImageResource(R.drawable.defaultpg);
		}else{
			imageLoader.DisplayImage(url+imgUrl, holder.imgGalleryItem);
		}
		return convertView; 
	}
	  
	static class ViewHolder{
		ImageView imgGalleryItem;
		TextView titleTxt;
	}
}
