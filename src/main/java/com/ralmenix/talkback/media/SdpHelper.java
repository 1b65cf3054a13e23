/*
 * Builds and rewrites SDP session descriptions for calls, and turns a negotiated local and remote
 * pair into the parameter object handed to the native media layer. createOffer appends an audio
 * section on the session's media port and a video section two ports higher. createAnswer reads the
 * remote codecs and resolution, builds an offer from them, then mirrors the remote direction
 * attributes onto it with directionCompare. parseMediaParam extracts ports, addresses, payloads
 * and resolution from both sides, and getJniRemoteSdp trims the remote description down to the
 * chosen codecs. Hold and unhold rewrite direction attributes in place, and a static counter
 * spaces out port pairs between calls.
 */
package com.ralmenix.talkback.media;

import com.ralmenix.talkback.Settings;
import com.ralmenix.talkback.jni.PhoneParam;
import com.ralmenix.talkback.utils.Logger;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.zoolu.sdp.AttributeField;
import org.zoolu.sdp.MediaDescriptor;
import org.zoolu.sdp.MediaField;
import org.zoolu.sdp.SessionDescriptor;
import org.zoolu.sdp.TimeField;
import org.zoolu.tools.Parser;

/**
 * 提供SDP 协议的生成，方向的改变，方向的获取等功能
 */
public class SdpHelper {
	private static final String TAG = "SdpHelper";
	/**
	 * Shared by every genPortPair call across threads; its count picks the offset from the base
	 * port.
	 */
	private static AtomicInteger atomici = new AtomicInteger(0);

	public static final String VIDEO = "video";
	public static final String AUDIO = "audio";

	/**
	 * Direction attributes are written and looked up by these names as value-less attributes, such
	 * as a=sendonly.
	 */
	public static final String MODE_SEND_RECV = "sendrecv";
	public static final String MODE_SEND_ONLY = "sendonly";
	public static final String MODE_RECV_ONLY = "recvonly";
	public static final String MODE_INACTIVE = "inactive";

	// ---------------------------------------sdp 相关
	/**
	 * 初始化方式不自定义分辨率，使用默认分辨率
	 * @param ac 音频编码
	 * @param vc 视频编码
	 * @param session 媒体session 端口等信息
	 * @param audio 初始化Audio描述
	 * @param video 初始化Video描述
	 * @return
	 */
	public static SessionDescriptor createOffer(AudioCodec ac, VideoCodec vc,MediaSession session, boolean audio,boolean video) {
		// Passing null makes the video section fall back to Resulotion.getDefault().
		return createOffer(ac, vc, session, audio, video, null);
	}

	/**
	 * 根据参数生成sdp
	 * @param ac 音频编码
	 * @param vc 视频编码
	 * @param session 媒体session 端口等信息
	 * @param audio 初始化Audio描述
	 * @param video 初始化Video描述
	 * @param rs 自定义的分辨率
	 * @return
	 */
	public static SessionDescriptor createOffer(AudioCodec ac, VideoCodec vc,MediaSession session, boolean audio,boolean video, Resulotion rs) {
		Logger.d(TAG, "createOffer ()" + "initVideo:" + video + "vc:" + vc);
		// Origin, session name and connection are taken from the session; the TimeField is built
		// with no arguments.
		SessionDescriptor sdp = new SessionDescriptor(session.getO(),session.getS(),session.getC(),new TimeField());
		if (audio) {
			sdp = addAudioDescriptor(sdp, AUDIO, session.getMediaPort(),ac);
		}

		// Video sits two ports above audio: a media port of 4000 gives audio 4000 and video 4002.
		// This leaves each stream's odd neighbour free, following the usual RTP practice of
		// putting RTCP on port+1.
		if (video) {
			// A null rs falls back to the default, so createAnswer can pass its negotiated value
			// while plain offers pass none.
			Resulotion local_rs = rs != null ? rs : Resulotion.getDefault();
			// 影响分辨率：rs
			sdp = addVideoDescriptor(sdp, VIDEO,session.getMediaPort() + 2, vc, local_rs);
		}
		return sdp;
	}

