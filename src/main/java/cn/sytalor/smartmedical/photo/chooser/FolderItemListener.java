package cn.sytalor.smartmedical.photo.chooser;

import android.view.View;
import android.widget.AdapterView;

/**
 * A folder picked: its pictures are shown, the list of folders goes.
 */
public class FolderItemListener implements AdapterView.OnItemClickListener {

	private final ChooseImageActivity activity;

	public FolderItemListener(ChooseImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.folders.get(activity.currentFolder).setSelected(false);
		activity.currentFolder = position;
		activity.switchFolder();
		activity.toggleFolderList();
	}
}
