/*
 * Runs barcode decoding for the scan screen as a loop between two handlers: this one, on the main
 * looper, and decoder, on its own HandlerThread. The camera delivers one preview frame to decoder.
 * decode turns it into a Result or nothing and posts DECODED or NOT_DECODED back here.
 * handleMessage then either hands the result to the activity and stops, or asks the camera for the
 * next frame. The running flag ends the loop, and quitSynchronously stops the thread and drops
 * results still queued.
 */
package cn.sytalor.smartmedical.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.sytalor.smartmedical.ui.CatchPictureActivity;
import cn.sytalor.smartmedical.zxing.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The scanner's decoding: preview frames are decoded (ZXing) on a thread of their own, one at a
 * time; a code found goes to the screen (handleDecode), else the next frame is asked for. Points
 * that may belong to a code are shown on the viewfinder meanwhile.
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * Message codes: DECODE goes to decoder with a frame, and the other two come back to this
	 * handler with the outcome.
	 */
	private static final int DECODE = 1;
	private static final int DECODED = 2;
	private static final int NOT_DECODED = 3;

	private final CatchPictureActivity activity;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decoder;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Cleared by the first decoded result or by quitSynchronously; once false, handleMessage
	 * ignores every later message.
	 */
	private volatile boolean running = true;

	public CaptureActivityHandler(CatchPictureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
			for (BarcodeFormat format : decodeFormats) {
				formats.add(format);
			}
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Runs on the decode thread while a frame is being decoded, passing each candidate point
		// to the viewfinder.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				CaptureActivityHandler.this.activity.getViewfinderView().addPossibleResultPoint(point);
			}
		});
		reader.setHints(hints);
		decodeThread.start();
		// Created after start because getLooper needs the running thread; it treats any message as
		// a frame, with the width in arg1 and the height in arg2.
		decoder = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
		};
		activity.drawViewfinder();
		CameraManager.get().requestPreviewFrame(decoder, DECODE);
	}

	private void decode(byte[] frame, int width, int height) {
		Result result = null;
		try {
			// Decodes the whole frame, not just the framing rectangle; reset in finally clears the
			// reader before the next frame, whether or not a code was found.
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false))));
		} catch (ReaderException notFound) {
			result = null;
		} finally {
			reader.reset();
		}
		obtainMessage(result != null ? DECODED : NOT_DECODED, result).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		if (!running) {
			return;
		}
		if (msg.what == DECODED) {
			running = false;
			activity.handleDecode((Result) msg.obj);
		} else if (msg.what == NOT_DECODED) {
			CameraManager.get().requestPreviewFrame(decoder, DECODE);
		}
	}

	public void quitSynchronously() {
		running = false;
		decodeThread.quit();
		try {
			decodeThread.join(500);
		} catch (InterruptedException e) {
			// stopping anyway
		}
		removeMessages(DECODED);
		removeMessages(NOT_DECODED);
	}
}
