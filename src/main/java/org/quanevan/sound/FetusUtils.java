package org.quanevan.sound;

import android.content.Context;
import android.util.TypedValue;

import cn.sytalor.smartmedical.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Helpers of the fetal heart screens: numbers, the due date, and the recordings, kept as 16-bit
 * mono WAV files in the app's record folder.
 */
public class FetusUtils {

	public static final int SAMPLE_RATE = 8000;
	private static final int HEADER = 44;

	public static String padTwo(int n) {
		return String.format("%02d", n);
	}

	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/** The due date (yyyy-MM-dd) of a pregnancy this many weeks and days along: 280 days in all. */
	public static String getDueDate(int weeks, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, 280 - (weeks * 7 + days));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The name of a recording (no extension): its pregnancy week and day and its time in ms. */
	public static String recordName(int weeks, int days, long time) {
		return "fetus_" + weeks + "-" + days + "_" + time;
	}

	public static File recordFile(Context context, String name) {
		return new File(ToastUtil.getRecordDir(context), name + ".wav");
	}

	public static void writeWav(File file, byte[] pcm) throws IOException {
		byte[] h = new byte[HEADER];
		put(h, 0, "RIFF");
		putInt(h, 4, 36 + pcm.length);
		put(h, 8, "WAVEfmt ");
		putInt(h, 16, 16);
		h[20] = 1; // PCM
		h[22] = 1; // mono
		putInt(h, 24, SAMPLE_RATE);
		putInt(h, 28, SAMPLE_RATE * 2);
		h[32] = 2;
		h[34] = 16;
		put(h, 36, "data");
		putInt(h, 40, pcm.length);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(h);
			out.write(pcm);
		}
	}

	/** The samples of a WAV file that writeWav wrote. */
	public static byte[] readWav(File file) throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] pcm = new byte[(int) Math.max(0, in.length() - HEADER)];
			in.seek(HEADER);
			in.readFully(pcm);
			return pcm;
		}
	}

	private static void put(byte[] b, int at, String s) {
		for (int i = 0; i < s.length(); i++) {
			b[at + i] = (byte) s.charAt(i);
		}
	}

	private static void putInt(byte[] b, int at, int v) {
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (v >> (8 * i));
		}
	}
}
