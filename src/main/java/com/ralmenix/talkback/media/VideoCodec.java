/*
 * Defines H264 payload types, eight numbers that all carry the name H264, and chooses one from the
 * configured preference or from a remote SDP video media line. fmtp strings are kept in two maps
 * keyed by codec name plus resolution name and filled once in the static block: fmtpMap for the
 * negotiated codec and fmtpMapSend through getSendFmtp. getCodec stores the matching fmtpMap
 * entry, found with the current default Resulotion, on the shared codec constant.
 */
package com.ralmenix.talkback.media;

import android.annotation.TargetApi;

import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.talkback.Settings;
import com.ralmenix.talkback.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.zoolu.sdp.MediaDescriptor;
import org.zoolu.sdp.MediaField;
import org.zoolu.sdp.SessionDescriptor;

public class VideoCodec {
	public static final VideoCodec H264 = new VideoCodec(99, "H264", 90000, null);
	public static final VideoCodec H264b = new VideoCodec(97, "H264", 90000, null);
	public static final VideoCodec H264c = new VideoCodec(98, "H264", 90000, null);
	public static final VideoCodec H264d = new VideoCodec(96, "H264", 90000, null);
	public static final VideoCodec H264e = new VideoCodec(109, "H264", 90000, null);
	public static final VideoCodec H264f = new VideoCodec(110, "H264", 90000, null);
	public static final VideoCodec H264g = new VideoCodec(111, "H264", 90000, null);
	public static final VideoCodec H264h = new VideoCodec(112, "H264", 90000, null);
	public static final VideoCodec H263 = new VideoCodec(34, "H263", 90000, null );
	/**
	 * getCodecs exposes only payload 99, while get and getCodec accept any of the eight numbers in
	 * supportedCodecs; H263 is in neither array.
	 */
	private static final VideoCodec[] sCodecs = new VideoCodec[] { 
		H264
	};
	private static final VideoCodec[] supportedCodecs = new VideoCodec[] { 
		H264, H264b, H264c, H264d, H264e, H264f, H264g, H264h
	};
	/**
	 * Keys join the two names, e.g. "H264" + "CIF" gives "H264CIF"; because every variant is named
	 * H264, all eight share the same entries.
	 */
	private static Map<String, String> fmtpMap = new HashMap<String, String>();
	private static Map<String, String> fmtpMapSend = new HashMap<String, String>();

	public final int number;
	public final String name;
	public final int sample_rate;
	/**
	 * Not final: getCodec overwrites it on the shared constant, so every holder of that codec sees
	 * the last value stored.
	 */
	public String fmtp;

	private VideoCodec(int number, String name, int sample_rate, String fmtp) {
		this.number = number;
		this.name = name;
		this.fmtp = fmtp;
		this.sample_rate = sample_rate;
	}

	@TargetApi(9)
	public static VideoCodec[] getCodecs() {
		return Arrays.copyOf(sCodecs, sCodecs.length);
	}
	
	public static VideoCodec getDefault() {
		int video = Settings.prefer_video;
		// "H.264" forces payload 99; otherwise Settings.prefer_video must match a supportedCodecs
		// number or the result is null.
		if("H.264".equals(HoriConstants.videoFormat))
			video = H264.number;
		return get(video);
	}

	public static VideoCodec get(int number) {
		for (VideoCodec vc : supportedCodecs) {
			if (number == vc.number)
				return vc;
		}

		return null;
	}
	
	/**
	 * Returns null when the SDP has no video descriptor, no media field, or a transport other than
	 * RTP/AVP or RTP/SAVP.
	 */
	public static VideoCodec getCodec(SessionDescriptor sd) {
		MediaDescriptor md = sd.getMediaDescriptor("video");
		if(md == null)
			return null;
		
		MediaField media = md.getMedia();
		if(media == null)
			return null;
		
		String transport = media.getTransport();
		if (!transport.equals("RTP/AVP") && !transport.equals("RTP/SAVP")) {
			return null;
		}
		
		VideoCodec codec = null;
		Vector formats = media.getFormatList();
		// The first format in offer order that matches wins: "100 97 96" skips 100 and returns
		// H264b at 97.
		for(Object s : formats) {
			String payload = (String)s;
			try {
				int id = Integer.parseInt(payload);
				for(VideoCodec ac : supportedCodecs) {
					if(id == ac.number) {				
						codec = ac;
						break;
					}
				}
			} catch(NumberFormatException e) {	
				// A non-numeric format is skipped and scanning moves on.
				codec = null;
			}
			if(codec != null)
				break;
		}
		
		if(codec != null) {
			Logger.d("VideoCodec", codec.name+Resulotion.getDefault().name);
			// Needs Resulotion.getDefault() to be non-null; with CIF as default this stores the
			// "H264CIF" entry of fmtpMap.
			codec.fmtp = fmtpMap.get(codec.name+Resulotion.getDefault().name);
		}
	
		return codec;
	}
	
	static {
		// Runs once when the class loads, after the maps above are created; these receive-side
		// values include parameter sets, while the send-side values below carry only profile and
		// bitrate.
		fmtpMap.put(H264.name+Resulotion.QCIF.name, 
				"profile-level-id=42e00a;sprop-parameter-sets=Z0LgCtsLExA=,aM4wpIA=;packetization-mode=1;max-br=250");
		fmtpMap.put(H264.name+Resulotion.CIF.name, 
				"profile-level-id=42e014;sprop-parameter-sets=Z0LgFNsFglE=,aM4wpIA=;packetization-mode=1;max-br=320");
		fmtpMap.put(H264.name+Resulotion.D1.name, 
				"profile-level-id=42e014;sprop-parameter-sets=Z0LgHtsCwEkQ,aM4wpIA=;packetization-mode=1;max-br=704");
		fmtpMap.put(H264.name+Resulotion.VGA.name, 
				"profile-level-id=42E028;sprop-parameter-sets=J0LgKI1oCgPaEAAAAwAQAAADAPDxB6g=,KM4ySA==;packetization-mode=1;max-br=640");
		fmtpMap.put(H264.name+Resulotion.SVGA.name, 
				"profile-level-id=42E020;sprop-parameter-sets=J0LgII1oFgloQAAAAwBAAAAHg8QeoA==,KM4GSSA=;packetization-mode=1;max-br=800");

		fmtpMapSend.put(H264.name+Resulotion.QCIF.name, "profile-level-id=42080B;max-br=320");
		fmtpMapSend.put(H264.name+Resulotion.CIF.name, "profile-level-id=420815;max-br=320");
		fmtpMapSend.put(H264.name+Resulotion.D1.name, "profile-level-id=42081E;max-br=704");
		fmtpMapSend.put(H264.name+Resulotion.VGA.name, "profile-level-id=420828;max-br=640");
		fmtpMapSend.put(H264.name+Resulotion.SVGA.name, "profile-level-id=420820;max-br=800");
	}

	/**
	 * Returns null for any pair without an entry, such as H263 with any resolution.
	 */
	public static String getFmtp(VideoCodec codec, Resulotion resulotion){
		String key = codec.name+resulotion.name;
		return fmtpMap.get(key);
	}

	/**
	 * Uses the same key scheme as getFmtp but reads the send-side map.
	 */
	public static String getSendFmtp(VideoCodec codec, Resulotion resulotion){
		String key = codec.name+resulotion.name;
		return fmtpMapSend.get(key);
	}
}
