package com.pingan.ai.face.entity;

import java.io.Serializable;

/**
 * One analysed preview frame: the picture (NV21 bytes with its size and orientation), the face
 * box and pose, quality measures and, for the accepted frame, the liveness score. The field
 * names (including "frmae") are the ones the detector code uses.
 */
public class PaFaceDetectFrame implements Serializable {

    public int frmaeWidth;
    public int frameHeight;
    public int frmaeOri;
    public int faceNum;
    public int rectX;
    public int rectY;
    public int rectW;
    public int rectH;
    public float yaw;
    public float roll;
    public float pitch;
    public float blurness;
    public float brightness;
    public float eyeDistance;
    public float liveScore;
    public byte[] frame;
}