	/**
	 * 根据对端sdp创建回应
	 * @param remote 对端的sdp
	 * @param session 本地的会话状态
	 * @param voiceOnly 只有声音，不要视频
	 * @return 答复的sdp
	 */
	public static SessionDescriptor createAnswer(SessionDescriptor remote,MediaSession session, boolean voiceOnly) {
		Logger.d(TAG, "createAnswer ()" + "voiceOnly:" + voiceOnly);
		MediaDescriptor audioDesc = null;
		boolean audio = false;
		boolean video = false;
		VideoCodec vc = null;
		Resulotion rs = null;
		AudioCodec ac = null;
		// Only sections the remote offered are answered; a missing section leaves its flag false,
		// so createOffer omits it.
		audioDesc = remote.getMediaDescriptor(AUDIO);
		if (audioDesc != null) {
			// The codec is chosen from the whole remote description. If none is found, a
			// RuntimeException carrying the remote SDP text is thrown and no answer is built.
			ac = AudioCodec.getCodec(remote);// 取设置参数
			if (ac == null) {
				throw new RuntimeException("Failed to get AUDIO CODEC: AVAILABLE : "+ remote);
			} else {
				audio = true;
			}
		}

		MediaDescriptor videoDesc = remote.getMediaDescriptor(VIDEO);
		if (videoDesc != null) {
			vc = VideoCodec.getCodec(remote);// 编码
			if (vc == null) {
				throw new RuntimeException("Failed to get VIDEO CODEC: AVAILABLE : "+ remote);
			} else {
				// Resolution is negotiated before the H264 swap below, so it is read from the fmtp
				// that matches the returned codec's payload number.
				rs = defineLocalH264Resulotion(vc, videoDesc);

				// For H264, the returned codec is replaced by VideoCodec.H264 with the returned
				// object's fmtp copied onto it. The answer is therefore built from that constant's
				// number, name and sample rate.
				if (vc.name.equals(VideoCodec.H264.name)) {
					// 如果是H264,保留对端的fmtp
					String fmtp = vc.fmtp;
					vc = VideoCodec.H264;
					vc.fmtp = fmtp;
				}
				video = true;
			}
		}
		// Each present section now carries exactly one codec; a present section cannot arrive here
		// with a null codec because the checks above throw.
		SessionDescriptor sdp = createOffer(ac, vc, session, audio, video, rs);
		// 和对端的方向进行比较，确定当前的方向
		sdp = directionCompare(sdp, remote);

		// voiceOnly keeps the video section but sets its port to 0, which rejects the stream in
		// SDP while keeping the same number of sections as the offer.
		MediaDescriptor mediaDescriptor = sdp.getMediaDescriptor(VIDEO);
		if (voiceOnly && mediaDescriptor != null) {// 只要声音不要视频,就把视频端口置为0
			MediaField media = mediaDescriptor.getMedia();
			media.setPort(0, 0);
		}
		return sdp;
	}

	/**
	 * @param self 本地的Sdp
	 * @param remote 对端的Sdp
	 * @return 按对端方向设置了方向的本地Sdp
	 */
	public static SessionDescriptor directionCompare(SessionDescriptor self,SessionDescriptor remote) {
		// Directions are mirrored: remote sendonly gives local recvonly and the reverse, while
		// sendrecv and inactive are copied unchanged.
		MediaDescriptor aomdout = remote.getMediaDescriptor(AUDIO);
		MediaDescriptor aoms = self.getMediaDescriptor(AUDIO);
		MediaDescriptor vomdout = remote.getMediaDescriptor(VIDEO);
		MediaDescriptor voms = self.getMediaDescriptor(VIDEO);

		// Only the first match, in the order inactive, sendonly, recvonly, sendrecv, is mirrored;
		// with none of them, no direction is added. Precondition: self must have a video section
		// whenever remote does, and createAnswer guarantees this.
		if (vomdout != null) {
			if (vomdout.getAttribute(MODE_INACTIVE) != null) {
				AttributeField af = new AttributeField(MODE_INACTIVE);
				voms.addAttribute(af);
			} else if (vomdout.getAttribute(MODE_SEND_ONLY) != null) {
				voms.addAttribute(new AttributeField(MODE_RECV_ONLY));
			} else if (vomdout.getAttribute(MODE_RECV_ONLY) != null) {
				voms.addAttribute(new AttributeField(MODE_SEND_ONLY));
			} else if (vomdout.getAttribute(MODE_SEND_RECV) != null) {
				voms.addAttribute(new AttributeField(MODE_SEND_RECV));
			}

			// A remote port of 0 means the peer rejected the stream, so the local section is
			// rejected as well.
			if (vomdout.getMedia().getPort() == 0) {
				voms.getMedia().setPort(0, 0);
			}
		}

		// Same mirroring for audio, with the same precondition that self has an audio section
		// whenever remote does.
		if (aomdout != null) {
			if (aomdout.getAttribute(MODE_INACTIVE) != null) {// 远端静音
				aoms.addAttribute(new AttributeField(MODE_INACTIVE));
			} else if (aomdout.getAttribute(MODE_SEND_ONLY) != null) {// 听远端声音
				aoms.addAttribute(new AttributeField(MODE_RECV_ONLY));
			} else if (aomdout.getAttribute(MODE_RECV_ONLY) != null) {// 发送声音
				aoms.addAttribute(new AttributeField(MODE_SEND_ONLY));
			} else if (aomdout.getAttribute(MODE_SEND_RECV) != null) {
				aoms.addAttribute(new AttributeField(MODE_SEND_RECV));
			}

			if (aomdout.getMedia().getPort() == 0) {// 端口号为0说明不 正常
				aoms.getMedia().setPort(0, 0);
			}
		}

		// self is modified in place; the return value is the same object.
		return self;
	}

