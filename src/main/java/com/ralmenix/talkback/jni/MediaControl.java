/*
 * Runs one live audio/video session through the WebRTC voice and video engines behind
 * ViEAndroidJavaAPI, held in a lazily created singleton whose fields are shared by every call.
 * Callers store a Context with init, register a PhoneParam per handle with setPhoneParam,
 * optionally hand over LinearLayout containers for the local and remote views, then call start.
 * start creates both engines, copies the parameters into fields through parsePhoneParam, opens the
 * voice channel, and then opens a video channel tied to it with renderers and camera. stop uses
 * the started, running and created flags to decide which teardown calls apply. Orientation updates
 * reach compensateCameraRotation, which rotates the camera image.
 */
package com.ralmenix.talkback.jni;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.ralmenix.talkback.utils.Logger;

import org.webrtc.videoengine.ViERenderer;
import org.webrtc.videoengineapp.ViEAndroidJavaAPI;

/**
 * 此类提供直播流的接口
 */
@TargetApi(9) public class MediaControl {
	public static final int CHANNEL_ALL = 0; 			// 所有
	public static final int CHANNEL_AUDIO_MIC= 1; 	  	// 麦克
	public static final int CHANNEL_VIDEO_CAMERA = 2; 	// 摄像头
	public static final int CHANNEL_AUDIO_SINK = 3;   	// 扬声器
	public static final int CHANNEL_VIDEO_SINK = 4;	 	// 显示

	private static final String TAG = "MediaControl";
	/**
	 * params is indexed directly by handle, so only handles 0 to 2 fit; any other handle throws
	 * ArrayIndexOutOfBoundsException in setPhoneParam or start.
	 */
	private final int MAX_HANDLE = 3;
	private static MediaControl instance;
	private PhoneParam[] params = new PhoneParam[MAX_HANDLE];
	/**
	 * Set at the top of start, before any step can fail, and cleared by stop, so stop must run
	 * before start can be tried again.
	 */
	private boolean started = false;//表示此会话是否已经开始
	
	/**
	 * Chooses how start draws remote video: OPENGL and SURFACE call ViERenderer.CreateRenderer
	 * with true or false, and MEDIACODEC hands a plain SurfaceView to the engine's external
	 * decoder renderer.
	 */
	public enum RenderType
	{
		OPENGL,
		SURFACE,
		MEDIACODEC
	}
	
	private LinearLayout mLlRemoteSurface = null;
	private LinearLayout mLlLocalSurface = null;
	private static Context context = null;
	private ViEAndroidJavaAPI vieAndroidAPI = null;
	private SurfaceView remoteSurfaceView = null;
	private SurfaceView localSurfaceView = null;
	private int cameraId;
	private int channel = -1; 
	/**
	 * Handed to the video engine's CreateChannel to tie video to voice; it stays -1 when voice is
	 * off or its channel could not be created.
	 */
	private int voiceChannel = -1;
	private boolean viERunning = false;
	private boolean viECreated = false;
	private boolean voERunning = false;
	private boolean enableTrace = false;

	// Video
	private boolean enableVideoSend = true;
	private boolean enableVideoReceive = true;
	private boolean enableVideo = true;
	private boolean enableVoice = true;
	private String remoteIp = "";
	/**
	 * Static, so these values outlive a session; after parsePhoneParam bitRate is in kbit/s.
	 */
	private static int receiveFrameRate = 30;
	private static int sendFrameRate = 30;
	private static int bitRate = 500;
	private int codecType = -1;
	private int codecSizeWidth = -1;
	private int codecSizeHeight = -1;
	private int receivePortVideo = -1; // 接收
	private int destinationPortVideo = -1; // 发送
	private boolean enableNack = true;

	// Voice
	private int voiceCodecType = -1;
	private int receivePortVoice = -1;
	private int destinationPortVoice = -1;
	private boolean enableAGC = false;
	private boolean enableAECM = true;
	private boolean enableNS = true;
	private boolean enableSpeaker = true;
	/**
	 * switchMic passes the current value to the engine and then flips it, so the first call sends
	 * true.
	 */
	private boolean enableMute = true;
	private int sendPlayload = -1;
	/**
	 * Speaker volume on a 0 to 255 scale, derived from the system voice-call volume in
	 * startVoiceEngine.
	 */
	private int volumeLevel = 255;
	
