package com.ralmenix.codec.sdp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses SDP text and edits the parsed media sections.
 */
public class SdpParser {
	private static final String TAG = "e";

	/**
	 * Splits on CRLF only. Lines before the first m= line are kept verbatim. The first m= line
	 * hands the rest of the text to parseMediaSection.
	 */
	public static SessionDescription2 parse(String sdpSource) throws SdpException {
		SessionDescription2 sdp = new SessionDescription2();
		String[] lines = sdpSource.split("\r\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];

			if (line.startsWith("m=")) {
				parseMediaSection(sdp, lines, i);
				break;
			} else {
				sdp.getSessionLines().add(line);
			}
		}
		return sdp;
	}

	/**
	 * Recurses once per m= line. The last section is added first, and each earlier one is inserted
	 * at index 0, which restores document order.
	 */
	private static void parseMediaSection(SessionDescription2 sdp, String[] lines, int i) throws SdpException {
		i++;
		// i was advanced past the m= line, so i - 1 is that line.
		String medialine = lines[i - 1];

		ArrayList<String> extraLines = new ArrayList<>();
		ArrayList<String> attributes = new ArrayList<>();

		MediaDescription mediaLine = parseMediaLine(medialine);
		MediaSection section = new MediaSection();
		section.setMediaLine(mediaLine);
		section.setExtraLines(extraLines);
		section.setAttributes(attributes);


		while (i < lines.length) {
			String line = lines[i];

			if (line.startsWith("m=")) {
				parseMediaSection(sdp, lines, i);
				break;
			} else if (line.startsWith("a=")) {
				extraLines.add(line);
			} else {
				attributes.add(line);
			}
			i++;
		}

		sdp.getMediaList().add(0, section);

		// Matching is case sensitive. With two audio sections, the earlier one is set last, so it
		// wins.
		if ("audio".equals(mediaLine.mediaType)) {
			sdp.setAudioMedia(section);
		} else if ("video".equals(mediaLine.mediaType)) {
			sdp.setVideoMedia(section);
		}

	}

	/**
	 * Example: "m=video 5004/2 RTP/AVP 96" gives type video, port 5004, port count 2, formats
	 * [96]. Fewer than 3 tokens throws SdpException. A non-numeric port throws
	 * NumberFormatException.
	 */
	public static MediaDescription parseMediaLine(String value) throws SdpException {
		MediaDescription ret = new MediaDescription();
		String line = value;
		String[] mediaParts = line.split(" ");
		if (mediaParts.length < 3) {
			throw new SdpException("media field incomplete");
		}

		ret.setMediaType(mediaParts[0].replace("m=", ""));
		String item = mediaParts[1];
		if (item.indexOf("/") > -1) {
			String[] portValue = item.split("/");
			ret.setPort(Integer.parseInt(portValue[0]));
			ret.setPortCount(Integer.parseInt(portValue[1]));
		} else {
			ret.setPort(Integer.parseInt(item));
		}

		ret.setProtocolChecked(mediaParts[2]);

		Vector<String> formats = new Vector<String>();
		for (int i = 3; i < mediaParts.length; i++) {
			formats.add(mediaParts[i]);
		}

		ret.setFormats(formats);
		return ret;
	}

	/**
	 * The bitRate argument is written as the ptime value. The first a=ptime line is replaced, or
	 * one is appended. Returns false only when there is no audio section.
	 */
	public static boolean setPtime(SessionDescription2 sdp, int bitRate) {
		MediaSection audioMedia = sdp.getAudioMedia();
		if (audioMedia == null) {
			return false;
		}

		ArrayList<String> extraLines = audioMedia.getExtraLines();
		for (String line : extraLines) {
			if (line.startsWith("a=ptime")) {
				extraLines.set(extraLines.indexOf(line), "a=ptime:" + bitRate);
				return true;
			}
		}

		extraLines.add("a=ptime:" + bitRate);

		return true;
	}

	/**
	 * Moves the payload type of the given codec to the front of the media
	 * format list.
	 *
	 * @param s1 parsed session description
	 * @param codecfilter codec name as it appears in the a=rtpmap line
	 * @param bAudio true for the audio section; false for the video section
	 */
	public static void prioritizeCodec(SessionDescription2 s1, String codecfilter, boolean bAudio) {

		MediaSection ms = null;

		if (bAudio) {
			ms = s1.getAudioMedia();
		} else {
			ms = s1.getVideoMedia();
		}

		if (ms == null) {
			return;
		}

		// find correct payload list according to codecfilter
		String payload = findRtpmapPayload(ms, codecfilter);
		if (payload == null) {
			System.out.println("No rtpmap for " + codecfilter);
			return;
		}
		System.out.println("Found " + codecfilter + " rtpmap " + payload);

		// remove the payload from the format list and put it in front
		Vector<String> formatVector = ms.getMediaLine().getFormats(false);
		if (formatVector != null) {
			// remove drops the first equal entry, so the payload is never listed twice. A payload
			// missing from the m= line is still added in front.
			formatVector.remove(payload);
			formatVector.add(0, payload);
		}
	}

