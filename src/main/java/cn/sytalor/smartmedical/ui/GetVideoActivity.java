/*
 * Shows the device's videos in a grid and returns the ones the user selects to the calling
 * activity. VideoLoader supplies a list of maps, and VideoGridAdapter reports selected positions
 * that index into that same list. When goto_btn is pressed, each selected map's "path" and "size"
 * values are collected as strings and returned as the result.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.VideoGridAdapter;
import cn.sytalor.smartmedical.util.VideoLoader;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetVideoActivity extends RequireLoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	ArrayList<HashMap<String, Object>> videoList;

	VideoGridAdapter videoAdapter;
	private GridView gridView ;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.get_video_layout);
        
        this.setTitle("我的视频");
        
        videoList = new VideoLoader(this).loadVideos();
        initGridView();
        bindListeners();
    }
    
    private void initGridView() {
    	gridView = (GridView) this.findViewById(R.id.gridView1);
    	goto_btn.setVisibility(View.VISIBLE);
    	videoAdapter = new VideoGridAdapter(this, videoList);
    	gridView.setAdapter(videoAdapter);
    	
    }
    
    private void bindListeners() {
    	goto_btn.setOnClickListener(this);
    	gridView.setOnItemClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goto_btn:
			// The positions index into videoList, since the adapter was built over that list.
			List<Integer> positions = videoAdapter.getSelectedPositions();
			if(positions.size() > 0) {
			ArrayList<String> paths = new ArrayList<String>();
			ArrayList<String> videoLength = new ArrayList<String>();
			for (int i = 0; i < positions.size(); i++) {
				// Appending "" turns each value into a String; a missing key yields "null".
				paths.add(videoList.get(positions.get(i)).get("path") + "");
				videoLength.add(videoList.get(positions.get(i)).get("size") + "");
			}
			// Reuses the launching intent as the result, so its existing extras travel back with
			// path, videoLength and the echoed id, which defaults to 0.
			Intent intent = this.getIntent();
			intent.putExtra("path", paths);
			intent.putExtra("videoLength", videoLength);
			intent.putExtra("id", this.getIntent().getIntExtra("id", 0));
			this.setResult(this.RESULT_OK, intent);
			finish();
			} else {
				ToastUtil.show(GetVideoActivity.this,
						"请选择需要发送的视频");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only refreshes the grid's views; this method changes no selection state itself.
		videoAdapter.notifyDataSetChanged();
	}
}