	private boolean usingFrontCamera=true;
	
	RenderType renderType = RenderType.OPENGL;
	// 按摄像头朝向(后置 0, 前置 1)保存的安装角度
	private int [] cameraOrientations = new int[] { -1, -1 };
	
	/**
	 * Must run before start, because the context is used to build the engine API, renderers and
	 * the audio service.
	 */
	static public void init(Context context){
		MediaControl.context = context;
	}
	public static MediaControl getInstance(){
		if(instance == null){
			instance = new MediaControl();
		}
		return instance;
	}

	public void createHandle(int handle){
	}
	public void closeHandle(int handle){
	}
	
	/**
	 * A later call with the same handle replaces the earlier parameters.
	 */
	public void setPhoneParam(PhoneParam phoneParam){
		params[phoneParam.handle] = phoneParam;
	}
	
	/**
	 * Needs vieAndroidAPI already created, which start ensures before calling it. Example:
	 * audioPayload 8, audioDirect 1, videoPayload -1 leaves voice on, video off and speaker off.
	 */
	public void parsePhoneParam(PhoneParam param){
		// 音频负载小于0或音频方向为0时不开启音频，视频同理
		enableVoice = true;
		enableVideo = true;
		enableSpeaker = true;
		enableMute = true;
		
		Log.d(TAG, "parsePhoneParam()");
		Log.d(TAG, "param.audioDirect:"+param.audioDirect);
		Log.d(TAG, "param.audioPayload:"+param.audioPayload);
		Log.d(TAG, "param.bitRate:"+param.bitRate);
		Log.d(TAG, "param.frameRate:"+param.frameRate);
		Log.d(TAG, "param.handle:"+param.handle);
		Log.d(TAG, "param.localAudioPort:"+param.localAudioPort);
		Log.d(TAG, "param.localIP:"+param.localIP);
		Log.d(TAG, "param.localVideoPort:"+param.localVideoPort);
		Log.d(TAG, "param.mode:"+param.mode);
		Log.d(TAG, "param.remoteAudioPort:"+param.remoteAudioPort);
		Log.d(TAG, "param.remoteIP:"+param.remoteIP);
		Log.d(TAG, "param.remoteVideoPort:"+param.remoteVideoPort);
		Log.d(TAG, "param.videoDirect:"+param.videoDirect);
		Log.d(TAG, "param.videoHeight:"+param.videoHeight);
		Log.d(TAG, "param.videoPayload:"+param.videoPayload);
		Log.d(TAG, "param.videoWidth:"+param.videoWidth);
		
		
		if(param.audioPayload < 0 || param.audioDirect == 0){
			enableVoice = false;
		}
		// An audio-only session also turns the speaker off, so startVoiceEngine routes audio with
		// the loudspeaker disabled.
		if(param.videoPayload < 0 || param.videoDirect == 0){
			enableVideo = false;
			enableSpeaker = false;
		}
		
		sendPlayload = param.videoPayload;
		receivePortVoice = param.localAudioPort;
		receivePortVideo = param.localVideoPort;
		remoteIp = param.remoteIP;
		destinationPortVoice = param.remoteAudioPort;
		destinationPortVideo = param.remoteVideoPort;
		
		// Converts bit/s to kbit/s with integer division: 512000 gives 512, and 500999 gives 500.
		bitRate = param.bitRate/1000;
		sendFrameRate = param.frameRate;
		
		receiveFrameRate = param.frameRate;
		
		codecSizeWidth = param.videoWidth;
		codecSizeHeight = param.videoHeight;
		
		// Mode 99 forces voice off even when the audio payload and direction allow it.
		if(param.mode == 99){
			enableVoice = false;
		}

		// Picks the first engine codec whose description contains H264; if none matches, codecType
		// keeps its earlier value, which is -1 only before any session.
		if(enableVideo){
			String[] cs = vieAndroidAPI.GetCodecs();
			Logger.d(TAG, "mVideoCodecsStrings len:"+cs.length);
			for(int i=0;i<cs.length;i++){
				if(cs[i].contains("H264")){
					this.codecType = i;
					break;
				}
			}
			Log.d(TAG, "set video codecType:"+this.codecType);
		}
		if(enableVoice){
			String[] cs = vieAndroidAPI.VoE_GetCodecs();
			for(int i=0;i<cs.length;i++){
				// Matches the voice codec by its text, e.g. payload 8 looks for the first entry
				// containing "type:8".
				if(cs[i].contains("type:"+param.audioPayload)){
					this.voiceCodecType = i;
					break;
				}
			}
			Log.d(TAG, "set voice CodecType:"+this.voiceCodecType);
		}
	}
	public void prepare(int handle){
	}
	/**
	 * Returns -1 when already started or when engine creation or init fails; otherwise it returns
	 * EnableNACK's result, or 0 when video is disabled.
	 */
	public int start(int handle){
		if(started){
			Log.d(TAG, "can not start again, stop first");
			return -1;
		}
		started = true;
		
		Log.d(TAG, "start()");
		// Reset so the first rotation computed in this session always reaches the engine.
		lastDisplayOrientation = -1;
		
		// APIs
		if (vieAndroidAPI == null) {
			vieAndroidAPI = new ViEAndroidJavaAPI(context);
		}
		// The voice engine is created before the video engine because the voice channel must exist
		// before the video CreateChannel call that links to it.
		if(setupVoE() < 0){
			return -1;
		}
		if(vieAndroidAPI.GetVideoEngine() < 0){
			return -1;
		}
		// Set right after engine creation so stop still terminates the video engine when Init
		// fails.
		viECreated = true;
		if(vieAndroidAPI.Init(enableTrace) < 0){
			return -1;
		}
		
		// A handle never given to setPhoneParam yields null here and fails in parsePhoneParam's
		// logging.
		PhoneParam param = params[handle];
		parsePhoneParam(param);

		// Voice Engine
		if(enableVoice){
			// startVoiceEngine's result is ignored; on failure voiceChannel stays -1 and is passed
			// to CreateChannel.
			startVoiceEngine();
		}
		
		// Video Engine
		int ret = 0;
		if(enableVideo){
			// Read before the camera starts so compensateCameraRotation below has the mounting
			// angles.
			populateCameraOrientations();
			
			
			if(enableVideoSend){
				localSurfaceView = ViERenderer.CreateLocalRenderer(context);
			}

			channel = vieAndroidAPI.CreateChannel(voiceChannel);
			vieAndroidAPI.SetLocalReceiver(channel, receivePortVideo);
			vieAndroidAPI.SetSendDestination(channel, destinationPortVideo,
					remoteIp);

			if (enableVideoReceive) {
				// Render设置
				if(renderType == RenderType.OPENGL){
					Log.v(TAG, "Create OpenGL Render");
					remoteSurfaceView = ViERenderer.CreateRenderer(context, true);
				}else if(renderType == RenderType.SURFACE){
					Log.v(TAG, "Create SurfaceView Render");
					remoteSurfaceView = ViERenderer.CreateRenderer(context, false);
				}else if(renderType == RenderType.MEDIACODEC){
					Log.v(TAG, "Create MediaCodec Decoder/Renderer");
					remoteSurfaceView = new SurfaceView(context);
				}
				// Without a remote container the renderer is still created and wired to the
				// channel, just not shown.
				if(mLlRemoteSurface!=null){
					mLlRemoteSurface.addView(remoteSurfaceView);
				}
				
				// Remote Render设置
				if(renderType == RenderType.MEDIACODEC){
					vieAndroidAPI.SetExternalMediaCodecDecoderRenderer(channel, remoteSurfaceView);
				}else{
					vieAndroidAPI.AddRemoteRenderer(channel, remoteSurfaceView);
				}
				
				// 接收设置
				vieAndroidAPI.SetReceiveCodec(channel, codecType,
						bitRate, codecSizeWidth, codecSizeHeight,
						receiveFrameRate, 99);
				vieAndroidAPI.StartRender(channel);
				vieAndroidAPI.StartReceive(channel);
			}
			
			if (enableVideoSend) {
				vieAndroidAPI.SetSendCodec(channel, codecType,
						bitRate, codecSizeWidth, codecSizeHeight,
						sendFrameRate,sendPlayload);

				// 打开相机
				int camera_ret = vieAndroidAPI.StartCamera(channel,usingFrontCamera?1:0);
				if (camera_ret >= 0) {
					cameraId = camera_ret;
				}

				// 开启发送
				vieAndroidAPI.StartSend(channel);
			}
			// PLI and NACK are enabled whether or not sending or receiving is on.
			vieAndroidAPI.EnablePLI(channel, true);
			ret = vieAndroidAPI.EnableNACK(channel, enableNack);
			
			// 本地显示
			if(enableVideoSend && mLlLocalSurface!= null){
				// Media-overlay Z order lets the local preview draw above the remote video
				// surface.
				localSurfaceView.setZOrderMediaOverlay(true);
				mLlLocalSurface.addView(localSurfaceView);
				localSurfaceView.setZOrderMediaOverlay(true);
				localSurfaceView.bringToFront();
			}
			
			// Must be set before compensateCameraRotation, which only calls SetRotation while
			// video is running.
			viERunning = true;
			if(enableVideoSend){
				// 视频启动后，转向
				compensateCameraRotation();
			}
		}
		
		return ret;
	}
	/**
	 * The handle is ignored and 0 is always returned. If start got past voice engine creation but
	 * voice never ran, wasStarted still triggers VoE_Terminate. Views stay in their containers
	 * until resetVideoView.
	 */
	public int stop(int handle){
		boolean wasStarted = started;
		started = false;
		Log.d(TAG, "stopAll");
		if(vieAndroidAPI != null){
			// Voice Engine
			if(voERunning){
				voERunning = false;
				stopVoiceEngine();
			}else if(wasStarted){
				vieAndroidAPI.VoE_Terminate();
			}
			
			// Video Engine
			if(viERunning){
				viERunning = false;
				vieAndroidAPI.StopRender(channel);
				vieAndroidAPI.StopReceive(channel);
				vieAndroidAPI.StopSend(channel);
				vieAndroidAPI.RemoveRemoteRenderer(channel);
				vieAndroidAPI.ViE_DeleteChannel(channel);
				channel = -1;
				vieAndroidAPI.StopCamera(cameraId);
				vieAndroidAPI.Terminate();
			}else if(viECreated){
				vieAndroidAPI.Terminate();
			}
			viECreated = false;
			return 0;
		}
		return 0;
	}
	public int sendDTMF(int handle, int keyCode){return 0;}
	public int setLocalVideoSurface(int handle, LinearLayout surface){
		mLlLocalSurface = surface;
		return 0;
	}
	public int setRemoteVideoSurface(int handle, LinearLayout surface){
		mLlRemoteSurface = surface;
		return 0;
	}
	/**
	 * Detaches the renderer views from their containers and drops them, so the next start builds
	 * fresh views.
	 */
	public int resetVideoView(int id){
		if(mLlRemoteSurface!=null && remoteSurfaceView!=null){
			mLlRemoteSurface.removeView(remoteSurfaceView);
			remoteSurfaceView = null;
		}
		if(mLlLocalSurface!=null && localSurfaceView!=null){
			mLlLocalSurface.removeView(localSurfaceView);
			localSurfaceView= null;
		}
		return 0;
	}
	public int setCamera(int id, int index){return 0;}
	
	
	@Deprecated
	public int snapshot(int id){return 0;}
	@Deprecated
	public int enableChannel(int handle, int type){return 0;}
	@Deprecated
	public int disableChannel(int handle, int type){return 0;}
	@Deprecated
	public int startTakeRecord(int handle, int mode, String path){return 0;}
	@Deprecated
	public int stopTakeRecord(int handle){return 0;}
	@Deprecated
	public int setLocalVideoSurface(int handle, SurfaceHolder surface, int format, int time){return 0;}
	@Deprecated
	public int setRemoteVideoSurface(int handle, SurfaceHolder surface, int subindex, int resolution){return 0;}
	@Deprecated
	public int startRemotePreview(int handle){return 0;}
	
	
	