	/**
	 * Finds the payload type of a codec from a line of the form
	 * a=rtpmap:payload codecname/clock rate
	 *
	 * @param ms media section to search
	 * @param codecName codec name to look for
	 * @return the payload type, or null if there is no matching rtpmap line
	 */
	private static String findRtpmapPayload(MediaSection ms, String codecName) {
		if (ms == null) {
			System.out.println("no MediaDescription ");
			return null;
		}
		String payload = null;

		// codecName becomes pattern text, so characters such as '.' or '+' act as regex syntax.
		String rtpmapRegex = "^a=rtpmap:(\\d+) " + codecName + "(/\\d+)+[" + "\r]?$";

		Pattern rtpmapPattern = Pattern.compile(rtpmapRegex);
		Matcher matcher;
		for (String line : ms.getExtraLines()) {
			matcher = rtpmapPattern.matcher(line);
			if (matcher.matches()) {
				payload = matcher.group(1);
				break;
			}

		}

		if (payload == null) {
			System.out.println("No rtpmap for " + codecName);
			return null;
		}
		return payload;
	}

	/**
	 * Appends attributeName=attributeValue to the fmtp line of the codec's
	 * payload, or adds a new fmtp line if there is none. For example:
	 * 
	 * <pre>
	 *   setFmtpParameter(s1, "h264", true, "packet-mode", "0")
	 * </pre>
	 * 
	 * @param codcName name of the codec you are going to make change
	 * @param isAudioOrVideo true for video; false for audio
	 * @param attributeName name of the attribute under codec
	 * @param attributeValue value of attrubte name under codec
	 */
	public static void setFmtpParameter(SessionDescription2 s1, String codcName, boolean isAudioOrVideo,
			String attributeName, String attributeValue) {

		MediaSection ms = null;
		if (isAudioOrVideo) {
			ms = s1.getVideoMedia();
		} else {
			ms = s1.getAudioMedia();
		}

		if (ms == null) {
			System.out.println("no MediaDescription");
			return;
		}

		String payload = findRtpmapPayload(ms, codcName);
		if (payload == null) {
			System.out.println("No rtpmap for " + codcName);
			return;
		}

		// The trailing space keeps payload 9 from matching "a=fmtp:96 ...".
		String fmtpPrefix = "a=fmtp:" + payload + " ";
		boolean found = false;
		for (int i = 0; i < ms.getExtraLines().size(); i++) {
			String fmtpLine = ms.getExtraLines().get(i);

			if (!fmtpLine.startsWith(fmtpPrefix)) {
				continue;
			}

			// Does not check for an existing name; setting the same name twice appends it twice.
			fmtpLine += ";" + attributeName + "=" + attributeValue;
			ms.getExtraLines().set(i, fmtpLine);
			System.out.println("update  SDP line:" + fmtpLine);

			found = true;
			break;
		}

		if (!found) {
			String fmtpLine = "a=fmtp:" + payload + " " + attributeName + "=" + attributeValue;
			ms.getExtraLines().add(fmtpLine);
			System.out.println("Add SDP line: " + fmtpLine);
		}

	}

	/**
	 * For example, set previous direction for audio and video both "sendonly"
	 * to "recvonly", and previous direction "recvonly" to "sendonly"
	 */
	public static void reverseDirections(SessionDescription2 s1) {
		flipDirection(s1.getAudioMedia());
		flipDirection(s1.getVideoMedia());
	}

	/**
	 * Removes only the first video line mentioning the orientation extension.
	 */
	public static void removeVideoOrientation(SessionDescription2 s1) {
		MediaSection ms = s1.getVideoMedia();
		if (ms == null)
			return;
		for (int i = 0; i < ms.getExtraLines().size(); i++) {
			String line = ms.getExtraLines().get(i);
			// Every extraLines entry starts with "a=", so this strips that prefix.
			String stemp = line.substring(2);
			int position = stemp.indexOf("urn:3gpp:video-orientation");
			if (position > -1) {
				ms.getExtraLines().remove(i);
				break;
			}
		}

		return;
	}

	/**
	 * Works on the audio section only and removes only the first line containing "extmap".
	 */
	public static void removeExtmap(SessionDescription2 s1) {
		MediaSection ms = s1.getAudioMedia();
		if (ms == null)
			return;
		for (int i = 0; i < ms.getExtraLines().size(); i++) {
			String line = ms.getExtraLines().get(i);
			String stemp = line.substring(2);
			int position = stemp.indexOf("extmap");
			if (position > -1) {
				ms.getExtraLines().remove(i);
				break;
			}
		}

		return;
	}

	/**
	 * Only the first sendonly or recvonly line is changed. sendrecv and inactive stay as they are.
	 */
	private static void flipDirection(MediaSection m) {
		if (m == null)
			return;

		// set only when 'sendonly' was turned into 'recvonly'; the ssrc lines
		// are then removed
		boolean isFlipped = false;
		for (int i = 0; i < m.getExtraLines().size(); i++) {

			String line = m.getExtraLines().get(i);
			String stemp = line.substring(2);
			// sendonly -> recvonly
			if (stemp.startsWith("sendonly")) {
				isFlipped = true;
				m.getExtraLines().set(i, "a=recvonly");
				break;

				// recvonly -> sendonly
			} else if (stemp.startsWith("recvonly")) {
				m.getExtraLines().set(i, "a=sendonly");
				break;
			}
		}

		if (isFlipped) {
			// Iterator removal avoids a ConcurrentModificationException while deleting during
			// traversal.
			for (Iterator<String> it = m.getExtraLines().iterator(); it.hasNext();) {
				String line = it.next();
				if (line.startsWith("a=ssrc")) {
					it.remove();
				}
			}
		}
	}

}
