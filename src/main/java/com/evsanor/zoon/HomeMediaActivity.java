/*
 * Plays the media item from the "data" extra in a full-screen HTML5WebView, with favourite and
 * Twitter share buttons. onCreate builds the page address from the item's media URL. A Vimeo link
 * is cut down to its numeric id and rebuilt as a vimeo.com page, and any other link is converted
 * by ConvertUrl. A saved instance state is restored into the web view instead of loading again,
 * and the web view is paused in onStop and resumed in onRestart. The "action" extra decides what
 * back does: "fav_click" just finishes, anything else sends a "back" broadcast and tears down the
 * web view.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.evsanor.zoon.rest.MediaDataStruct;
import com.evsanor.zoon.util.ConvertUrl;
import com.evsanor.zoon.util.FavDataCenter;
import com.evsanor.zoon.view.HTML5WebView;

import java.util.regex.Pattern;

public class HomeMediaActivity extends Activity {
	
	HTML5WebView mWebView;
    BroadcastReceiver mReceiver;
    private MediaDataStruct data;
    private String action;
    /**
     * Both start at 300 and are passed to ConvertUrl in onCreate; onCreate does not call
     * getWindowPara, so the converted address uses 300 by 300.
     */
    private int widthdp = 300;
    private int heightdp = 300;
    
    private String destUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        
        // The extra must hold a MediaDataStruct with a non-null media URL, since url.contains
        // below dereferences it.
        data = (MediaDataStruct)getIntent().getSerializableExtra("data");
        action = getIntent().getStringExtra("action");
        String url = data.getMedia_url();
        
        //vimeo video
        if(url.contains("vimeo")) {
        	String id = url.substring(url.lastIndexOf("/")+1,url.length());
        	Log.i("HomeMediaActivity", "vimeo id:"+id);
        	if (id.contains("?")){
        		// keep only the leading digits of the id
        		int i =0;
    			for(i=0; i<id.length(); i++){    	
                    if (!Character.isDigit(id.charAt(i))){
                    	break;
                    }
                }	
    			// i stops at the first non-digit, so an id that starts with "?" becomes empty.
    			id = id.substring(0, i);
        	}
        	// This is a local variable, so on this path the destUrl field stays unset.
        	String destUrl = "https://vimeo.com/" + id;
        
        mWebView = new HTML5WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
    	mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
    	mWebView.getSettings().setSupportMultipleWindows(true);
    	
    	// Restores the web view's saved back-forward state in place of a fresh load.
    	if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
    		mWebView.loadUrl(destUrl);
        }
            
        // findViewById below looks up the favourite and Twitter buttons in this layout, so the
        // content view has to be set before those lookups.
        setContentView(mWebView.getLayout());
        		
        mWebView.setNonVisibility();
        }
        else
        {
        this.destUrl = new ConvertUrl().getVideoUrl(url,widthdp,heightdp);
       
        mWebView = new HTML5WebView(this);
        
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
    	mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
    	mWebView.getSettings().setSupportMultipleWindows(true);
    	
    	if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
    		mWebView.loadUrl(destUrl);
        }
            
        setContentView(mWebView.getLayout());
        if(action!=null&&action.equals("fav_click"))
        	mWebView.setNonVisibility();
        
        mWebView.setNonVisibility(); 
       }
        findViewById(R.id.imgbtn_favorite_media).setOnClickListener(new FavClickListener());
        findViewById(R.id.imgbtn_twitter_media).setOnClickListener(new TwitterClickListener());
    }
    
    protected boolean isNumeric(String str){ 
        Pattern pattern = Pattern.compile("\ufffd\ufffd0-9\ufffd\ufffd*"); 
        return pattern.matcher(str).matches();    
   } 
    
    @Override
    public void onBackPressed() {
    	
    	// From favourites, back just finishes. Otherwise a "back" broadcast on
    	// "com.evsanor.broadcast" is sent and the web view is torn down, without calling finish
    	// here.
    	if(action!=null&&action.equals("fav_click")){
    		this.finish();
    	}
    	else{
    	Intent intent = new Intent();
		intent.setAction("com.evsanor.broadcast");
		intent.putExtra("actionName", "back");
		sendBroadcast(intent);
		            
            // The calls stop loading, drop cached drawing and child views, close any full-screen
            // custom view and then release the WebView.
            if(mWebView != null) {
                mWebView.stopLoading();
                mWebView.freeMemory();
                mWebView.clearView();
                mWebView.setDrawingCacheEnabled(false);
                mWebView.removeAllViewsInLayout();
                mWebView.hideCustomView();
                mWebView.destroy();
            }
        } 
    }
    
    /**
     * Stores the current display size in pixels into widthdp and heightdp; the values only affect
     * the address if this runs before it is built.
     */
    public void getWindowPara(){
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		widthdp = metric.widthPixels;
		heightdp = metric.heightPixels;
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen pauses the player; it stays usable for the return.
        mWebView.onPause();
    }
    
    @Override
   	protected void onResume() {
   		super.onResume();
   	}
    
    @Override
   	protected void onRestart() {
   		super.onRestart();
   		// Pairs with the pause in onStop; onResume leaves the web view alone, so the first start
   		// does not call mWebView.onResume.
   		mWebView.onResume();
   	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	return super.onKeyDown(keyCode, event);
    }
    
    class FavClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			// Each click takes the shared FavDataCenter, inserts the current item, reports the
			// result in a toast and closes the data center again.
			FavDataCenter dataCenter = FavDataCenter.getInstance(HomeMediaActivity.this);
			 boolean flag = dataCenter.insertFavMedia(data);
             if(flag)
         		Toast.makeText(HomeMediaActivity.this, "Fav success", Toast.LENGTH_SHORT).show();
         	else
         		Toast.makeText(HomeMediaActivity.this, "Fav fail", Toast.LENGTH_SHORT).show();
             
             dataCenter.close(); 
		}
    	
    }
    
    class TwitterClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			PreferenceManager.getDefaultSharedPreferences(HomeMediaActivity.this);
			String url="";
			Intent intent =new Intent();
			intent.setClass(HomeMediaActivity.this, ShareActivity.class);
			intent.putExtra("caller", "twitter");
			intent.putExtra("calltype", "video");
			intent.putExtra("url", url);
   		 	startActivity(intent);
		}
    	
    }
}
