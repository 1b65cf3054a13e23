package org.quanevan.sound;

import android.view.View;

/** The volume button opens or closes the volume popup. */
public class VolumeButtonListener implements View.OnClickListener {

	private final FetusPlayActivity activity;

	public VolumeButtonListener(FetusPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleVolumePopup();
	}
}
