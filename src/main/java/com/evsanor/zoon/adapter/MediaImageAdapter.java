/*
 * Shows media posts as a title plus a thumbnail chosen by the kind of video link. The constructor
 * starts a background task that walks the whole list, queries the Vimeo API for each vimeo.com
 * link and stores the returned string in resultMap under the row index as text. When the task
 * ends, notifyDataSetChanged makes getView run again. getView builds YouTube thumbnail addresses
 * directly from the video id, takes Vimeo ones from resultMap, and shows a default bitmap for
 * anything else or for a blank thumb field.
 */
package com.evsanor.zoon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.zoon.R;
import com.evsanor.zoon.rest.MediaDataStruct;
import com.evsanor.zoon.rest.RestClient;
import com.evsanor.zoon.rest.VimeoData;
import com.evsanor.zoon.util.ConvertUrl;
import com.evsanor.zoon.util.ImageLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaImageAdapter extends BaseAdapter {
	
	private Context context;
	// Background task that fetches vimeo thumbnail urls
	private ReadVimeoDataTask task=new ReadVimeoDataTask();
	boolean isFinished=false;
	/**
	 * Holds the string returned by the most recent Vimeo lookup; doInBackground returns it as its
	 * result.
	 */
	private String desturl="";
	// filled by the background task and read by getView on the main thread
	Map<String,String> resultMap=Collections.synchronizedMap(new HashMap<String,String>());
	public ImageLoader imageLoader;
	private List<MediaDataStruct> dataList;
	
	public MediaImageAdapter(List<MediaDataStruct> dataList,Context context) {
		Log.i("MediaImageAdapter","Constructor");
	    this.context = context;
	    this.imageLoader=new ImageLoader(context);
	    this.dataList=dataList;
	    // Runs once per adapter. An AsyncTask instance can execute only once, so this field cannot
	    // be reused to refresh the Vimeo data.
	    task.execute("");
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
		// Inflates a new view on every call and discards convertView, so no row keeps an earlier
		// row's image.
		convertView = LayoutInflater.from(context).inflate(R.layout.gallery_define_media, null);
		ImageView imgGalleryItem = (ImageView) convertView.findViewById(R.id.img_gallery_item_media);
		TextView titleTxt=(TextView)convertView.findViewById(R.id.txt_gallery_item_media);
		titleTxt.setText(dataList.get(position).getPost_title());

		String imgUrl=dataList.get(position).getMedia_thumb();
		// The thumb field only decides whether any image is attempted; the image itself is derived
		// from the media url.
		if(imgUrl == null || imgUrl.trim().length() == 0){
			Bitmap dImage=((BitmapDrawable)context.getResources().getDrawable(R.drawable.defaultpg)).getBitmap();
			imgGalleryItem.setImageBitmap(dImage);
		}else{
			String mediaUrl=dataList.get(position).getMedia_url();

			// The converted url is only tested for the words youtube or vimeo; the two 300 values
			// pass straight into ConvertUrl.
			String realurl=new ConvertUrl().getVideoUrl(mediaUrl,300,300);
			if(realurl.contains("youtube")){
				//get id at the end of url
				String id=realurl.substring(realurl.lastIndexOf("=")+1);
				Log.i("MediaImageAdapter","thumb id:"+id);
				String thumburl="http://img.youtube.com/vi/"+id+"/default.jpg";
				Log.i("MediaImageAdapter","thumb url:"+thumburl);
				imageLoader.DisplayImage(thumburl, imgGalleryItem);
			}
			else
				if(realurl.contains("vimeo")){
					if(resultMap==null){
						Bitmap dImage=((BitmapDrawable)context.getResources().getDrawable(R.drawable.defaultpg)).getBitmap();
						imgGalleryItem.setImageBitmap(dImage);
					}else{
						// Keys are row indices as strings, matching the keys the task writes. get
						// returns null for a row the task has not stored yet.
						imageLoader.DisplayImage(resultMap.get(""+position), imgGalleryItem);
					}
				}else{
					Bitmap dImage=((BitmapDrawable)context.getResources().getDrawable(R.drawable.defaultpg)).getBitmap();
					imgGalleryItem.setImageBitmap(dImage);
				}
		}
		return convertView; 
	}

	public String getVimeoId(String url){
		// Takes the text after the last '/'. If that text contains a query, only the leading run
		// of digits is kept: 12345?autoplay=1 has its first non-digit at index 5 and yields 12345.
		// A segment that starts with a non-digit yields an empty id.
		String id=url.substring(url.lastIndexOf("/")+1,url.length());
		if(id.contains("?")){
			int lastIndex=0;
			for(int i=0;i<id.length();i++){
				if(!Character.isDigit(id.charAt(i))){
					lastIndex=i;
					break;
				}
			}
		    id=id.substring(0,lastIndex);
		}
		return id;
	}
	class ReadVimeoDataTask extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			RestClient<VimeoData> client=new RestClient<VimeoData>();  	
			// Runs off the main thread over the same list that getView reads. Exceptions are
			// caught per row, so one bad link leaves only that row without a Vimeo entry.
			for(int i=0;i<dataList.size();i++){
				String mediaUrl=dataList.get(i).getMedia_url();
				if(mediaUrl.contains("vimeo.com")){
					try{
						String id=getVimeoId(mediaUrl);
						String vimeourl="http://vimeo.com/api/v2/video/"+id+".json";
						desturl=client.getClassObjByJsonClass(vimeourl,VimeoData.class);
						resultMap.put(""+i, desturl);
					}catch(Exception e){
						e.printStackTrace();
					} 
				}
			}
			return desturl;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread, so this redraws the rows using the entries now in
			// resultMap.
			notifyDataSetChanged();
		}	 
	}
}
