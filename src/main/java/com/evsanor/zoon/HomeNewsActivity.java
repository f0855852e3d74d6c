/*
 * Shows one news or event post from the "data" bundle extra: its title in a TextView, its HTML
 * body in a WebView, and a dashed divider sized to the screen width. The "caller" extra "event"
 * relabels the title bar and makes the favourite button store an event rather than news. The
 * "action" extra "fav_click" makes back finish the activity; otherwise back only sends a "back"
 * broadcast.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanor.zoon.rest.CommonDataStruct;
import com.evsanor.zoon.util.FavDataCenter;

public class HomeNewsActivity extends Activity {

	private TextView title, divider,classification;
	private WebView content;
	private ImageView imgFav, imgTwitter, imgFacebook;
	private StringBuilder dividerSB;
	private int screenWidth;
	private CommonDataStruct data;
	private String caller,action;
	Bundle bundleData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_news);

		// The intent must carry a bundle under "data" holding a CommonDataStruct under the same
		// key; a missing bundle throws here.
		bundleData = getIntent().getBundleExtra("data");
		data = (CommonDataStruct) bundleData.get("data");
		caller = getIntent().getStringExtra("caller");
		
		title = (TextView) findViewById(R.id.title_home_news);
		
		divider = (TextView) findViewById(R.id.divider_content_news_event);
		content = (WebView) findViewById(R.id.content_home_news);
		imgFav = (ImageView) findViewById(R.id.imgbtn_favorite_news);
		imgTwitter = (ImageView) findViewById(R.id.imgbtn_twitter_news);
		imgFacebook = (ImageView) findViewById(R.id.imgbtn_facebook_news);
		
		action = getIntent().getStringExtra("action");
		if(action!=null&&action.equals("fav_click"))
		{
			imgFav.setVisibility(View.GONE);
			imgTwitter.setVisibility(View.GONE);
			imgFacebook.setVisibility(View.GONE);
		}
		
		// the buttons are hidden in every case
		imgFav.setVisibility(View.GONE);
		imgTwitter.setVisibility(View.GONE);
		imgFacebook.setVisibility(View.GONE);
		
		// getWindowPara has to run first because setDivider reads screenWidth.
		getWindowPara();
		setDivider();
		
        WebSettings setting = content.getSettings();
        // SINGLE_COLUMN moves the post's content into one column as wide as the view.
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        
		if(caller !=null && caller.equalsIgnoreCase("event"))
		{
			classification = (TextView)findViewById(R.id.txt_title_bar);
			classification.setText("Event");
		}
		title.setText(data.getPost_title());
		// The post content is loaded as raw HTML with no base URL; unlike loadData, this call takes
		// it as it is, not URL-encoded, so "%", "#" and non-ASCII text stay whole.
		content.loadDataWithBaseURL(null, data.getPost_content(), "text/html", "UTF-8", null);
		imgFav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				FavDataCenter dc = FavDataCenter.getInstance(HomeNewsActivity.this);
				
				boolean flag = false;
				// Events and news are stored by different FavDataCenter calls, chosen by the same
				// caller test that set the title bar.
				if(caller!=null && caller.equalsIgnoreCase("event"))
					flag = dc.insertFavEvent(data);
				else
					flag = dc.insertFavNews(data);
				if(flag)
            		Toast.makeText(HomeNewsActivity.this, "Fav success", Toast.LENGTH_SHORT).show();
            	else
            		Toast.makeText(HomeNewsActivity.this, "Fav fail", Toast.LENGTH_SHORT).show();
				
				dc.close();
			}
		});

		imgTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = data.getImagepath();
				Intent intent =new Intent();
				intent.setClass(HomeNewsActivity.this, ShareActivity.class);
				intent.putExtra("caller", "twitter");
				intent.putExtra("calltype", "image");
				intent.putExtra("url", url);
	   		 	startActivity(intent); 
			}
		});

		imgFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		

	}

	/**
	 * Appends five dashes at a time, counting about 7.5 pixels per character, until the text spans
	 * screenWidth; e.g. 720 px needs 5n*7.5 >= 720, so n = 20 groups, 100 dashes. The do-while
	 * always writes at least one group, even when screenWidth is 0.
	 */
	public void setDivider() {
		dividerSB = new StringBuilder();
		do {
			dividerSB.append("-----");
		} while (dividerSB.length() * 7.5 < screenWidth);
		divider.setText(dividerSB);
	}

	public void getWindowPara() {

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		screenWidth = metric.widthPixels;

	}
	@Override
	public void onBackPressed() {
		
		// Outside favourites, back only sends the "back" broadcast and leaves this activity open.
		if(action!=null&&action.equals("fav_click")){
    		this.finish();
    	}
		else{
			Intent intent = new Intent();
			intent.setAction("com.evsanor.broadcast");
			intent.putExtra("actionName", "back");
			sendBroadcast(intent);
		}
	}
	

}