	/**
	 * 设置sdp媒体描述中的Direct方向，调用后SDP中应该只存在一个方向
	 *
	 * @param sdp
	 * @param audio：AudioDescriptor
	 *            方向
	 * @param video：VideoDescriptor
	 *            方向
	 * @return 返回修改了方向后的SDP
	 */
	public static SessionDescriptor setMediaDirect(SessionDescriptor sdp, String audio, String video)
	{
		// The sdp is edited in place; new_sdp refers to the same object.
		SessionDescriptor new_sdp = sdp;
		MediaDescriptor vmd = sdp.getMediaDescriptor(VIDEO);
		MediaDescriptor amd = sdp.getMediaDescriptor(AUDIO);

		if (amd != null)
		{
			// removeDirect runs first so the added value becomes the single direction attribute.
			// Each string is used as an attribute name, in the same way as the MODE_ constants.
			amd.removeDirect();
			amd.addAttribute(new AttributeField(audio));
		}
		if (vmd != null)
		{
			vmd.removeDirect();
			vmd.addAttribute(new AttributeField(video));
		}

		return new_sdp;
	}

	/**
	 * 添加Vidoe描述到sdp描述集合
	 * */
	public static SessionDescriptor addVideoDescriptor(SessionDescriptor sdp,String mediaType, int portNum, VideoCodec vc, Resulotion rs) {
		// The format list and the attribute list are built in parallel. Each codec adds its
		// payload number to the m= line and an rtpmap plus fmtp pair; a codec numbered 96 named
		// H264 at 90000 would give rtpmap "96 H264/90000".
		Vector<String> mediaFormats = new Vector<String>();
		Vector<AttributeField> afvSend = new Vector<AttributeField>();

		// With no codec given, the default goes first so it is the preferred entry. Every other
		// known codec follows, and the default's number is skipped so it is not listed twice.
		if (vc == null) {// 未指定编码,使用全部编码
			vc = VideoCodec.getDefault();
			mediaFormats.add(String.valueOf(vc.number));
			afvSend.add(new AttributeField("rtpmap", String.format("%d %s/%d", vc.number, vc.name, vc.sample_rate)));
			afvSend.add(new AttributeField("fmtp", String.format("%d %s", vc.number, VideoCodec.getSendFmtp(vc, rs))));

			for (VideoCodec codec : VideoCodec.getCodecs()) {
				if (codec.number != vc.number) {
					mediaFormats.add(String.valueOf(codec.number));
					afvSend.add(new AttributeField("rtpmap", String.format("%d %s/%d", codec.number, codec.name,codec.sample_rate)));
					afvSend.add(new AttributeField("fmtp",String.format("%d %s", codec.number,VideoCodec.getSendFmtp(codec, rs))));
				}
			}
		} else {// 使用指定编码
			mediaFormats.add(String.valueOf(vc.number));
			afvSend.add(new AttributeField("rtpmap", String.format("%d %s/%d", vc.number, vc.name, vc.sample_rate)));
			afvSend.add(new AttributeField("fmtp", String.format("%d %s", vc.number, VideoCodec.getSendFmtp(vc, rs))));
		}
		// rs only affects the fmtp text produced by getSendFmtp; the m= line uses the RTP/AVP
		// profile.
		MediaField mediaField = new MediaField(mediaType, portNum, 0,"RTP/AVP", mediaFormats);
		sdp.addMedia(mediaField, afvSend);
		return sdp;
	}

	/** 添加Audio描述到sdp描述集合 */
	public static SessionDescriptor addAudioDescriptor(SessionDescriptor sdp,String mediaType, int portNum, AudioCodec ac) {
		Vector<String> mediaFormats = new Vector<String>();
		Vector<AttributeField> afvSend = new Vector<AttributeField>();

		// Same layout as video, except that audio codecs get only an rtpmap and no fmtp.
		if (ac == null) {// 未指定编码,使用全部编码
			ac = AudioCodec.getDefault();
			mediaFormats.add(String.valueOf(ac.number));
			afvSend.add(new AttributeField("rtpmap", String.format("%d %s/%d",
					ac.number, ac.name, ac.sample_rate)));

			for (AudioCodec codec : AudioCodec.getCodecs()) {
				if (codec.number != ac.number) {
					mediaFormats.add(String.valueOf(codec.number));
					afvSend.add(new AttributeField("rtpmap", String.format(
							"%d %s/%d", codec.number, codec.name,
							codec.sample_rate)));
				}
			}
		} else {// 使用指定编码
			mediaFormats.add(String.valueOf(ac.number));
			afvSend.add(new AttributeField("rtpmap", String.format("%d %s/%d",
					ac.number, ac.name, ac.sample_rate)));
		}

		// 所有音频都带上DTMF的telephone-event
		mediaFormats.add(String.valueOf(Settings.dtmf_avp));
		afvSend.add(new AttributeField("rtpmap", String.format("%d %s/%d",
				Settings.dtmf_avp, "telephone-event", 8000)));
		afvSend.add(new AttributeField("fmtp", String.format("%d 0-15",
				Settings.dtmf_avp)));
		// Asks for 20 ms packets; parseMediaParam reads the same attribute from the peer.
		afvSend.add(new AttributeField("ptime", "20"));

		MediaField mediaField = new MediaField(mediaType, portNum, 0, "RTP/AVP",mediaFormats);
		sdp.addMedia(mediaField, afvSend);
		return sdp;
	}

