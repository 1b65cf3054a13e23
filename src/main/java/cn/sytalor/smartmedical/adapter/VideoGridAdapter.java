/*
 * Shows videos in a grid from maps holding "path" and "size"; each cell has a name, a length in
 * seconds and a check box. The ticked positions go into a list that the caller reads through
 * getSelectedPositions. That list is the live field, so it keeps tracking later ticks.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sytalor.smartmedical.R;

/**
 * 我的视频: the phone's videos in a grid (map keys "path", "size" its length in seconds), each with a
 * box to tick; the ticked positions are the videos to send.
 */
public class VideoGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, Object>> videos;
    /**
     * Holds positions, not videos, so it matches the right videos only while the video list keeps
     * its order.
     */
    private final List<Integer> selected = new ArrayList<Integer>();

    public VideoGridAdapter(Context context, List<HashMap<String, Object>> videos) {
        this.context = context;
        this.videos = videos;
    }

    public List<Integer> getSelectedPositions() {
        return selected;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_chat2_video, null);
        }
        HashMap<String, Object> video = videos.get(position);
        ((TextView) view.findViewById(R.id.chat2_video_name)).setText(
                new File(String.valueOf(video.get("path"))).getName() + "\n" + video.get("size") + "\"");
        CheckBox box = (CheckBox) view.findViewById(R.id.chat2_video_check);
        // Clears the old listener first; otherwise setChecked on a recycled cell would fire the
        // previous position's listener and change that position's selection.
        box.setOnCheckedChangeListener(null);
        box.setChecked(selected.contains(position));
        box.setOnCheckedChangeListener((button, isChecked) -> {
            // Removes by Integer value, not by index, then adds back only if ticked, so each
            // position appears at most once.
            selected.remove(Integer.valueOf(position));
            if (isChecked) {
                selected.add(position);
            }
        });
        return view;
    }
}
