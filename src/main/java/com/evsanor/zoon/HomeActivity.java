/*
 * Builds the home screen from four horizontal strips: news, gallery, media and events. Each strip
 * is filled by its own AsyncTask, which fetches a JSON list over REST, stores it in the
 * application object and attaches an image adapter. onCreate checks connectivity first. With none,
 * it shows a settings dialog and starts nothing; otherwise it shows one shared progress dialog and
 * starts all four tasks together. That dialog closes only when the last successful task sets its
 * done flag. Item taps are not handled here but sent as broadcasts with action
 * com.evsanor.broadcast and an actionName extra naming the strip.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.evsanor.zoon.adapter.EventImageAdapter;
import com.evsanor.zoon.adapter.GalleryImageAdapter;
import com.evsanor.zoon.adapter.MediaImageAdapter;
import com.evsanor.zoon.adapter.NewsImageAdapter;
import com.evsanor.zoon.rest.CommonDataStruct;
import com.evsanor.zoon.rest.GalleryDataStruct;
import com.evsanor.zoon.rest.MediaDataStruct;
import com.evsanor.zoon.rest.RestClient;
import com.evsanor.zoon.util.Constant;
import com.evsanor.zoon.util.CustomeApplication;
import com.evsanor.zoon.util.ImageLoader;
import com.evsanor.zoon.util.UtilManager;
import com.evsanor.zoon.view.HorizontalListView2;

import java.lang.ref.SoftReference;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import org.springframework.web.client.HttpClientErrorException;

public class HomeActivity extends Activity{
    private static final String TAG = "HomeActivity";
    public static final String OPTION_NEW = "option";
    public static final String POSITION_NEW = "position";
    private static final String BundleKey = "save";
    private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private HorizontalListView2 mediaList;
    private HorizontalListView2 newsList;
    private HorizontalListView2 galleryList;
    private HorizontalListView2 eventList;

    private ProgressDialog dialog;
    /**
     * Each list is assigned on a worker thread in its task's doInBackground and then read on the
     * main thread in onPostExecute and in the click listeners; it stays null until a fetch assigns
     * it.
     */
    private List<MediaDataStruct> resultListMedia;
    private List<CommonDataStruct> resultListNews;
    private List<GalleryDataStruct> resultListGallery;
    private List<CommonDataStruct> resultListEvent;
    private CustomeApplication application;
    private ScrollView scrollView;
    /**
     * Each flag is set only by the matching onPostExecute, and only when its result is non-null.
     * The shared dialog closes once all four are true, so one failed or null load keeps it open
     * until the error handler or onDestroy dismisses it.
     */
    private boolean newsLoadingDone = false;
    private boolean mediaLoadingDone = false;
    private boolean eventLoadingDone = false;
    private boolean galleryLoadingDone = false;
    // where the touch went down, kept between calls so a move is measured from it
    private float downX;
    private float downY;

    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * tasks' background threads are handled on the main thread, where a toast and finish are
     * allowed.
     */
    private NetworkErrorhandler errorHandler = new NetworkErrorhandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        application = (CustomeApplication) getApplication();
        Log.i(TAG, "onCreate");

        newsList = (HorizontalListView2)findViewById(R.id.list_define_news);
        galleryList = (HorizontalListView2)findViewById(R.id.list_define_gallery);
        mediaList = (HorizontalListView2)findViewById(R.id.list_define_media);
        eventList = (HorizontalListView2)findViewById(R.id.list_define_events);
        scrollView = (ScrollView)findViewById(R.id.scroll_home_bg);

        // Only -1 from checkInternet counts as offline; in that branch no progress dialog is
        // created, no task runs and no click listener is installed.
        int value = UtilManager.checkInternet(getApplicationContext());
        if (value == -1)
        {
            noNetworkDialog();

        }else {
            Log.i(TAG, "onCreate savedInstanceState null");
            // Created before any task starts, so every task's completion check and error branch
            // can find it non-null.
            dialog = ProgressDialog.show(this, null, "loading...");

            // The string argument is ignored by the news, gallery and media tasks, whose
            // categories are fixed in their getHomeUrl calls; only the events task inspects it.
            ReadNewsTask ntask = new ReadNewsTask();
            ntask.execute("news");

            ReadGalleryTask gtask = new ReadGalleryTask();
            gtask.execute("gallery");

            ReadMediaTask mtask = new ReadMediaTask();
            mtask.execute("media");

            ReadEventsTask etask = new ReadEventsTask();
            etask.execute("event");

            newsList.setPadding(1, 1, 1, 1);
            newsList.setScrollbarFadingEnabled(true);

            //new item passed by the bundle
            newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // News items go inside a nested Bundle under "data", while gallery and media
                    // items are put on the intent directly; the receiver of "com.evsanor.broadcast"
                    // has to unpack each action name to match.
                    bundle.putParcelable("data", resultListNews.get(position));
                    intent.putExtra("data", bundle);
                    intent.setAction("com.evsanor.broadcast");
                    intent.putExtra("actionName", "newsClick");
                    HomeActivity.this.sendBroadcast(intent);
                }
            });


            // The gallery item itself is the extra rather than a nested Bundle, so
            // GalleryDataStruct has to be Parcelable or Serializable; HomeGalleryActivity reads a
            // GalleryDataStruct back with getSerializableExtra("data").
            galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    Intent intent = new Intent();
                    intent.putExtra("data", resultListGallery.get(position));
                    intent.setAction("com.evsanor.broadcast");
                    intent.putExtra("actionName", "galleryClick");
                    HomeActivity.this.sendBroadcast(intent);
                }
            });

            mediaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    Intent intent = new Intent();
                    intent.putExtra("data", resultListMedia.get(position));
                    intent.setAction("com.evsanor.broadcast");
                    intent.putExtra("actionName", "mediaClick");
                    HomeActivity.this.sendBroadcast(intent);
                }
            });

            // Events use the same nested-Bundle shape as news and the same CommonDataStruct type.
            // The extra caller string "event" is the only thing in the payload that marks it as an
            // event.
            eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data",resultListEvent.get(position));
                    bundle.putString("caller", "event");
                    intent.putExtra("data", bundle);
                    intent.setAction("com.evsanor.broadcast");
                    intent.putExtra("actionName", "eventClick");
                    HomeActivity.this.sendBroadcast(intent);
                }
            });
        }

    }


    /**
     * Reacts to any message the same way, whatever its what value: toast, dismiss the shared
     * dialog if present, then finish. When several tasks fail together, each posts a message, so
     * this can run more than once.
     */
    class NetworkErrorhandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(HomeActivity.this, "Program will be exited due to network problem", Toast.LENGTH_SHORT).show();
            if (dialog != null)
                dialog.dismiss();
            HomeActivity.this.finish();
        }
    }

    /**
     * Back does not leave directly. Only OK in the confirmation finishes the activity and then
     * clears the application's shared store and the ImageLoader cache, while Cancel just closes
     * the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.quit_reminder));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                HomeActivity.this.finish();
                application.clear();
                clearCache();
            }
        });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a new ImageLoader solely to call its clearCache, so nothing held by this activity's
     * own fields is touched.
     */
    public void clearCache()
    {
        ImageLoader imgLoader = new ImageLoader(this);
        imgLoader.clearCache();
    }

    class ReadNewsTask extends AsyncTask<String, Integer, List<CommonDataStruct>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<CommonDataStruct> doInBackground(String... params) {

            RestClient<List<CommonDataStruct>> client = new RestClient<List<CommonDataStruct>>();

            String url = Constant.getHomeUrl("news");

            try {

                // Runs on a worker thread. When any exception is thrown, the field keeps its
                // previous value, null on the first run, and that value is what the task returns.
                resultListNews = client.getClassObjByJson(url, new TypeToken<List<CommonDataStruct>>(){}.getType());
            } catch (HttpClientErrorException e) {
                e.printStackTrace();
                errorHandler.sendEmptyMessage(0);
            }catch (SocketException e){
                e.printStackTrace();
                // The handler message is sent only while the dialog exists; the client error,
                // timeout and generic branches send it without this check.
                if (dialog != null) {
                    dialog.dismiss();
                    errorHandler.sendEmptyMessage(0);
                    HomeActivity.this.finish();
                }

            }catch (SocketTimeoutException e){
                e.printStackTrace();
                errorHandler.sendEmptyMessage(0);
            }catch (Exception e){
                e.printStackTrace();
                errorHandler.sendEmptyMessage(0);
            }
            return resultListNews;
        }

        @Override
        protected void onPostExecute(List<CommonDataStruct> result) {
            super.onPostExecute(result);
            // A null result skips the adapter and leaves newsLoadingDone false, which also blocks
            // the dismiss check in the other three tasks.
            if (result != null){
                // Published under the key "newsList"; the OK branch of onBackPressed clears the
                // application store again.
                application.put("newsList", resultListNews);

                Log.i("-----------------", resultListNews.toString());
                NewsImageAdapter adapter = new NewsImageAdapter(resultListNews, HomeActivity.this);
                newsList.setAdapter(adapter);
                newsLoadingDone = true;
                // Whichever task finishes last with data sees all four flags true and closes the
                // dialog. For example, if news, gallery and media are done, the events task's
                // completion performs the dismissal.
                if (eventLoadingDone && newsLoadingDone && galleryLoadingDone && mediaLoadingDone)
                    if (dialog != null)
                        dialog.dismiss();
                Log.i(TAG, "on post execute");
            }


        }
    }


    class ReadMediaTask extends AsyncTask<String, Integer, List<MediaDataStruct>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<MediaDataStruct> doInBackground(String... params) {

            RestClient<List<MediaDataStruct>> client = new RestClient<List<MediaDataStruct>>();
            String url = Constant.getHomeUrl("media");

            try {
                // Same flow as the news load, with the media category and MediaDataStruct
                // elements; a failure leaves the previous field value to be returned.
                resultListMedia = client.getClassObjByJson(url,new TypeToken<List<MediaDataStruct>>(){}.getType());
            } catch (HttpClientErrorException e) {
                e.printStackTrace();
                errorHandler.sendEmptyMessage(0);
            }catch (SocketException e){
                e.printStackTrace();
                if (dialog != null) {
                    dialog.dismiss();
                    errorHandler.sendEmptyMessage(0);
                    HomeActivity.this.finish();
                }
            }catch (SocketTimeoutException e){
                e.printStackTrace();
                errorHandler.sendEmptyMessage(0);
            }catch (Exception e){
                e.printStackTrace();
                errorHandler.sendEmptyMessage(0);
            }
            return resultListMedia;
        }

        @Override
        protected void onPostExecute(List<MediaDataStruct> result) {
            super.onPostExecute(result);
            // Mirrors the news completion: publish under "mediaList", attach the adapter, set the
            // flag, then rerun the all-done check.
            if (result != null){
                application.put("mediaList", resultListMedia);
                MediaImageAdapter adapter = new MediaImageAdapter(resultListMedia, HomeActivity.this);
                mediaList.setAdapter(adapter);
                mediaLoadingDone = true;
                if (eventLoadingDone && newsLoadingDone && galleryLoadingDone && mediaLoadingDone)
                    if (dialog != null)
                        dialog.dismiss();


            }

        }
    }

    class ReadGalleryTask extends AsyncTask<String, Integer, List<GalleryDataStruct>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<GalleryDataStruct> doInBackground(String... params) {

            RestClient<List<GalleryDataStruct>> client = new RestClient<List<GalleryDataStruct>>();
            String url = Constant.getHomeUrl("gallery");
            try {
                // Same flow as the news load, with the gallery category and GalleryDataStruct
                // elements.
                resultListGallery = client.getClassObjByJson(url,new TypeToken<List<GalleryDataStruct>>(){}.getType());
            } catch (HttpClientErrorException e) {
                e.printStackTrace();
                errorHandler.sendEmptyMessage(0);
            }catch (SocketException e){
                e.printStackTrace();
                if (dialog != null) {
                    dialog.dismiss();
                    errorHandler.sendEmptyMessage(0);
                    HomeActivity.this.finish();
                }

            }catch (SocketTimeoutException e){
                e.printStackTrace();
                errorHandler.sendEmptyMessage(0);
            }catch (Exception e){
                e.printStackTrace();
                errorHandler.sendEmptyMessage(0);
            }
            return resultListGallery;
        }

        @Override
        protected void onPostExecute(List<GalleryDataStruct> result) {
            super.onPostExecute(result);
            if (result != null){
                // Published under "galleryList" before the adapter is built from the same list
                // instance.
                application.put("galleryList", resultListGallery);
                GalleryImageAdapter adapter = new GalleryImageAdapter(resultListGallery, HomeActivity.this);
                galleryList.setAdapter(adapter);
                galleryLoadingDone = true;
                if (eventLoadingDone && newsLoadingDone && galleryLoadingDone && mediaLoadingDone)
                    if (dialog != null)
                        dialog.dismiss();
            }

        }
    }

    class ReadEventsTask extends AsyncTask<String, Integer, List<CommonDataStruct>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<CommonDataStruct> doInBackground(String... params) {

            RestClient<List<CommonDataStruct>> client = new RestClient<List<CommonDataStruct>>();

            // A request is made only when the argument, trimmed and compared ignoring case, equals
            // "event"; any other value returns resultListEvent unchanged. The URL category passed
            // on is "events", plural.
            if (params[0].trim().equalsIgnoreCase("event")){
                String url = Constant.getHomeUrl("events");

                try {

                    resultListEvent = client.getClassObjByJson(url, new TypeToken<List<CommonDataStruct>>(){}.getType());
                } catch (HttpClientErrorException e) {
                    e.printStackTrace();
                    errorHandler.sendEmptyMessage(0);
                } catch (SocketException e){
                    e.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                        errorHandler.sendEmptyMessage(0);
                        HomeActivity.this.finish();
                    }

                } catch (SocketTimeoutException e){
                    e.printStackTrace();
                    errorHandler.sendEmptyMessage(0);
                } catch (Exception e){
                    e.printStackTrace();
                    errorHandler.sendEmptyMessage(0);
                }
            }

            return resultListEvent;
        }

        @Override
        protected void onPostExecute(List<CommonDataStruct> result) {
            super.onPostExecute(result);
            if (result != null){
                // Published under "eventList"; the size log below dereferences the list, which is
                // non-null here because result and resultListEvent are the same reference.
                application.put("eventList", resultListEvent);
                Log.i(TAG, "event result list size:"+ resultListEvent.size());
                EventImageAdapter adapter = new EventImageAdapter(resultListEvent, HomeActivity.this);
                eventList.setAdapter(adapter);
                eventLoadingDone = true;
                if (eventLoadingDone && newsLoadingDone && galleryLoadingDone && mediaLoadingDone)
                    if (dialog != null)
                        dialog.dismiss();
                Log.i(TAG, "event on post execute");
            }


        }
    }

    /**
     * Shown instead of loading when onCreate finds no connection. setCancelable(false) makes the
     * buttons the only way out. The settings button opens wireless settings, and the activity
     * stays empty because loads start only in onCreate. The cancel button finishes the activity.
     */
    public void noNetworkDialog() {
        AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
        customBuilder.setTitle(getResources().getString(R.string.no_network_title));
        customBuilder
                .setMessage(getResources().getString(R.string.no_network_content))
                .setPositiveButton(getResources().getString(R.string.btn_set),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            }
                        });

        customBuilder.setNegativeButton(getResources().getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        AlertDialog dialog = customBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a load still running would leave the dialog's window behind
        if (dialog != null)
            dialog.dismiss();
        Log.i(TAG, "destroy");
    }


    /**
     * Activity.onTouchEvent sees only touches that no view consumed. On a move, smooth scrolling
     * of the ScrollView is switched off when the finger has gone more than 50 pixels sideways from
     * the down point, or less than 50 vertically. For example, down at (100,200) and a move to
     * (120,230) gives 20 and 30, and 30 is under 50, so it is disabled. No path in this class
     * switches it back on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                if( Math.abs(x - downX) > 50 || Math.abs(downY - y) < 50 ){
                    scrollView.setSmoothScrollingEnabled(false);
                    Log.i("MainActivity", "disable vertical scroll");
                }
                break;

        }
        // Returns whatever the default Activity handling returns, so this method itself never
        // marks the touch as consumed.
        return super.onTouchEvent(event);
    }

}
