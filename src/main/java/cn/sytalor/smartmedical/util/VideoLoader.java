/*
 * Asks the media store for the external videos' file path and duration, newest first by
 * DATE_ADDED. Each row becomes a map: "path" is the file path, and "size" is the duration in
 * milliseconds divided by 1000, e.g. 65400 becomes 65.
 */
package cn.sytalor.smartmedical.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The videos on the phone (the media store), newest first: each "path" and "size", its length in
 * whole seconds.
 */
public class VideoLoader {
    private final Context context;

    public VideoLoader(Context context) {
        this.context = context;
    }

    public ArrayList<HashMap<String, Object>> loadVideos() {
        ArrayList<HashMap<String, Object>> videos = new ArrayList<HashMap<String, Object>>();
        Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list instead of an error.
        if (c == null) {
            return videos;
        }
        while (c.moveToNext()) {
            HashMap<String, Object> video = new HashMap<String, Object>();
            // Indexes 0 and 1 follow the projection's order: DATA, then DURATION.
            video.put("path", c.getString(0));
            video.put("size", c.getLong(1) / 1000);
            videos.add(video);
        }
        c.close();
        return videos;
    }
}
