/*
 * Builds every tab label view up front in the constructor, one per label at the given width and
 * height. getView and getItem then serve those same views without recycling. setHignLight marks
 * the chosen tab by showing its arrow image and hiding the arrow on all other tabs.
 */
package com.evsanor.zoon.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evsanor.zoon.R;

import java.util.List;

public class TabLabelAdapter extends BaseAdapter{

	private List<String> mStringDatas;
	private LayoutInflater inflater = null;
	private View[] mViewItems;  
	private Context mContext;

	private ImageButton[] mImageButtonItems; 
	
	public TabLabelAdapter(Context c, List<String> labels,int width,int height){
		mContext = c;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The number of views is fixed here; later changes to labels are not reflected.
		mViewItems = new View [labels.size()];

		for (int i = 0; i < labels.size(); i++) {
			final View itemView = inflater.inflate(R.layout.tablabel_item, null);
			itemView.setLayoutParams(new AbsListView.LayoutParams(width,height));
			Log.i("ddd:",labels.get(i));
			TextView textView=(TextView)itemView.findViewById(R.id.textView_chinese);
			textView.setText(labels.get(i));
			mViewItems[i] = itemView;
		}
	}
	@Override
	public int getCount() {         
		return mViewItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mViewItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, and each position always returns its own prebuilt view, so the
		// arrow state set by setHignLight persists across redraws.
		return mViewItems[position];
	}

	/**
	 * index must be within 0 to count-1. Otherwise the loop hides every arrow and the last line
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void setHignLight(int index){
		for(int i=0;i<mViewItems.length;i++){
			if(i!=index){
				mViewItems[i].findViewById(R.id.imageView_jiantou).setVisibility(View.INVISIBLE);
			}
		}
		mViewItems[index].findViewById(R.id.imageView_jiantou).setVisibility(View.VISIBLE);
	}

}
