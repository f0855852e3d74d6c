/*
 * Shows the images of one gallery in a grid of square cells a third of the screen wide. The
 * gallery item comes from the "data" extra, a task fetches its sub-gallery list over REST, and
 * tapping a cell opens NewImageViewerActivity with the tapped position and the full list of image
 * addresses. The address list is filled only in onPostExecute, so taps before loading ends pass an
 * empty list. Back is turned into a "back" broadcast instead of closing the screen.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.evsanor.zoon.adapter.SubGalleryAdapter;
import com.evsanor.zoon.adapter.SubGalleryImageAdapter;
import com.evsanor.zoon.rest.GalleryDataStruct;
import com.evsanor.zoon.rest.RestClient;
import com.evsanor.zoon.rest.SubGalleryDataStruct;
import com.evsanor.zoon.util.Constant;
import com.evsanor.zoon.util.CustomeApplication;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.web.client.HttpClientErrorException;

public class HomeGalleryActivity extends Activity{
    private GalleryDataStruct data;
    private GridView gridView;
    /**
     * Starts empty rather than null, so onPostExecute can still iterate it when the fetch throws;
     * a successful fetch replaces it with the client's list.
     */
    private List<SubGalleryDataStruct> dataList = new ArrayList<SubGalleryDataStruct>();
    private TextView title;
    private CustomeApplication application;
    private int width;
    private int height;
    private SubGalleryAdapter adapter;
    /**
     * Full image addresses built in the same order as dataList, so a grid position indexes both.
     */
    private ArrayList<String> addrList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_gallery);
        gridView = (GridView)findViewById(R.id.grid_home_gallery);
        title = (TextView)findViewById(R.id.title_gallery);
        data = (GalleryDataStruct)getIntent().getSerializableExtra("data");
        application = (CustomeApplication)getApplication();
        title.setText(data.getTitle());
        // Cells are square, a third of the display width in pixels; a 1080-pixel-wide display
        // gives 360 by 360.
        width = getWindowManager().getDefaultDisplay().getWidth()/3;
        height = width;

        ReadSubGalleryTask subTask = new ReadSubGalleryTask();
        subTask.execute("");

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent();
                intent.setClass(HomeGalleryActivity.this, NewImageViewerActivity.class);
                // The key is spelled "positon", and the viewer must read that exact key.
                intent.putExtra("positon", position);
                intent.putStringArrayListExtra("addr",addrList);
                startActivity(intent);
            }});

    }

    /**
     * super is not called, so Back never finishes this activity by itself; the receiver of the
     * "back" broadcast decides what happens.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setAction("com.evsanor.broadcast");
        intent.putExtra("actionName", "back");
        HomeGalleryActivity.this.sendBroadcast(intent);
    }


    class ReadSubGalleryTask extends AsyncTask<String, Integer, List<SubGalleryDataStruct>> {

        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown from onPreExecute, which runs on the main thread before the fetch starts.
            dialog = ProgressDialog.show(HomeGalleryActivity.this, null, "loading...");
        }

        @Override
        protected List<SubGalleryDataStruct> doInBackground(String... params) {

            RestClient<List<SubGalleryDataStruct>> client = new RestClient<List<SubGalleryDataStruct>>();
            String url = Constant.getSubGalleryUrl(data.getGid());

            try {
                // On a client error the exception is only logged, dataList keeps its empty initial
                // list, and the grid shows nothing.
                dataList = client.getClassObjByJson(url,new TypeToken<List<SubGalleryDataStruct>>(){}.getType());
            } catch (HttpClientErrorException e) {
                e.printStackTrace();
            }catch (SocketException e){
                e.printStackTrace();
                showNetworkProblem();
                // finish does not cancel the task, so onPostExecute still runs afterwards with the
                // current dataList.
                HomeGalleryActivity.this.finish();
            }catch (SocketTimeoutException e){
                e.printStackTrace();
                showNetworkProblem();
                HomeGalleryActivity.this.finish();
            }
            return dataList;
        }

        // toasts must be shown from the UI thread
        private void showNetworkProblem() {
            HomeGalleryActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HomeGalleryActivity.this, "Encounter network problem", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onPostExecute(List<SubGalleryDataStruct> result) {

            super.onPostExecute(result);
            // Dismissed first, so the dialog closes on every completion, including after the
            // network-error branches.
            dialog.dismiss();
            application.put("subgallery", dataList);
            SubGalleryImageAdapter adapter = new SubGalleryImageAdapter(dataList, HomeGalleryActivity.this,"", width, height);
            gridView.setAdapter(adapter);
            for (int i= 0; i< dataList.size(); i++){
                Log.i("HomeGalleryActivity", "pic info path:"+dataList.get(i).getPath() + " thumb:" + dataList.get(i).getThumb());
                Log.i("HomeGalleryActivity", "pic info path:"+dataList.get(i).getPath() + " filename:" + dataList.get(i).getFilename());
                // Each address is the fixed media host followed by path, a slash and filename; the
                // thumb field is only logged.
                addrList.add("http://www.media-host.example/" + dataList.get(i).getPath()+"/"+dataList.get(i).getFilename());
            }
        }
    }

}