	/**
	 * Flips the flag and applies it right away; vieAndroidAPI must already exist.
	 */
	public void switchSpeaker() {
		enableSpeaker = !enableSpeaker;
		routeAudio(enableSpeaker);
	}
	public void switchMic() {
		vieAndroidAPI.VoE_SetInputMuteStatus(voiceChannel, enableMute);
		enableMute = !enableMute;
	}
	
	/**
	 * The facing flips even when video is idle, so the next start uses it. While running, the
	 * camera restarts on the new facing, the local preview is detached and reattached around it,
	 * and rotation is recomputed with the new mounting angle; the local container must be set
	 * then.
	 */
	public void switchCamera() {
		usingFrontCamera = !usingFrontCamera;

		if (viERunning) {
			vieAndroidAPI.StopCamera(cameraId);
			mLlLocalSurface.removeView(localSurfaceView);
			int camera_ret = vieAndroidAPI.StartCamera(channel, usingFrontCamera ? 1 : 0);
			if (camera_ret >= 0) {
				cameraId = camera_ret;
			}
			mLlLocalSurface.addView(localSurfaceView);
			compensateCameraRotation();
		}
	}
	
	/**
	 * Starts voice mid-session only if a session is started and voice is not running; it reuses
	 * the fields from the last parsePhoneParam.
	 */
	public int enableVoice() {
		if (!voERunning && started) {
			enableVoice = true;
			startVoiceEngine();
		}
		
		return 0;
	}
	/**
	 * Only a failed channel creation aborts with -1; every later step just logs its failure, and
	 * voERunning is set even then.
	 */
	private int startVoiceEngine() {
		// VoiceEngine
		voiceChannel = vieAndroidAPI.VoE_CreateChannel();
		if (voiceChannel < 0) {
			Log.d(TAG, "VoE create channel failed");
			return -1;
		}
		
		// Set local receiver
		if (vieAndroidAPI.VoE_SetLocalReceiver(voiceChannel, receivePortVoice) != 0) {
			Log.d(TAG, "VoE set local receiver failed");
		}

		if (vieAndroidAPI.VoE_StartListen(voiceChannel) != 0) {
			Log.d(TAG, "VoE start listen failed");
		}

		// Route audio
		routeAudio(enableSpeaker);
		AudioManager audioManager =  ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		// Scales the system volume to 0 to 255: level 3 of a maximum 5 gives 3*255/5 = 153.
		volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)*255/maxVolume;
		if(vieAndroidAPI.VoE_SetSpeakerVolume(volumeLevel)!=0){
			Log.d(TAG, "VoE set speaker volume failed");
		}
		
