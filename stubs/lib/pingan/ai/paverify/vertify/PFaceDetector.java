/*
 * Stand-in for the Ping An face SDK's native detector (pingan.ai.paverify.vertify). There is no
 * native library or model here: initialisation fails, no face is ever found, the eye scores are
 * zero and the liveness score is 0, so a face check cannot pass.
 */
package pingan.ai.paverify.vertify;

public class PFaceDetector {

    /** One detected face: box, pose, quality and the number of faces in the frame. */
    public static class AceFaceInfo {
        public int faceNum;
        public int left;
        public int top;
        public int right;
        public int bottom;
        public float yaw;
        public float roll;
        public float pitch;
        public float blurness;
        public float darkness;
        public float eye_dist;
        public float[] landmarkposition;
    }

    public static void nativeClassInit() {
    }

    public static boolean nativeInitialize(String modelPath) {
        return false;
    }

    /**
     * Fills faceInfos for the frame; without the engine no face is reported.
     */
    public static void nativeDetectFaces(byte[] data, int orientation, int width, int height, AceFaceInfo[] faceInfos) {
        if (faceInfos != null) {
            for (AceFaceInfo info : faceInfos) {
                if (info != null) {
                    info.faceNum = 0;
                }
            }
        }
    }

    /**
     * Eye scores of the last detected face: [closeOpenScore, faceScore, eyeScore].
     */
    public static float[] nativeActionEyes() {
        return new float[]{0f, 0f, 0f};
    }

    public static float nativeLive() {
        return 0f;
    }
}
