/*
 * Lists video resolution presets with frame size, frame rate and bitrate, and picks the default
 * one. A label in HoriConstants.resolution overrides the numeric preference in Settings; get
 * resolves numbers only among the supported array. VideoCodec uses the chosen preset's name to
 * look up its fmtp strings.
 */
package com.ralmenix.talkback.media;

import android.annotation.TargetApi;

import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.talkback.Settings;

import java.util.Arrays;

@TargetApi(9)
public class Resulotion {
	public static final Resulotion QCIF = new Resulotion(1, "QCIF", 176, 144, 15, 128000);
	public static final Resulotion CIF = new Resulotion(2, "CIF", 352, 288, 15, 256000);
	public static final Resulotion D1 = new Resulotion(3, "D1", 704, 576, 15, 768000);
	public static final Resulotion VGA = new Resulotion(4, "VGA", 640, 480, 15, 768000);
	public static final Resulotion SVGA = new Resulotion(5, "SVGA", 800, 600, 15, 1024000);
	/**
	 * SVGA is left out, so get(5) returns null and getDefault never yields SVGA.
	 */
	private static final Resulotion[] supported = new Resulotion[] { 
		CIF, QCIF, D1, VGA
	};

	/**
	 * These fields are public and writable, so any change alters the shared preset seen by every
	 * caller.
	 */
	public int number;
	public String name;
	public int width;
	public int height;
	public int bitrate;
	public int framerate;

	public Resulotion(int number, String name, int width, int height, int framerate, int bitrate) {
		this.number = number;
		this.name = name;
		this.width = width;
		this.height = height;
		this.bitrate = bitrate;
		this.framerate = framerate;
	}

	@TargetApi(9)
	public static Resulotion[] getSupported() {
		return Arrays.copyOf(supported, supported.length);
	}

	public static Resulotion getDefault() {
		int resolution = Settings.prefer_resulotion;
		// The three label strings map to VGA, CIF and QCIF in turn; an unmatched label keeps
		// Settings.prefer_resulotion, which gives null unless it is 1 to 4.
		if("高清".equals(HoriConstants.resolution))
			resolution = VGA.number;
		else if("清晰".equals(HoriConstants.resolution))
			resolution = CIF.number;
		else if("普通".equals(HoriConstants.resolution))
			resolution = QCIF.number;
		return get(resolution);
	}

	public static Resulotion get(int number) {
		for (Resulotion res : supported) {
			if (number == res.number) {
				return res;
			}
		}

		return null;
	}
}