	/**
	 * 将sdp和本地的配置相结合，生成可被JNI解析的sdp
	 * @param localSdp 本地sdp
	 * @param remoteSdp 对端sdp
	 * @param first true时从对端sdp取payload，false时从本地sdp取
	 * @return JNI层传入参数
	 */
	public static PhoneParam parseMediaParam(int handle,String localSdp, String remoteSdp,
			boolean first) {
		// Both strings are parsed into new objects, so later changes, such as removing remote
		// sections, stay inside this method.
		SessionDescriptor remote = new SessionDescriptor(remoteSdp);
		SessionDescriptor local = new SessionDescriptor(localSdp);
		PhoneParam param = new PhoneParam();// 统一播放模块的参数
		param.handle = handle;
		// 媒体相关
		int localVideoPort = 0;
		int localAudioPort = 0;
		String localAddr;
		MediaDescriptor localVideoMd = local.getMediaDescriptor(VIDEO);
		MediaDescriptor localAudioMd = local.getMediaDescriptor(AUDIO);
		MediaDescriptor remoteVideoMd = remote.getMediaDescriptor(VIDEO);
		MediaDescriptor remoteAudioMd = remote.getMediaDescriptor(AUDIO);

		// The two skipString calls step over the first two tokens of the connection text, leaving
		// the address as the third.
		Parser p = new Parser(local.getConnection().toString());
		localAddr = p.skipString().skipString().getString();// Connection格式
															// IN IP4
															// 192.168.25.101
		// 本地
		if (localAudioMd != null) {
			localAudioPort = localAudioMd.getMedia().getPort();
			// Direction is taken only from local sections: getMediaDirect gives 0 for none and 3
			// for send and receive.
			param.audioDirect = getMediaDirect(localAudioMd);
		}
		if (localVideoMd != null) {
			localVideoPort = localVideoMd.getMedia().getPort();
			param.videoDirect = getMediaDirect(localVideoMd);
		}
		param.localSessionid = local.getOrigin().getSessionId();
		param.localIP = localAddr;
		param.localAudioPort = localAudioPort;
		param.localVideoPort = localVideoPort;
		
		
		// 远端
		String remoteAddr;
		int remoteAudioPort = 0;
		int remoteVideoPort = 0;
		p = new Parser(remote.getConnection().toString());
		remoteAddr = p.skipString().skipString().getString();

		// dtmfInband becomes 0 when the remote audio format list contains Settings.dtmf_avp, and 1
		// otherwise.
		if (remoteAudioMd != null) {
			// 是否dtmf-inband
			param.dtmfInband = isDtmfInband(remoteAudioMd);
			remoteAudioPort = remoteAudioMd.getMedia().getPort();
			AttributeField ptime = remoteAudioMd.getAttribute("ptime");
			if(ptime != null){
				String value = ptime.getAttributeValue();
				int time;
				try {
					// A missing or non-numeric value becomes -1.
					time = Integer.parseInt(value.trim());
				} catch (NumberFormatException e) {
					time = -1;
				}
				// Only positive multiples of 20 are kept. 40 sets packettime; 30 and -1 are logged
				// and dropped; 0 passes the modulo test but fails time > 0, so packettime keeps
				// its default.
				if(time % 20 != 0 ){
					printLog("packettime \u53c2\u6570\u9519\u8bef:" + time, 1);
				}else if(time > 0 ){
					param.packettime = time;
				}
			}
		}
		if (remoteVideoMd != null) {
			remoteVideoPort = remoteVideoMd.getMedia().getPort();
		}

		param.remoteSessionid = remote.getOrigin().getSessionId();
		param.remoteIP = remoteAddr;
		param.remoteAudioPort = remoteAudioPort;
		param.remoteVideoPort = remoteVideoPort;

		// 如果任意视频的两个端口有一个为0则视频不通,把本地的视频端口和远端的视频端口设为0
		if (param.remoteVideoPort <= 0 || param.localVideoPort <= 0) {
			param.remoteVideoPort = 0;
			param.localVideoPort = 0;
			remote.removeMediaDescriptor(VIDEO);
		}

		// 如果任意音频的两个端口有一个为0则音频不通,把本地的音频端口和远端的音频端口设为0
		if (param.remoteAudioPort <= 0 || param.localAudioPort <= 0) {
			param.localAudioPort = 0;
			param.remoteAudioPort = 0;
			remote.removeMediaDescriptor(AUDIO);
		}

		// The checks below use the port variables captured before zeroing, which apply the same
		// both-positive rule. When first, the remote's first listed format is used; otherwise
		// audio takes the local first format and video runs VideoCodec.getCodec on the remote
		// again.
		if (first) {
			// 对端和自己都有音频且端口不为零
			if (remoteAudioMd != null && localAudioPort > 0 && remoteAudioPort > 0) {
				// Integer.valueOf throws NumberFormatException if that entry is not numeric.
				param.audioPayload = Integer.valueOf(remoteAudioMd.getMedia().getFormatList().get(0));
			}

			if (remoteVideoMd != null && localVideoPort > 0 && remoteVideoPort > 0) {
				param.videoPayload = Integer.valueOf(remoteVideoMd.getMedia().getFormatList().get(0));
			}
		} else {
			if (localAudioMd != null && localAudioPort > 0 && remoteAudioPort > 0) {
				param.audioPayload = Integer.valueOf(localAudioMd.getMedia().getFormatList().get(0));
			}

			if (localVideoMd != null && localVideoPort > 0 && remoteVideoPort > 0) {
				param.videoPayload = VideoCodec.getCodec(remote).number;// 配置参数
			}
		}
		// 编码和分辨率,H264需要额外的函数根据Video的Attribute解析
		AudioCodec ac = AudioCodec.get(param.audioPayload);
		VideoCodec vc = VideoCodec.get(param.videoPayload);
		Resulotion rs = null;

		if (vc != null) {
			// Resolution is negotiated against the remote video section's fmtp and capped at the
			// local default in width. Its number, size, bitrate and frame rate are passed to the
			// native layer.
			rs = defineLocalH264Resulotion(vc, remoteVideoMd);
			// 如果存在视频编码，设置视频分辨率
			param.resulotion = rs.number;
			param.videoWidth = rs.width;
			param.videoHeight = rs.height;
			param.bitRate = rs.bitrate;
			param.frameRate = rs.framerate;
		}
		// 音频视频相关的协商结果结束

		param.spec = getJniRemoteSdp(remote, ac, vc, rs);
		
		return param;
	}

