/*
 * Keeps favourites in the SQLite file favorites.db, with a news, event, media and gallery table.
 * Each insert method fills a ContentValues from an item and returns false when SQLite refuses the
 * row, as happens when a UNIQUE column repeats. Each getter reads every row of its table in rowid
 * order and rebuilds the items from the first three columns. One shared instance is handed out;
 * close clears it so that the next getInstance builds a fresh helper.
 */
package com.evsanor.zoon.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evsanor.zoon.rest.CommonDataStruct;
import com.evsanor.zoon.rest.MediaDataStruct;
import com.evsanor.zoon.rest.SubGalleryDataStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites kept on the phone, one table per kind. An item is stored once: adding it again
 * fails. Callers close it after use; getInstance then opens it again.
 */
public class FavDataCenter extends SQLiteOpenHelper {

	private static final String TAG = "FavDataCenter";
	/**
	 * Built from the application context, so the shared helper holds no activity.
	 */
	private static FavDataCenter instance;

	private FavDataCenter(Context context) {
		// Version 1; onCreate below runs only when the database file does not exist yet.
		super(context, "favorites.db", null, 1);
	}

	public static synchronized FavDataCenter getInstance(Context context) {
		if (instance == null)
			instance = new FavDataCenter(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UNIQUE on post_title: a second news item with the same title is refused even when its
		// content differs.
		db.execSQL("CREATE TABLE news (post_title TEXT UNIQUE, post_content TEXT, imagepath TEXT)");
		db.execSQL("CREATE TABLE event (post_title TEXT UNIQUE, post_content TEXT, imagepath TEXT)");
		// Media items are unique by media_url, not by title.
		db.execSQL("CREATE TABLE media (post_title TEXT, media_url TEXT UNIQUE, media_thumb TEXT)");
		// No UNIQUE column here, so repeated rows are accepted.
		db.execSQL("CREATE TABLE gallery (path TEXT, filename TEXT, thumb TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void close() {
		super.close();
		// Only the current instance clears the field, so closing an older helper leaves a newer
		// one in place.
		if (instance == this)
			instance = null;
	}

	public boolean insertFavNews(CommonDataStruct data) {
		return insertCommon("news", data);
	}

	public boolean insertFavEvent(CommonDataStruct data) {
		return insertCommon("event", data);
	}

	public boolean insertFavMedia(MediaDataStruct data) {
		ContentValues values = new ContentValues();
		values.put("post_title", data.getPost_title());
		values.put("media_url", data.getMedia_url());
		values.put("media_thumb", data.getMedia_thumb());
		return insert("media", values);
	}

	public List<CommonDataStruct> getFavNews() {
		return getCommon("news");
	}

	public List<CommonDataStruct> getFavEvent() {
		return getCommon("event");
	}

	public List<MediaDataStruct> getFavMedia() {
		List<MediaDataStruct> list = new ArrayList<MediaDataStruct>();
		Cursor c = query("media");
		while (c.moveToNext())
			list.add(new MediaDataStruct(c.getString(0), c.getString(1), c.getString(2)));
		c.close();
		return list;
	}

	public List<SubGalleryDataStruct> getFavGallery() {
		List<SubGalleryDataStruct> list = new ArrayList<SubGalleryDataStruct>();
		Cursor c = query("gallery");
		while (c.moveToNext())
			list.add(new SubGalleryDataStruct(c.getString(0), c.getString(1), c.getString(2)));
		c.close();
		return list;
	}

	private boolean insertCommon(String table, CommonDataStruct data) {
		ContentValues values = new ContentValues();
		values.put("post_title", data.getPost_title());
		values.put("post_content", data.getPost_content());
		values.put("imagepath", data.getImagepath());
		return insert(table, values);
	}

	private boolean insert(String table, ContentValues values) {
		// insert returns -1 instead of throwing when a constraint fails, so a duplicate becomes
		// false.
		long id = getWritableDatabase().insert(table, null, values);
		Log.i(TAG, "insert into " + table + ": " + id);
		return id != -1;
	}

	private List<CommonDataStruct> getCommon(String table) {
		List<CommonDataStruct> list = new ArrayList<CommonDataStruct>();
		Cursor c = query(table);
		while (c.moveToNext())
			list.add(new CommonDataStruct(c.getString(0), c.getString(1), c.getString(2)));
		c.close();
		return list;
	}

	private Cursor query(String table) {
		// Null columns select all columns; ordering by rowid returns rows oldest first.
		return getReadableDatabase().query(table, null, null, null, null, null, "rowid");
	}
}
