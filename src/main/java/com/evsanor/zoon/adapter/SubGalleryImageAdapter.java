/*
 * Binds sub-gallery entries to recycled ViewHolder rows, each made of a thumbnail over a
 * background image and sized 5 pixels under the constructor's width and height. Thumbnails load
 * through ImageLoader from a fixed base address plus the entry's path, with the launcher icon
 * shown for a blank path. A non-blank caller string switches every row to fixed sizes, padding and
 * the bg drawable; a blank one keeps the constructor sizes and uses grid_bg.
 */
package com.evsanor.zoon.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsanor.zoon.R;
import com.evsanor.zoon.rest.SubGalleryDataStruct;
import com.evsanor.zoon.util.ImageLoader;

import java.util.List;

public class SubGalleryImageAdapter extends BaseAdapter {
	
	private Context context;
	private static final String url="http://www.media-gallery.example/";
	public ImageLoader imageLoader;
	private List<SubGalleryDataStruct> dataList;
	private String caller;
	private int width;
	private int height;

	public SubGalleryImageAdapter(List<SubGalleryDataStruct> dataList,Context context,String caller,int width,int height) {
		Log.i("SubGalleryImageAdapter","Constructor");
	    this.context = context;
	    this.imageLoader=new ImageLoader(context);
	    this.dataList=dataList;
	    this.caller=caller;
	    this.width=width;
	    this.height=height;
	}
	  
	@Override
	public int getCount() {
		return dataList.size();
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
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.sub_gallery_item, null);
			holder = new ViewHolder();
			holder.imgGalleryItem = (ImageView) convertView.findViewById(R.id.img_sub_gallery);
			holder.imgGalleryBg = (ImageView) convertView.findViewById(R.id.img_sub_gallery_bg);
			
			// Sizes are applied only when the view is first built. A recycled view keeps whatever
			// was set last, including the fixed sizes from the caller branch.
			holder.imgGalleryItem.setLayoutParams(
					new FrameLayout.LayoutParams(width-5,height-5));
			holder.imgGalleryBg.setLayoutParams(
					new FrameLayout.LayoutParams(width-5,height-5));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		  

		Log.i("++++++++++++++++EventImageAdapter",String.valueOf(dataList.get(position).getThumb()));
		String imgUrl=dataList.get(position).getThumb();
		if(imgUrl == null || imgUrl.trim().length() == 0){
			holder.imgGalleryItem.setImageResource(R.drawable.ic_launcher);
		}else{
			imageLoader.DisplayImage(url+imgUrl, holder.imgGalleryItem);
		}
		// caller must be non-null and is trimmed on every bind. It is fixed for the whole adapter,
		// so every row takes the same branch.
		if(caller.trim().length()>0){
			holder.imgGalleryItem.setScaleType(ImageView.ScaleType.FIT_XY);
			// A 170x175 thumbnail with 8 left and 15 top padding reaches 178x190, which fits
			// within the 190x190 background.
			holder.imgGalleryItem.setLayoutParams(
					new FrameLayout.LayoutParams(170,175));
			holder.imgGalleryItem.setPadding(8, 15, 0, 0);
		    holder.imgGalleryBg.setScaleType(ImageView.ScaleType.FIT_XY);
		    holder.imgGalleryBg.setLayoutParams(
					new FrameLayout.LayoutParams(190,190));
		    holder.imgGalleryBg.setBackgroundResource(R.drawable.bg);	    
		}else
		holder.imgGalleryBg.setBackgroundResource(R.drawable.grid_bg);
		
		return convertView; 
	}
	  
	static class ViewHolder{
		ImageView imgGalleryItem;
		ImageView imgGalleryBg;
	}
}
