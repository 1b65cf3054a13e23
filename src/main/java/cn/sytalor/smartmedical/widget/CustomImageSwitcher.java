package cn.sytalor.smartmedical.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked (their files), one shown at a time.
 */
public class CustomImageSwitcher extends ImageView {

	private final List<String> imageList = new ArrayList<String>();

	public CustomImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<String> getImageList() {
		return imageList;
	}

	/** Shows the picture at that place of the list. */
	public void showImage(int index) {
		release(false);
		setImageBitmap(BitmapFactory.decodeFile(imageList.get(index)));
	}

	/** Lets go of the picture shown. */
	public void release() {
		release(true);
	}

	private void release(boolean clear) {
		Drawable shown = getDrawable();
		setImageDrawable(null);
		if (shown instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		if (clear) {
			imageList.clear();
		}
	}
}
