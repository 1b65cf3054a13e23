// Stand-in for the FaceUnity SDK (com.faceunity): keeps the auth data the app hands over; no native engine.
package com.faceunity;

public class AppFaceunityKit {

    private static final AppFaceunityKit INSTANCE = new AppFaceunityKit();

    private byte[] faceAuth;

    public static AppFaceunityKit getInstance() {
        return INSTANCE;
    }

    public void setFaceAuth(byte[] faceAuth) {
        this.faceAuth = faceAuth;
    }

    public byte[] getFaceAuth() {
        return faceAuth;
    }
}
