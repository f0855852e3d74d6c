/*
 * Shows sub-gallery thumbnails, downloading each over HTTP in its own AsyncTask and keeping
 * decoded bitmaps in a soft-reference cache keyed by full address. getView always inflates a new
 * item view and calls makeItemView. On a cache hit, makeItemView sets the bitmap at once; on a
 * miss, it starts a DownloadImgTask carrying the ImageView and the address. The task checks the
 * cache again, downloads and decodes on a miss, and sets the result on that ImageView in
 * onPostExecute on the main thread. setData swaps in new entries and bitmaps and recycles the old
 * bitmaps first.
 */
package com.evsanor.zoon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evsanor.zoon.R;
import com.evsanor.zoon.rest.SubGalleryDataStruct;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubGalleryAdapter extends BaseAdapter{
	
	private Context context;
	private List<SubGalleryDataStruct> dataList=new ArrayList<SubGalleryDataStruct>();
	private final String TAG = "HomeGalleryAdapter"; 
	/**
	 * Bitmaps handed in through setData; the adapter recycles them when they are replaced, so the
	 * caller must not use them after the next setData call.
	 */
	private List<Bitmap> imageList=new ArrayList<Bitmap>(); 
	private static final String url="http://www.media-gallery.example/";
	
	// shared by the download tasks and the main thread
	Map<String,SoftReference<Bitmap>> imgCache=Collections.synchronizedMap(new HashMap<String,SoftReference<Bitmap>>());
	
	public SubGalleryAdapter(Context context) {
		super();
		this.context = context;	
	}
	public void setData(List<SubGalleryDataStruct> galleryDataList,List<Bitmap> avatars){
		// Recycling releases the pixel data of the old bitmaps. isImgInChache rejects recycled
		// bitmaps, so the cache never serves one of them again.
		for(int i=0;i<imageList.size();i++){
			imageList.get(i).recycle();
		}
		
		// The fields hold the caller's own lists, so these clears empty the lists passed in the
		// previous setData call.
		this.dataList.clear();
		this.imageList.clear();
		this.dataList=galleryDataList;
		this.imageList = avatars;
		notifyDataSetChanged(); 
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
		View retval=LayoutInflater.from(context).inflate(R.layout.sub_gallery_item, null);
		makeItemView(retval,dataList.get(position));
		
		return retval;
	}

	public void makeItemView(View retval, SubGalleryDataStruct data) {
		ImageView img = (ImageView) retval.findViewById(R.id.img_sub_gallery);
		// The same key string is built here and inside the task, so a download stored under it is
		// found on later calls.
		if(isImgInChache(url+data.getThumb())){
			Bitmap bitMap=imgCache.get(url+data.getThumb()).get();
			img.setImageBitmap(bitMap);	  
		}else{
			DownloadImgTask task=new DownloadImgTask();
			ImageViewMap map=new ImageViewMap(img,url + data.getThumb());
			task.execute(map);	
		}
	} 
	/**
	 * True only when an entry exists, its soft reference has not been cleared, and the bitmap is
	 * not recycled. Soft references let the runtime reclaim bitmaps under memory pressure, which
	 * is why every read goes through this check.
	 */
	private boolean isImgInChache(String url){
		if(imgCache.containsKey(url)&&(null != imgCache.get(url).get())&&!imgCache.get(url).get().isRecycled())
			return true;
		else
			return false;
	}
    class DownloadImgTask extends AsyncTask<ImageViewMap, Integer, ImageViewMap> {

		public DownloadImgTask(){}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ImageViewMap doInBackground(ImageViewMap... params) {
			// Only the first argument is processed; makeItemView passes one map per task.
			ImageViewMap data= params[0];
			String urlstr = data.getUrl();
			Bitmap bitMap=null;
			// Checked again because another task may have stored the same address after
			// makeItemView looked.
			if(isImgInChache(urlstr)){
				bitMap=imgCache.get(urlstr).get();
			}else{
				HttpURLConnection conn = null;
				try {
					URL url = new URL(data.getUrl());
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream inputStream = conn.getInputStream();
					// decodeStream returns null for data it cannot decode. That null is wrapped in
					// a SoftReference, which isImgInChache then treats as a miss.
					bitMap = BitmapFactory.decodeStream(inputStream);       
					inputStream.close();
					imgCache.put(urlstr, new SoftReference<Bitmap>(bitMap));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// a failed request holds its connection too
					if (conn != null)
						conn.disconnect();
				}
			}
			// On any failure bitMap stays null, so the view ends up with no image.
			data.setBitmap(bitMap);
			return data;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(ImageViewMap map) {
			// Runs on the main thread, where the ImageView may be changed.
			map.getImageView().setImageBitmap(map.getBitmap());
			super.onPostExecute(map);
		}
	}    
}
