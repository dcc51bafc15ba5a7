/*
 * Static bridge to the native face_detect library, loaded when the class is first initialized.
 * Every method except initLmsModel is native. initLmsModel wraps LMS_Init and reduces its result
 * to 0 or -1.
 */
package com.pingan.paeauth.algorithm;

public class CallFaceDetect {

    static {
        try {
            // This runs in the static initializer, so the first use of any method here loads the
            // library.
            System.loadLibrary("face_detect");
        } catch (Exception e) {
            throw new RuntimeException("jni load error,please check your shared libraries");
        }
    }

    /**
     * It is synchronized on the class, so concurrent calls run one at a time. Any nonzero native
     * result becomes -1; for example, 3 returns -1 and 0 returns 0.
     */
    public synchronized static int initLmsModel(String xnModelPath) {
        int result = LMS_Init(xnModelPath);
        return result == 0 ? 0 : -1;
    }

    
    public native static void destroy();

    
    public native static void initial_Global();

    
    public native static int[] LMS_TrackFaceRect(float[] data, int w, int h);

    
    public native static int[] LMS_GetFaceRect(float[] data, int w, int h);

    
    public native static int MouthActiveDetector(float degree, float[] faceMeshFloats);

    
    public native static int[] Get_Pose_Detect(float[] faceMeshFloats);

    
    public native static int HeadActiveDetector(float a, float p, float y);

    
    public native static int VelocityEstimate(int w, int h, int faceWidth, int faceHeight, float direction, float fpsTheta, float yawTheta, float pitchTheta, int timestamp, float interval);

    
    public native static int NoncontinuityAttack(int format);

    
    public native static float getMotionBlurness(float[] data, int w, int h, int x, int y, int width, int height);


    
    public native static float Brightness(float[] data, int w, int h, int x, int y, int width, int height);

    
    /**
     * Returns the raw native init code, which initLmsModel maps to 0 or -1.
     */
    public native static int LMS_Init(String xnModelPath);
}
