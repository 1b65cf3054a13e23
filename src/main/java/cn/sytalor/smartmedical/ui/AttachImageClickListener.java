/*
 * Reads the Attach stored in the view's tag under the key R.drawable.ic_launcher, opens a dialog
 * holding an empty ImageView, and loads the attachment's path into it asynchronously with the app
 * cache directory and a ThumbnailLoadCallback.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.UserBlInfoFromUserBean;
import cn.sytalor.smartmedical.util.AsyncImageLoader;
import cn.sytalor.smartmedical.util.FileManager;

/**
 * A record's photo tapped: the whole picture, in a dialog.
 */
public class AttachImageClickListener implements View.OnClickListener {

	private final HealthRecordDetailActivity activity;

	public AttachImageClickListener(HealthRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object attach = v.getTag(R.drawable.ic_launcher);
		// A view with no such tag, or a tag of another type, is ignored, so no empty dialog opens.
		if (!(attach instanceof UserBlInfoFromUserBean.Attach)) {
			return;
		}
		ImageView picture = new ImageView(activity);
		picture.setAdjustViewBounds(true);
		new AlertDialog.Builder(activity).setView(picture).show();
		new AsyncImageLoader().loadImage(((UserBlInfoFromUserBean.Attach) attach).getPath(), picture,
				FileManager.getInstance().getCacheDir().getAbsolutePath(), activity, new ThumbnailLoadCallback(activity));
	}
}
