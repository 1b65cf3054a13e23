/*
 * Reads the paths of the device's pictures from the media store on a background thread, then
 * builds the chooser's folders on the main thread. The all-pictures folder at index 0 gets every
 * picture. Each directory gets a folder of its own, appended after it. Each Image object sits in
 * both folders, so its selection shows in either one.
 */
package cn.sytalor.smartmedical.photo.chooser;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.sytalor.smartmedical.photo.chooser.bean.Image;
import cn.sytalor.smartmedical.photo.chooser.bean.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's JPEG and PNG pictures, newest first, read from the media store: all of them in the
 * first folder (after the camera cell), and each in the folder it lies in.
 */
public class LoadImagesTask extends AsyncTask<Void, Void, List<String>> {

	private final ChooseImageActivity activity;

	public LoadImagesTask(ChooseImageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<String> doInBackground(Void... params) {
		List<String> paths = new ArrayList<String>();
		// Matches a picture whose MIME type equals either value of MIME_TYPES, newest modified
		// first. The path is column 0 of PROJECTION.
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				ChooseImageActivity.PROJECTION, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				ChooseImageActivity.MIME_TYPES, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the list empty, so initFolders gets 0 and no directory folders are
		// added.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		return paths;
	}

	@Override
	protected void onPostExecute(List<String> paths) {
		// This must run first, because index 0 is read below.
		activity.initFolders(paths.size());
		// A LinkedHashMap keeps the order in which directories first appear, so folders are
		// ordered by their newest picture.
		Map<String, ImageFolder> byDir = new LinkedHashMap<String, ImageFolder>();
		for (String path : paths) {
			Image image = new Image(0, path);
			activity.folders.get(0).addImage(image);
			String dir = new File(path).getParent();
			ImageFolder folder = byDir.get(dir);
			if (folder == null) {
				folder = new ImageFolder(new File(dir).getName(), dir);
				byDir.put(dir, folder);
			}
			folder.addImage(image);
			// The count is reset after each add, so it matches the number of images added so far;
			// the list adapter shows this field.
			folder.setCount(folder.getImages().size());
		}
		activity.folders.addAll(byDir.values());
		// Folders are complete only here, so the grid and buttons are refreshed after the loop,
		// not during it.
		activity.switchFolder();
		activity.updateButtons();
	}
}
