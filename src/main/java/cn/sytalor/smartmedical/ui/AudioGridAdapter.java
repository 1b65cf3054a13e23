/*
 * Renders GridItems where type 1 is the add cell and any other type is a recording labelled with
 * its audioText. Taps and long presses go to FreeAskActivity by position: the add cell starts
 * recording, a recording toggles playback on its TextView, and a long press stops playback and
 * then removes that recording.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A free question's recordings: a tap plays one (or stops it), a long press removes it; the add
 * cell records one.
 */
public class AudioGridAdapter extends BaseAdapter {

	private final Context context;
	private final FreeAskActivity activity;
	private List<GridItem> items = new ArrayList<GridItem>();

	public AudioGridAdapter(Context context, FreeAskActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void setItems(List<GridItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public GridItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.free_ask_audio_item, parent, false);
		}
		final GridItem item = items.get(position);
		final TextView voice = (TextView) convertView.findViewById(R.id.free_ask_audio_voice);
		voice.setText(item.type == 1 ? "+" : item.audioText);
		// Text and background are set on every bind because convertView is reused and may last
		// have shown the other kind of cell.
		voice.setBackgroundResource(item.type == 1 ? R.drawable.free_ask_add : R.drawable.voice_playing_3);
		voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.type == 1) {
					activity.startRecord();
				} else {
					activity.togglePlay(position, voice);
				}
			}
		});
		// The long-press listener is set to null for the add cell so a reused view does not keep a
		// recording's remove action.
		voice.setOnLongClickListener(item.type == 1 ? null : new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				activity.stopPlayback();
				activity.removeAudio(position);
				return true;
			}
		});
		return convertView;
	}
}
