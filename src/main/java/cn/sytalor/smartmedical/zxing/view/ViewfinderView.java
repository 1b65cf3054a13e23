package cn.sytalor.smartmedical.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.zxing.camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial transparency outside
 * it, as well as the scan line animation and result points.
 * 
 */
public final class ViewfinderView extends View {

	private static float density;

	boolean initialized;
	/** 横线的Y坐标 */
	private int scanLineY;

	/** 扫码范围的底部坐标 */
	private int frameBottom;
	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	private Paint paint;
	private Bitmap resultBitmap;
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastResultPoints;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		// 将dp转换成像素
		cornerLength = (int) (15 * density);
		
		// Initialize these once for performance rather than calling them every time in onDraw().
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	private int cornerLength;
	
	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn until the camera manager has a framing rect, and no redraw is scheduled
		// in that case.
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null) {
			return;
		}
		// The scan line start and frame bottom are taken from the first non-null frame only; later
		// frame changes do not reset them.
		if (!initialized) {
			initialized = true;
			// 横线Y坐标设起始定在框的上边
			scanLineY = frame.top;
			this.frameBottom = frame.bottom;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The +1 offsets treat frame.right and frame.bottom as inside the frame, so those edge
		// pixels stay unmasked.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			paint.setColor(Color.GREEN);
			// left
			canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 5, paint);
			canvas.drawRect(frame.left, frame.top, frame.left + 5, frame.top + cornerLength, paint);

			// right
			canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 5, paint);
			canvas.drawRect(frame.right - 5, frame.top, frame.right, frame.top + cornerLength, paint);

			// left down
			canvas.drawRect(frame.left, frame.bottom - 5, frame.left + cornerLength, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 5, frame.bottom, paint);

			// right down
			canvas.drawRect(frame.right - cornerLength, frame.bottom - 5, frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - 5, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

			// Draw the scan line bitmap moving down through the frame to show decoding is active
			scanLineY += 5;
			if (scanLineY >= frame.bottom) {
				scanLineY = frame.top;
			}
			Rect scanRect = new Rect();
			scanRect.left = frame.left;
			scanRect.right = frame.right;
			scanRect.top = scanLineY;
			// The line bitmap is stretched to the frame width and an 18 px band height.
			scanRect.bottom = scanLineY + 18;
			canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.qrcode_scan_line)).getBitmap(), null, scanRect, paint);
			// 绘制提示文字
			paint.setColor(Color.WHITE);
			paint.setTextSize(16 * density);
			// Alpha is set after setColor because setColor also replaces alpha; 0x40 makes the
			// hint text about a quarter opaque.
			paint.setAlpha(0x40);
			// 设置字体为粗体
			paint.setTypeface(Typeface.create("System", Typeface.BOLD));
			// 得到提示文字
			String text = getResources().getString(R.string.scan_text);
			// 测量字体宽度，虽然我们已经知道字体需要显示多大，但是我们并不知道整个字符串有多长。
			// 这个方法可以动态的测量出包含style效果的字符串长度。我们通过除2获取中心点坐标。
			float textWidth = paint.measureText(text);
			// 绘制提示文字的x,y坐标 x=(屏幕的宽-测量出的文字宽度)/2，y=扫描框的底部坐标+30dp
			canvas.drawText(text, (width - textWidth) / 2, frame.bottom + 30 * density, paint);

			// Points added since the last draw are shown large and opaque, and the previous batch
			// is shown once more, smaller and half-transparent, before being dropped. A fresh set
			// is swapped in so points added later go to the next draw.
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastResultPoints;
			if (currentPossible.isEmpty()) {
				lastResultPoints = null;
			} else {
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastResultPoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(127);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
				}
			}

			// Request another update at the animation interval, but only repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(10, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Points are drawn offset from the frame's top-left, so their coordinates are taken as
	 * relative to the frame.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
