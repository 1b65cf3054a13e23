/*
 * Shows a QR code built from the account, name and mobile values stored in PreferenceUtil, drawn
 * by QrCodeCreator into the injected ImageView.
 */
package cn.sytalor.smartmedical.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.QrCodeCreator;

import roboguice.inject.InjectView;

public class QRCodeActivity extends BaseActivity {

	@InjectView(R.id.qr_code)
	ImageView qrCodeView;
	private Bitmap qrBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);
		setTitle("我的二维码");
		// A missing preference key becomes an empty string; if the creator returns null, the image
		// view is left as the layout defines it.
		qrBitmap = QrCodeCreator.create(PreferenceUtil.getString("USER_ACCOUNT", ""), PreferenceUtil.getString("NAME", ""), PreferenceUtil.getString("MOBILE", ""));
		if (qrBitmap != null) {
			qrCodeView.setImageBitmap(qrBitmap);
		}
	}
}