	/**
	 * 为JNI层生成只含指定编码的sdp
	 *
	 * @param remote
	 * @param ac
	 * @param vc
	 * @param rs
	 * @return
	 */
	private static String getJniRemoteSdp(SessionDescriptor remote, AudioCodec ac, VideoCodec vc, Resulotion rs) {
		String fmtp;
		// Payload numbers above 99 are rewritten as text to the H264 constant's number, in every
		// ":n" and in "RTP/AVP n". For example, 102 in "a=rtpmap:102" and "RTP/AVP 102" becomes
		// the H264 number.
		if (vc != null) {
			if (vc.number > 99) {
				String sdpStr = remote.toString();
				String number = String.valueOf(vc.number);// 动态payload type的编号
				String replaced = String.valueOf(VideoCodec.H264.number);// 原来的编号
				fmtp = vc.fmtp;
				sdpStr = sdpStr.replace(":" + number, ":" + replaced);
				sdpStr = sdpStr.replace("RTP/AVP " + number, "RTP/AVP " + replaced);
				// The text is parsed again, and vc becomes the H264 constant with the remote fmtp
				// reattached, so the filtering below matches the new number.
				remote = new SessionDescriptor(sdpStr);
				vc = VideoCodec.H264;
				vc.fmtp = fmtp;// 重设fmtp参数
			}
		}
		// 需要根据解析的ac,vc和rs进行音视频的RTP和Fmtp的过滤
		SessionDescriptor replaced = new SessionDescriptor(remote);
		MediaDescriptor rmd = remote.getMediaDescriptor(AUDIO);
		if (rmd != null) {
			MediaField md = rmd.getMedia();
			replaced.removeMediaDescriptor(AUDIO);
			boolean find = false;
			// The new m= line lists only the chosen audio payload and keeps the original port and
			// transport.
			MediaField newMd = new MediaField(md.getMedia(), md.getPort(), 0,md.getTransport(),
					String.valueOf(ac.number));
			Vector<AttributeField> avf = rmd.getAttributes();
			Iterator<AttributeField> iterator = avf.iterator();
			// rtpmap and fmtp entries for other payloads are removed through the iterator; other
			// attributes, such as ptime or direction, stay.
			while (iterator.hasNext()) {
				AttributeField af = iterator.next();
				if ("rtpmap".equals(af.getAttributeName())
						|| "fmtp".equals(af.getAttributeName())) {
					String string = af.getAttributeValue();
					// getPayloadType reads the leading number, so "8 PCMA/8000" gives 8.
					int num = getPayloadType(string);
					if (num == ac.number) {
						find = true;
					} else {
						iterator.remove();// 去除对应的avf
					}
				}
			}
			// find stays false when no rtpmap or fmtp names the chosen payload; an rtpmap is then
			// built from the codec's number, name and sample rate.
			if (!find) {// 如果未找到rtp和fmtp,加上
				AttributeField af = new AttributeField("rtpmap",String.format("%d %s/%d", ac.number, ac.name,ac.sample_rate));
				avf.add(af);
			}
			MediaDescriptor rmdNew = new MediaDescriptor(newMd,rmd.getConnection(), avf);
			replaced.addMediaDescriptor(rmdNew);
		}
		rmd = replaced.getMediaDescriptor(VIDEO);
		if (rmd != null) {
			MediaField md = rmd.getMedia();
			replaced.removeMediaDescriptor(VIDEO);
			boolean find = false;
			MediaField newMd = new MediaField(md.getMedia(), md.getPort(), 0,md.getTransport(),
					String.valueOf(vc.number));
			Vector<AttributeField> avf = rmd.getAttributes();
			Iterator<AttributeField> iterator = avf.iterator();

			// 对比协商结果和对端声明的fmtp，确定最终写入fmtp的分辨率
			String remoteTypeFmtp = "";
			Resulotion rsRemote = null;
			Resulotion fmtpRs = null;

			while (iterator.hasNext()) {
				AttributeField af = iterator.next();
				if ("rtpmap".equals(af.getAttributeName())
						|| "fmtp".equals(af.getAttributeName())) {
					String string = af.getAttributeValue();
					int num = getPayloadType(string);
					if (num == vc.number) {
						// 远端指定的分辨率
						if (num >= 96 && num <= 99 && ("fmtp").equals(af.getAttributeName())) {
							iterator.remove();// 移除该fmtp
							remoteTypeFmtp = af.getAttributeValue();
							rsRemote = getH264Resulotion(remoteTypeFmtp);
							if (rsRemote.name.equals(Resulotion.D1.name)&& rs.name.equals(Resulotion.VGA.name)) {
								fmtpRs = Resulotion.D1;
							} else {
								fmtpRs = rs;
							}
							find = true;
						}
					} else {
						iterator.remove();// 去除对应的avf
					}
				}
			}
			// find is set only when an fmtp was removed, so a replacement fmtp from
			// VideoCodec.getFmtp is added only in that case. The rtpmap for the payload stays as
			// the remote wrote it.
			if (find) {// 移除了对端的fmtp,按协商的分辨率重新加上
				AttributeField af = new AttributeField("fmtp",String.format("%d %s", vc.number,VideoCodec.getFmtp(vc, fmtpRs)));
				avf.add(af);

			}
			MediaDescriptor rmdNew = new MediaDescriptor(newMd,rmd.getConnection(), avf);
			replaced.addMediaDescriptor(rmdNew);
		}

		// A video section whose port is still 0 is left out of the native SDP entirely.
		rmd = replaced.getMediaDescriptor(VIDEO);
		if (rmd != null) {
			MediaField mf = rmd.getMedia();
			if (mf.getPort() == 0) {// 移除视频好了
				replaced.removeMediaDescriptor(VIDEO);
				printLog("\u79fb\u9664\u89c6\u9891\u4fe1\u606f");
			}
		}
		// This text becomes param.spec in parseMediaParam.
		String jniSdp = replaced.toString();
		printLog("JNI sdp:" + jniSdp);
		return jniSdp;
	}