		// Start playout
		if (vieAndroidAPI.VoE_StartPlayout(voiceChannel) != 0) {
			Log.d(TAG, "VoE start playout failed");
		}
	
		if (vieAndroidAPI.VoE_SetSendDestination(voiceChannel,
				destinationPortVoice, remoteIp) != 0) {
			Log.d(TAG, "VoE set send  destination failed");
		}
		
		
		if (vieAndroidAPI.VoE_SetSendCodec(voiceChannel,voiceCodecType) != 0) {
			Log.d(TAG, "VoE set send codec failed");
		}
		
		if (vieAndroidAPI.VoE_SetECStatus(enableAECM) != 0) {
			Log.d(TAG, "VoE set EC Status failed");
		}
		
		if (vieAndroidAPI.VoE_SetAGCStatus(enableAGC) != 0) {
			Log.d(TAG, "VoE set AGC Status failed");
		}
		
		if (vieAndroidAPI.VoE_SetNSStatus(enableNS) != 0) {
			Log.d(TAG, "VoE set NS Status failed");
		}
		
		if (vieAndroidAPI.VoE_StartSend(voiceChannel) != 0) {
			Log.d(TAG, "VoE start send failed");
		}
		voERunning = true;
		return 0;
	}

	
	/**
	 * Each step's failure is only logged, so teardown always continues through channel deletion
	 * and engine termination.
	 */
	private void stopVoiceEngine() {
		// Stop send
		if (vieAndroidAPI.VoE_StopSend(voiceChannel) != 0) {
			Log.d(TAG, "VoE stop send failed");
		}

		// Stop listen
		if (vieAndroidAPI.VoE_StopListen(voiceChannel) != 0) {
			Log.d(TAG, "VoE stop listen failed");
		}

		// Stop playout
		if (vieAndroidAPI.VoE_StopPlayout(voiceChannel) != 0) {
			Log.d(TAG, "VoE stop playout failed");
		}

		if (vieAndroidAPI.VoE_DeleteChannel(voiceChannel) != 0) {
			Log.d(TAG, "VoE delete channel failed");
		}
		voiceChannel = -1;

		// Terminate
		if (vieAndroidAPI.VoE_Terminate() != 0) {
			Log.d(TAG, "VoE terminate failed");
		}
	}
	
	private void routeAudio(boolean enableSpeaker) {
		if (vieAndroidAPI.VoE_SetLoudspeakerStatus(enableSpeaker) != 0) {
			Log.d(TAG, "VoE set louspeaker status failed");
		}
	}
	
	/**
	 * Creates the voice engine and returns -1 only when its init fails.
	 */
	private int setupVoE() {
		// create a VoE
		vieAndroidAPI.VoE_Create(context);

		// Init VoE
		if (vieAndroidAPI.VoE_Init(enableTrace) != 0) {
			Log.d(TAG, "VoE init failed");
			return -1;
		}

		return 0;
	}
	
	/**
	 * Device orientation in degrees from onOrientation; while it is still -1, roundRotation turns
	 * it into 0.
	 */
	int currentDeviceOrientation = -1;
    private int lastDisplayOrientation = -1;
    /**
     * An orientation of -1 is ignored, so the last known orientation stays in effect.
     */
    public void onOrientation(int orientation) {
        if (orientation != -1) {
            currentDeviceOrientation = orientation;
            compensateCameraRotation();
        }
    }
    /**
     * Example: a back camera mounted at 90 with the device at 87 rounds to 90 and gives
     * (90+90)%360 = 180; a front camera at 270 with the device at 90 gives (270+270)%360 = 180.
     * SetRotation is sent only when video runs and the value changed.
     */
    public void compensateCameraRotation() {
        int cameraOrientation = cameraOrientations[facingOf(usingFrontCamera)];
        int degrees = roundRotation(currentDeviceOrientation);
        int rotation;
        if(usingFrontCamera) {
            rotation = (cameraOrientation + ((360 - degrees) % 360)) % 360;
        }else{
            rotation = (cameraOrientation + degrees) % 360;
        }
        if (viERunning) {
            if (rotation != lastDisplayOrientation) {
                lastDisplayOrientation = rotation;
                vieAndroidAPI.SetRotation(cameraId, rotation);
            }
        }
    }
    
    private static int facingOf(boolean useFrontCamera) {
        return (useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
    }
    
    /**
     * Rounds to the nearest multiple of 90 and wraps 360 to 0: 44 gives 0, 46 gives 90, and 350
     * gives 360%360 = 0.
     */
    private static int roundRotation(int orientation) {
        return (int) (Math.round(orientation / 90.0) * 90) % 360;
    }
    
    /**
     * The first camera found for each facing sets its angle; entries are never reset, so later
     * sessions keep them.
     */
    private void populateCameraOrientations() {
        int numCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numCameras; ++i) {
            Camera.getCameraInfo(i, info);
            if (cameraOrientations[info.facing] == -1) {
            	Log.d(TAG, "摄像头" + i + ":" +info.orientation);
                cameraOrientations[info.facing] = info.orientation;
            }
        }
    }

}
