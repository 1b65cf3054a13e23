/*
 * Opens the text of the clicked TextView as a web address in a viewing activity.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * About: the address shown opens in the browser.
 */
public class AboutClickListener implements View.OnClickListener {

	private final AboutActivity activity;

	public AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String address = ((TextView) v).getText().toString().trim();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address.startsWith("http") ? address : "http://" + address)));
	}
}