	/**
	 * 是否保持
	 *
	 * @param sdp
	 * @return
	 */
	public static boolean isHold(SessionDescriptor sdp) {
		if (sdp.getConnection().getAddress().equals("0.0.0.0")) {// 远端声明不接收
			return true;
		} else if (sdp.toString().indexOf("sendonly") > -1) {// 本端声明不接收
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Spaces port pairs four apart from base. Each call advances the counter twice: with base
	 * 10000 and a fresh counter, the check reads 0, the offset reads 1, and the result is 10004;
	 * the next call gives 10012. Once the check reads above 1000, the counter resets and the
	 * offset starts again at 0.
	 */
	public static int genPortPair(int base) {
		int def = base;
		if (atomici.getAndIncrement() > 1000) {
			atomici.set(0);// 防止到最大值
		}

		int portPair = def + (atomici.getAndIncrement()) * 4;
		return portPair;
	}

	/**
	 * Returns 0 for a missing section, a port of 0 or an inactive attribute, and 3 for everything
	 * else, including recvonly and sendonly.
	 */
	public static int getMediaDirect(MediaDescriptor avmd) {
		if (avmd == null) {
			return 0;// 不接收也不发送
		}
		if (avmd.getMedia().getPort() == 0) {
			return 0;// 不接收也不发送
		}

		if (avmd.getAttribute(MODE_INACTIVE) != null) {
			return 0;// 不接收也不发送
		} else {
			if (avmd.getAttribute(MODE_RECV_ONLY) != null) {// 不发送

			} else if (avmd.getAttribute(MODE_SEND_ONLY) != null) {// 不接 收
			}
			return 3;// 发送和接收
		}
	}

	/**
	 * 解析本地的H264编码获取分辨率
	 *
	 * @param fmtp
	 *            对应的fmtp值
	 * @return 由编码得到的分辨率
	 */
	public static Resulotion getH264Resulotion(String fmtp) {
		// Reads the last two hex digits of profile-level-id, which are the level byte. The value
		// starts 17 characters after the match, and 21 to 22 skip the profile and constraint
		// digits: "profile-level-id=42e01f" yields "1f", which is 31.
		int start = fmtp.indexOf("profile-level-id=");
		// A value that is too short, or a pair that is not hex, falls back to the default
		// resolution.
		if (start < 0 || fmtp.length() < start + 23) {
			return Resulotion.getDefault();
		}
		String level = fmtp.substring(start + 21, start + 23);
		int levelNum;
		try {
			levelNum = Integer.parseInt(level, 16);
		} catch (NumberFormatException e) {
			return Resulotion.getDefault();
		}
		Resulotion rs;
		// Mapping: 0x28 gives VGA, 0x20 SVGA, up to 0x0b QCIF, 0x1e or above D1, and anything else
		// CIF. For example, 0x0d gives CIF and 0x1f gives D1.
		if (levelNum == 0x28) {
			rs = Resulotion.VGA;
			Logger.v(TAG, levelNum + "\u5206\u8fa8\u7387:" + rs.name);
		} else if (levelNum == 0x20) {
			rs = Resulotion.SVGA;
			Logger.v(TAG, levelNum + "\u5206\u8fa8\u7387:" + rs.name);
		} else if (levelNum <= 0xb) {
			rs = Resulotion.QCIF;
			Logger.v(TAG, levelNum + "\u5206\u8fa8\u7387:" + rs.name);
		} else if (levelNum >= 0x1e) {
			rs = Resulotion.D1;
			Logger.v(TAG, levelNum + "\u5206\u8fa8\u7387:" + rs.name);
		} else {
			rs = Resulotion.CIF;
			Logger.v(TAG, levelNum + "\u5206\u8fa8\u7387:" + rs.name);
		}
		return rs;
	}

	/**
	 * 和远端进行协商fmtp
	 *
	 * @param vc
	 * @param videoDesc
	 * @return
	 */
	public static Resulotion defineLocalH264Resulotion(VideoCodec vc, MediaDescriptor videoDesc) {
		// Takes the first fmtp whose leading payload number equals vc.number; if there is none,
		// the remote resolution is set to the local default. videoDesc must not be null.
		String fmtp = "";
		Vector<AttributeField> avfv = videoDesc.getAttributes();
		for (AttributeField af : avfv) {
			if (("fmtp").equals(af.getAttributeName())) {
				// 找到远端的fmtp
				String value = af.getAttributeValue();
				int payloadType = getPayloadType(value);
				if (payloadType == vc.number) {// 对应编码的fmtp
					fmtp = value;
					break;
				}
			}
		}
		Resulotion rs = Resulotion.getDefault();// 本地指定的default
		Resulotion rsRemote;
		if (!"".equals(fmtp)) {
			rsRemote = getH264Resulotion(fmtp);
		} else {
			rsRemote = rs;
		}
		Logger.d(TAG, "\u5bf9\u7aef\u6307\u5b9a\u7684fmtp\uff1a" + fmtp);
		Logger.d(TAG, "\u5bf9\u7aef\u6307\u5b9a\u7684\u5206\u8fa8\u7387\u4e3a\uff1a" + rsRemote.name);
		Logger.d(TAG, "\u672c\u5730\u6307\u5b9a\u7684\u5206\u8fa8\u7387\u4e3a\uff1a" + rs.name);
		// Only width is compared and the narrower one wins, so the result is never wider than the
		// local default; a remote asking for more keeps the default.
		if (rs.width > rsRemote.width) {
			Logger.d(TAG, "\u534f\u5546\u7ed3\u679c\u5206\u8fa8\u7387:" + rsRemote.name);
			rs = rsRemote;
		} else {
			Logger.d(TAG, "\u534f\u5546\u7ed3\u679c\u5206\u8fa8\u7387:" + rs.name);
		}
		return rs;
	}

	/**
	 * 转sdp sendrecv改为sendonly
	 *
	 * @param sdp
	 * @return
	 */
	public static String toHold(SessionDescriptor sdp){
		Vector<MediaDescriptor> mediaDescriptors = sdp.getMediaDescriptors();
		// Each section is edited in place. The first direction attribute found becomes sendonly,
		// an existing sendonly is left alone, and sendonly is appended when there is none; the
		// loop breaks after the first direction attribute.
		for (MediaDescriptor mediaDescriptor : mediaDescriptors) {
			if(mediaDescriptor == null)continue;
			Vector<AttributeField> avf = mediaDescriptor.getAttributes();
			boolean needAddSendonly = true;
			Iterator<AttributeField> i = avf.iterator();
			while (i.hasNext()) {
				AttributeField af = i.next();
				String attributeName = af.getAttributeName();
				if (SdpHelper.MODE_INACTIVE.equals(attributeName)) {
					af.setAttributeName(SdpHelper.MODE_SEND_ONLY);
					needAddSendonly = false;
					break;
				}else if (SdpHelper.MODE_RECV_ONLY.equals(attributeName)) {
					af.setAttributeName(SdpHelper.MODE_SEND_ONLY);
					needAddSendonly = false;
					break;
				}else if (SdpHelper.MODE_SEND_RECV.equals(attributeName)) {
					af.setAttributeName(SdpHelper.MODE_SEND_ONLY);
					needAddSendonly = false;
					break;
				}else if (SdpHelper.MODE_SEND_ONLY.equals(attributeName)) {
					needAddSendonly = false;
					break;
				}
			}
			if(needAddSendonly){
				AttributeField recvonly = new AttributeField(SdpHelper.MODE_SEND_ONLY );
				mediaDescriptor.addAttribute(recvonly );
			}
		}
		
		// The returned text reflects the edits, which the caller's object now also carries.
		String string = sdp.toString();
		Logger.d(TAG, string);
		return string;
	}

	/**
	 * 转sdp sendonly改为sendrecv
	 *
	 * @param sdp
	 * @return
	 */
	public static String toUnhold(SessionDescriptor sdp){
		Vector<MediaDescriptor> mediaDescriptors = sdp.getMediaDescriptors();
		// Mirror of toHold: the first direction attribute becomes sendrecv, or sendrecv is
		// appended when there is none.
		for (MediaDescriptor mediaDescriptor : mediaDescriptors) {
			if(mediaDescriptor == null)continue;
			Vector<AttributeField> avf = mediaDescriptor.getAttributes();
			boolean needAddRecvonly = true;
			Iterator<AttributeField> i = avf.iterator();
			while (i.hasNext()) {
				AttributeField af = i.next();
				String attributeName = af.getAttributeName();
				if (SdpHelper.MODE_INACTIVE.equals(attributeName)) {
					af.setAttributeName(SdpHelper.MODE_SEND_RECV);
					needAddRecvonly = false;
					break;
				}
				if (SdpHelper.MODE_RECV_ONLY.equals(attributeName)) {
					af.setAttributeName(SdpHelper.MODE_SEND_RECV);
					needAddRecvonly = false;
					break;
				}
				if (SdpHelper.MODE_SEND_ONLY.equals(attributeName)) {
					af.setAttributeName(SdpHelper.MODE_SEND_RECV);
					needAddRecvonly = false;
					break;
				}
				if (SdpHelper.MODE_SEND_RECV.equals(attributeName)) {
					needAddRecvonly = false;
					break;
				}
			}
			
			if(needAddRecvonly){
				AttributeField recvonly = new AttributeField(SdpHelper.MODE_SEND_RECV );
				mediaDescriptor.addAttribute(recvonly );
			}
		}
		String string = sdp.toString();
		Logger.d(TAG, string);
		return string;
	}
	
	/**
	 * 禁用视频
	 *
	 * @param sdp
	 * @return
	 */
	public static SessionDescriptor disableVideo(SessionDescriptor sdp) {
		// Port 0 keeps the video section but marks it rejected; the same object is returned.
		MediaDescriptor videoDesc = sdp.getMediaDescriptor(VIDEO);
		if (videoDesc != null) {
			MediaField md = videoDesc.getMedia();
			md.setPort(0, 0);
		}
		return sdp;

	}
	
	/**
	 * 是否能视频
	 * @param sdp
	 * @return
	 */
	public static boolean hasVideo(String sdp){
		// Video counts only with a positive port and no inactive attribute; sendonly or recvonly
		// still count.
		SessionDescriptor rsdp = new SessionDescriptor(sdp);
		MediaDescriptor videoDesc = rsdp.getMediaDescriptor(VIDEO);
		if(videoDesc != null){
			MediaField md = videoDesc.getMedia();
			int port = md.getPort();
			return port > 0 && videoDesc.getAttribute(MODE_INACTIVE) == null;				
		}
		return false;
	}
	
	/**
	 * 是否能视频
	 * @param rsdp
	 * @return
	 */
	public static boolean hasVideo(SessionDescriptor rsdp){
		// Same test as the String overload, on an already parsed description.
		MediaDescriptor videoDesc = rsdp.getMediaDescriptor(VIDEO);
		if(videoDesc != null){
			MediaField md = videoDesc.getMedia();
			int port = md.getPort();
			return port > 0 && videoDesc.getAttribute(MODE_INACTIVE) == null;				
		}
		return false;
	}

	/**
	 * Parses the text before the first space, or the whole value when there is no space;
	 * non-numeric input gives -1.
	 */
	private static int getPayloadType(String value) {
		int end = value.indexOf(" ");
		String type = end >= 0 ? value.substring(0, end) : value;
		try {
			return Integer.parseInt(type);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Returns 0 when any numeric format equals Settings.dtmf_avp, and 1 otherwise; non-numeric
	 * entries are skipped by the empty catch.
	 */
	private static int isDtmfInband(MediaDescriptor rMediaDesc) {
		int dtmfInband = 1;// 默认是inband
		Vector<String> mfv = rMediaDesc.getMedia().getFormatList();
		for (String pt : mfv) {
			try {
				int ptNum = Integer.parseInt(pt);
				if (ptNum == Settings.dtmf_avp) {// 使用rtp payloadtype negotiated
													// dtmf
					dtmfInband = 0;
					break;
				}
			} catch (NumberFormatException e) {
			}
		}
		return dtmfInband;
	}

	/**
	 * 用于打印log
	 * @param msg
	 */
	static void printLog(String msg) {
		printLog(msg, 1);
	}
	
	/**
	 * level does not change the output; every message goes to Logger.v.
	 */
	static void printLog(String msg, int level) {
		Logger.v(TAG, msg );
	}
}
