// Stand-in for WebRTC's old Android video/voice engine API (org.webrtc.videoengineapp), not served:
// the Java side of the JNI, with the methods MediaControl calls. The native side is the plain
// stand-in stubs/native/vieandroidapi.c (libvieandroidapi, built by the pom): it hands out channel
// numbers and keeps each channel's ports and state, and sends, receives and renders no media.
// Results follow the engine's convention: 0 (or a channel or camera number) for success, -1 for
// failure.
package org.webrtc.videoengineapp;

import android.content.Context;
import android.view.SurfaceView;

public class ViEAndroidJavaAPI {
    static {
        System.loadLibrary("vieandroidapi");
    }

    public ViEAndroidJavaAPI(Context context) {
    }

    // ---- video engine
    public native int GetVideoEngine();
    public native int Init(boolean enableTrace);
    public native int Terminate();
    public native String[] GetCodecs();
    public native int CreateChannel(int voiceChannel);
    public native int ViE_DeleteChannel(int channel);
    public native int SetLocalReceiver(int channel, int port);
    public native int SetSendDestination(int channel, int port, String ipAddress);
    public native int SetReceiveCodec(int channel, int codecNum, int intbitRate, int width, int height, int frameRate, int payloadType);
    public native int SetSendCodec(int channel, int codecNum, int intbitRate, int width, int height, int frameRate, int payloadType);
    public native int AddRemoteRenderer(int channel, Object glSurface);
    public native int RemoveRemoteRenderer(int channel);
    public native int SetExternalMediaCodecDecoderRenderer(int channel, Object glSurface);
    public native int StartRender(int channel);
    public native int StopRender(int channel);
    public native int StartReceive(int channel);
    public native int StopReceive(int channel);
    public native int StartSend(int channel);
    public native int StopSend(int channel);
    public native int StartCamera(int channel, int cameraNum);
    public native int StopCamera(int cameraId);
    public native int SetRotation(int cameraId, int degrees);
    public native int EnablePLI(int channel, boolean enable);
    public native int EnableNACK(int channel, boolean enable);

    // ---- voice engine
    public native boolean VoE_Create(Context context);
    public native int VoE_Init(boolean enableTrace);
    public native int VoE_Terminate();
    public native String[] VoE_GetCodecs();
    public native int VoE_CreateChannel();
    public native int VoE_DeleteChannel(int channel);
    public native int VoE_SetLocalReceiver(int channel, int port);
    public native int VoE_SetSendDestination(int channel, int port, String ipaddr);
    public native int VoE_SetSendCodec(int channel, int index);
    public native int VoE_StartListen(int channel);
    public native int VoE_StopListen(int channel);
    public native int VoE_StartPlayout(int channel);
    public native int VoE_StopPlayout(int channel);
    public native int VoE_StartSend(int channel);
    public native int VoE_StopSend(int channel);
    public native int VoE_SetSpeakerVolume(int volume);
    public native int VoE_SetLoudspeakerStatus(boolean enable);
    public native int VoE_SetInputMuteStatus(int channel, boolean enable);
    public native int VoE_SetECStatus(boolean enable);
    public native int VoE_SetAGCStatus(boolean enable);
    public native int VoE_SetNSStatus(boolean enable);
}
