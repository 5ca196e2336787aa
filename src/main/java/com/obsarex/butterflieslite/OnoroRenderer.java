/*
 * Draws an OpenGL ES 2.0 scene: a Background quad behind five copies of one YellowButterfly model,
 * each drifting on its own bounded, randomly reversing path. onSurfaceCreated builds both
 * drawables and applies the stored SharedPreferences, onSurfaceChanged builds the projections, and
 * onDrawFrame builds a projection·view·model matrix for each object just before drawing it.
 * setPreferences turns two numeric string preferences into exclusive on/off flags on the
 * drawables. Touch events are passed to the background together with the matrices of the last
 * frame. setPreferences, onDrawFrame and onTouchEvent use mBackground and mYellowButterfly, so
 * onSurfaceCreated must run before any of them.
 */
package com.obsarex.butterflieslite;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The three on* callbacks come from GLSurfaceView.Renderer, so GLSurfaceView calls them on its
 * render thread; onSensorChanged and onTouchEvent are not part of that interface, and a caller has
 * to forward events to them.
 */
public class OnoroRenderer implements GLSurfaceView.Renderer {

    /**
     * These are static, so every instance sees the size from the latest onSurfaceChanged.
     * onDrawFrame compares the two to pick the landscape or portrait path, and onTouchEvent passes
     * them on as the viewport size.
     */
    public static int mWidth = 0;
    public static int mHeight = 0;
    float mScrRatio = 0;
    float mDragStartX = -1, mDragStartY = -1;
    float mDownX  = -1, mDownY = -1;
    boolean firstTouch = false;
    float mScrHeight = 0;
    float mViewRad = 100;
        
    static float mCamXpos = 0.0001f, mCamYpos = 0.0001f, mCamZpos = 1.0001f;
    static float mCamXang = 0.0001f, mCamYang = 180.0001f;
    static float mTargetX, mTargetY, mTargetZ;
    float xAxis = 0;
    float yAxis = 0;
    /**
     * Each butterfly has an x/y position and a per-frame step. getXposN adds its step and getYposN
     * subtracts it; at a bound, or by chance, the step changes sign. The size of a step never
     * changes.
     */
    private float xPos1 = 0;
    private float xSpeed1 = 0.015f;
    private float yPos1 = 0;
    private float ySpeed1 = 0.025f;
    private float xPos2 = 1;
    private float xSpeed2 = 0.01f;
    private float yPos2 = 0;
    private float ySpeed2 = 0.025f;
    private float xPos3 = 3;
    private float xSpeed3 = 0.01f;
    private float yPos3 = -3;
    private float ySpeed3 = 0.05f;
    private float xPos4 = -3;
    private float xSpeed4 = 0.03f;
    private float yPos4 = -2;
    private float ySpeed4 = 0.02f;
    private float xPos5 = -4;
    private float xSpeed5 = 0.01f;
    private float yPos5 = -0.8f;
    private float ySpeed5 = 0.02f;
    /**
     * One model instance is drawn five times per frame with different matrices, so the flags set
     * on it in setPreferences apply to all five butterflies.
     */
    private YellowButterfly mYellowButterfly;
				
    private final Context mActivityContext;
    private Background mBackground;
    /**
     * Scratch arrays reused every frame. mMVPMatrix is rebuilt for each object right before that
     * object's draw call, so at each call it holds that object's transform only.
     */
    private float[] mModelMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mProjectionMatrix = new float[16];
    /**
     * Perspective projection used for every butterfly and, in portrait, for the background.
     * mProjectionMatrix is orthographic and is used only for the background in landscape.
     */
    private float[] mProjectionMatrixYellowButterfly = new float[16];
    private float[] mMVPMatrix = new float[16];
    private float[] mYellowButterflyModelMatrix = new float[16];
    /**
     * onDrawFrame assigns these as references, not copies, to the model and projection arrays the
     * background used. onTouchEvent therefore works with the setup of the most recent frame.
     */
    private float[] currentMVMatrix = new float[16];
    private float[] currentProjMatrix = new float[16];

    /**
     * Only keeps the context. GL objects are created later in onSurfaceCreated, because they need
     * the GL context that exists only once the surface is created.
     */
    public OnoroRenderer(final Context activityContext) {
    	mActivityContext = activityContext;           
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        
        // These are rebuilt every time the surface is created, so the stored settings are applied
        // to them again.
        mBackground = new Background(mActivityContext);
        mYellowButterfly = new YellowButterfly(mActivityContext);
        // Must come after both constructors above, because setPreferences calls setters on
        // mYellowButterfly and mBackground.
        setPreferences(PreferenceManager.getDefaultSharedPreferences(mActivityContext));
        // Set the background clear color to black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Faces wound clockwise in screen space are discarded, since OpenGL treats
        // counterclockwise as front-facing by default.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        // Needed together with the depth clear in onDrawFrame, so that nearer butterflies hide
        // farther ones.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // Eye at z = -0.5 looking toward z = -5 with +y up. Because the view points straight down
        // -z, this is a pure translation of +0.5 in z; for example, world z = -12 becomes eye
        // distance 11.5.
        Matrix.setLookAtM(mViewMatrix, 0, 0.0f, 0.0f, -0.5f, 0.0f, 0.0f, -5.0f, 0.0f, 1.0f, 0.0f);

        
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        // Also rerun on every rotation, so both projections below are rebuilt for the new shape.
        GLES20.glViewport(0, 0, width, height);

        mWidth = width;
        mHeight = height;
        mScrHeight = height;
        mScrRatio = mWidth / mHeight;
        
     // Create a new perspective projection matrix. The height will stay the same
        // while the width will vary as per aspect ratio.
        final float ratio = (float) width / height;
        final float left = -1.0f;
        final float right = 1.0f;
        final float bottom = -1.0f;
        final float top = 1.0f;
        final float near = 1.0f;
        final float far = 1000.0f;
        
        // Maps x and y in -1..1 straight to the screen whatever the aspect ratio, so in landscape
        // the background's on-screen size does not depend on its depth.
        Matrix.orthoM(mProjectionMatrix, 0, left, right, bottom, top, near, far);
        // Widens x by the aspect ratio. For example, 1920×1080 gives ratio ≈ 1.78, so at near
        // distance 1 the visible x range is about -1.78..1.78 while y stays -1..1.
        Matrix.frustumM(mProjectionMatrixYellowButterfly, 0, -ratio, ratio, bottom, top, near, far);
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {

    	
        // The depth buffer has to be cleared each frame as well, because depth testing is on.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Do our matrix stuff with the view etc
            
        Matrix.setIdentityM(mModelMatrix, 0);
        // Landscape takes the orthographic path; portrait, and also a square surface, takes the
        // perspective path.
        if(mWidth > mHeight){
        // At z = -1000 the eye distance is 999.5, just inside the far plane of 1000, so the
        // background lies behind every butterfly.
        Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, -1000.0f);
		// multiplyMM(result, lhs, rhs) stores lhs × rhs, so these two calls yield P × V × M in the
		// order OpenGL applies them to column vectors.
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
		// Only references are stored, so these follow any later change to mModelMatrix or the
		// projection arrays.
		currentMVMatrix = mModelMatrix;
        currentProjMatrix = mProjectionMatrix;
        }else{
        // z = -1.5 is eye distance 1.0, exactly the near distance, where the visible extent of the
        // frustum is -ratio..ratio by -1..1.
        Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, -1.5f);
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrixYellowButterfly, 0, mMVPMatrix, 0);
		currentMVMatrix = mModelMatrix;
        currentProjMatrix = mProjectionMatrixYellowButterfly;
        }
       // Drawn first and farthest back; the butterflies are then depth-tested against it.
       mBackground.drawBackground(mMVPMatrix);
		
		//Yellow butterflies
		Matrix.setIdentityM(mYellowButterflyModelMatrix, 0);
		// Each getter call advances that butterfly's motion by one step, so it must be called once
		// per frame. At eye distance 11.5 the visible half-height is 11.5, which holds y in -5..4;
		// in portrait with ratio 0.5625 the half-width is about 6.5, which holds x in -6..6.2.
		Matrix.translateM(mYellowButterflyModelMatrix, 0, getXpos1(), getYpos1(), -12f);
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mYellowButterflyModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrixYellowButterfly, 0, mMVPMatrix, 0);
		mYellowButterfly.drawButterfly(mMVPMatrix);
		
		// The rest follow the same pattern at z = -11 down to -8, so they are drawn back to front
		// and each later one is nearer the eye.
		Matrix.setIdentityM(mYellowButterflyModelMatrix, 0);
		Matrix.translateM(mYellowButterflyModelMatrix, 0, getXpos2(), getYpos2(), -11f);
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mYellowButterflyModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrixYellowButterfly, 0, mMVPMatrix, 0);
		mYellowButterfly.drawButterfly(mMVPMatrix);
		
		Matrix.setIdentityM(mYellowButterflyModelMatrix, 0);
		Matrix.translateM(mYellowButterflyModelMatrix, 0, getXpos3(), getYpos3(), -10f);
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mYellowButterflyModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrixYellowButterfly, 0, mMVPMatrix, 0);
		mYellowButterfly.drawButterfly(mMVPMatrix);
		
		Matrix.setIdentityM(mYellowButterflyModelMatrix, 0);
		Matrix.translateM(mYellowButterflyModelMatrix, 0, getXpos4(), getYpos4(), -9f);
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mYellowButterflyModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrixYellowButterfly, 0, mMVPMatrix, 0);
		mYellowButterfly.drawButterfly(mMVPMatrix);
		
		Matrix.setIdentityM(mYellowButterflyModelMatrix, 0);
		Matrix.translateM(mYellowButterflyModelMatrix, 0, getXpos5(), getYpos5(), -8f);
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mYellowButterflyModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrixYellowButterfly, 0, mMVPMatrix, 0);
		mYellowButterfly.drawButterfly(mMVPMatrix);
		
		
					
	}
    /**
     * Each numeric preference selects one variant by setting exactly one flag true and the others
     * false: thirteen flags on the butterfly and nine on the background. A value outside the
     * matched range sets nothing, so the flags keep their previous state.
     */
    public synchronized void setPreferences(SharedPreferences settings){
        // Both are read as strings and default to "1" when absent. Integer.valueOf throws
        // NumberFormatException if the stored text is not an integer.
        String downloadType = settings.getString("downloadType", "1");
        String background = settings.getString("background", "1");
        // The current static value doubles as the default, so a missing "flutter" key leaves it
        // unchanged. It is written to SeekBarPreference2's static field rather than passed to a
        // drawable.
        SeekBarPreference2.mCurrentValue2 = settings.getInt("flutter", SeekBarPreference2.mCurrentValue2);
        // Integer.valueOf returns an Integer that is unboxed for the == comparison, so the values
        // compare as numbers, not as object references.
        if(Integer.valueOf(downloadType) == 1){
        	 mYellowButterfly.setPinkGlowing(true);
        	 mYellowButterfly.setCommonB(false);
        	 mYellowButterfly.setCloudedYellow(false);
        	 mYellowButterfly.setMonarch(false);
        	 mYellowButterfly.setBrimstone(false);
        	 mYellowButterfly.setOreaBanner(false);
        	 mYellowButterfly.setZebraH(false);
        	 mYellowButterfly.setOrangeA(false);
        	 mYellowButterfly.setEightEight(false);
        	 mYellowButterfly.setSpeckledWood(false);
        	 mYellowButterfly.setWhiteGlider(false);
        	 mYellowButterfly.setPeacock(false);
        	 mYellowButterfly.setRicepaper(false);
        }
        // These are separate ifs, not else-ifs; because each tests a different value, at most one
        // block runs.
        if(Integer.valueOf(downloadType) == 2){
        	 mYellowButterfly.setPinkGlowing(false);
        	 mYellowButterfly.setCommonB(true);
        	 mYellowButterfly.setCloudedYellow(false);
        	 mYellowButterfly.setMonarch(false);
        	 mYellowButterfly.setBrimstone(false);
        	 mYellowButterfly.setOreaBanner(false);
        	 mYellowButterfly.setZebraH(false);
        	 mYellowButterfly.setOrangeA(false);
        	 mYellowButterfly.setEightEight(false);
        	 mYellowButterfly.setSpeckledWood(false);
        	 mYellowButterfly.setWhiteGlider(false);
        	 mYellowButterfly.setPeacock(false);
        	 mYellowButterfly.setRicepaper(false);
        }
        if(Integer.valueOf(downloadType) == 3){
        	mYellowButterfly.setPinkGlowing(false);
       	 	mYellowButterfly.setCommonB(false);
       	 	mYellowButterfly.setCloudedYellow(true);
       	 	mYellowButterfly.setMonarch(false);
       	 	mYellowButterfly.setBrimstone(false);
       	 	mYellowButterfly.setOreaBanner(false);
       	 	mYellowButterfly.setZebraH(false);
       	 	mYellowButterfly.setOrangeA(false);
       	 	mYellowButterfly.setEightEight(false);
       	 	mYellowButterfly.setSpeckledWood(false);
       	 	mYellowButterfly.setWhiteGlider(false);
       	 	mYellowButterfly.setPeacock(false);
       	 	mYellowButterfly.setRicepaper(false);
        }
        if(Integer.valueOf(downloadType) == 4){
        	mYellowButterfly.setPinkGlowing(false);
       	 	mYellowButterfly.setCommonB(false);
       	 	mYellowButterfly.setCloudedYellow(false);
       	 	mYellowButterfly.setMonarch(true);
       	 	mYellowButterfly.setBrimstone(false);
       	 	mYellowButterfly.setOreaBanner(false);
       	 	mYellowButterfly.setZebraH(false);
       	 	mYellowButterfly.setOrangeA(false);
       	 	mYellowButterfly.setEightEight(false);
       	 	mYellowButterfly.setSpeckledWood(false);
       	 	mYellowButterfly.setWhiteGlider(false);
       	 	mYellowButterfly.setPeacock(false);
       	 	mYellowButterfly.setRicepaper(false);
        }
        if(Integer.valueOf(downloadType) == 5){
        	mYellowButterfly.setPinkGlowing(false);
       	 	mYellowButterfly.setCommonB(false);
       	 	mYellowButterfly.setCloudedYellow(false);
       	 	mYellowButterfly.setMonarch(false);
       	 	mYellowButterfly.setBrimstone(true);
       	 	mYellowButterfly.setOreaBanner(false);
       	 	mYellowButterfly.setZebraH(false);
       	 	mYellowButterfly.setOrangeA(false);
       	 	mYellowButterfly.setEightEight(false);
       	 	mYellowButterfly.setSpeckledWood(false);
       	 	mYellowButterfly.setWhiteGlider(false);
       	 	mYellowButterfly.setPeacock(false);
       	 	mYellowButterfly.setRicepaper(false);
        }
        if(Integer.valueOf(downloadType) == 6){
        	mYellowButterfly.setPinkGlowing(false);
       	 	mYellowButterfly.setCommonB(false);
       	 	mYellowButterfly.setCloudedYellow(false);
       	 	mYellowButterfly.setMonarch(false);
       	 	mYellowButterfly.setBrimstone(false);
       	 	mYellowButterfly.setOreaBanner(true);
       	 	mYellowButterfly.setZebraH(false);
       	 	mYellowButterfly.setOrangeA(false);
       	 	mYellowButterfly.setEightEight(false);
       	 	mYellowButterfly.setSpeckledWood(false);
       	 	mYellowButterfly.setWhiteGlider(false);
       	 	mYellowButterfly.setPeacock(false);
       	 	mYellowButterfly.setRicepaper(false);
        }
        if(Integer.valueOf(downloadType) == 7){
        	mYellowButterfly.setPinkGlowing(false);
       	 	mYellowButterfly.setCommonB(false);
       	 	mYellowButterfly.setCloudedYellow(false);
       	 	mYellowButterfly.setMonarch(false);
       	 	mYellowButterfly.setBrimstone(false);
       	 	mYellowButterfly.setOreaBanner(false);
       	 	mYellowButterfly.setZebraH(true);
       	 	mYellowButterfly.setOrangeA(false);
       	 	mYellowButterfly.setEightEight(false);
       	 	mYellowButterfly.setSpeckledWood(false);
       	 	mYellowButterfly.setWhiteGlider(false);
       	 	mYellowButterfly.setPeacock(false);
       	 	mYellowButterfly.setRicepaper(false);
        }
        if(Integer.valueOf(downloadType) == 8){
        	mYellowButterfly.setPinkGlowing(false);
       	 	mYellowButterfly.setCommonB(false);
       	 	mYellowButterfly.setCloudedYellow(false);
       	 	mYellowButterfly.setMonarch(false);
       	 	mYellowButterfly.setBrimstone(false);
       	 	mYellowButterfly.setOreaBanner(false);
       	 	mYellowButterfly.setZebraH(false);
       	 	mYellowButterfly.setOrangeA(true);
       	 	mYellowButterfly.setEightEight(false);
       	 	mYellowButterfly.setSpeckledWood(false);
       	 	mYellowButterfly.setWhiteGlider(false);
       	 	mYellowButterfly.setPeacock(false);
       	 	mYellowButterfly.setRicepaper(false);
        }
        if(Integer.valueOf(downloadType) == 9){
        	mYellowButterfly.setPinkGlowing(false);
       	 	mYellowButterfly.setCommonB(false);
       	 	mYellowButterfly.setCloudedYellow(false);
       	 	mYellowButterfly.setMonarch(false);
       	 	mYellowButterfly.setBrimstone(false);
       	 	mYellowButterfly.setOreaBanner(false);
       	 	mYellowButterfly.setZebraH(false);
       	 	mYellowButterfly.setOrangeA(false);
       	 	mYellowButterfly.setEightEight(true);
       	 	mYellowButterfly.setSpeckledWood(false);
       	 	mYellowButterfly.setWhiteGlider(false);
       	 	mYellowButterfly.setPeacock(false);
       	 	mYellowButterfly.setRicepaper(false);
        }
        if(Integer.valueOf(downloadType) == 10){
        	mYellowButterfly.setPinkGlowing(false);
       	 	mYellowButterfly.setCommonB(false);
       	 	mYellowButterfly.setCloudedYellow(false);
       	 	mYellowButterfly.setMonarch(false);
       	 	mYellowButterfly.setBrimstone(false);
       	 	mYellowButterfly.setOreaBanner(false);
       	 	mYellowButterfly.setZebraH(false);
       	 	mYellowButterfly.setOrangeA(false);
       	 	mYellowButterfly.setEightEight(false);
       	 	mYellowButterfly.setSpeckledWood(true);
       	 	mYellowButterfly.setWhiteGlider(false);
       	 	mYellowButterfly.setPeacock(false);
       	 	mYellowButterfly.setRicepaper(false);
        }
        if(Integer.valueOf(downloadType) == 11){
        	mYellowButterfly.setPinkGlowing(false);
       	 	mYellowButterfly.setCommonB(false);
       	 	mYellowButterfly.setCloudedYellow(false);
       	 	mYellowButterfly.setMonarch(false);
       	 	mYellowButterfly.setBrimstone(false);
       	 	mYellowButterfly.setOreaBanner(false);
       	 	mYellowButterfly.setZebraH(false);
       	 	mYellowButterfly.setOrangeA(false);
       	 	mYellowButterfly.setEightEight(false);
       	 	mYellowButterfly.setSpeckledWood(false);
       	 	mYellowButterfly.setWhiteGlider(true);
       	 	mYellowButterfly.setPeacock(false);
       	 	mYellowButterfly.setRicepaper(false);
        }
        if(Integer.valueOf(downloadType) == 12){
        	mYellowButterfly.setPinkGlowing(false);
       	 	mYellowButterfly.setCommonB(false);
       	 	mYellowButterfly.setCloudedYellow(false);
       	 	mYellowButterfly.setMonarch(false);
       	 	mYellowButterfly.setBrimstone(false);
       	 	mYellowButterfly.setOreaBanner(false);
       	 	mYellowButterfly.setZebraH(false);
       	 	mYellowButterfly.setOrangeA(false);
       	 	mYellowButterfly.setEightEight(false);
       	 	mYellowButterfly.setSpeckledWood(false);
       	 	mYellowButterfly.setWhiteGlider(false);
       	 	mYellowButterfly.setPeacock(true);
       	 	mYellowButterfly.setRicepaper(false);
        }
        if(Integer.valueOf(downloadType) == 13){
        	mYellowButterfly.setPinkGlowing(false);
       	 	mYellowButterfly.setCommonB(false);
       	 	mYellowButterfly.setCloudedYellow(false);
       	 	mYellowButterfly.setMonarch(false);
       	 	mYellowButterfly.setBrimstone(false);
       	 	mYellowButterfly.setOreaBanner(false);
       	 	mYellowButterfly.setZebraH(false);
       	 	mYellowButterfly.setOrangeA(false);
       	 	mYellowButterfly.setEightEight(false);
       	 	mYellowButterfly.setSpeckledWood(false);
       	 	mYellowButterfly.setWhiteGlider(false);
       	 	mYellowButterfly.setPeacock(false);
       	 	mYellowButterfly.setRicepaper(true);
        }
        // Same scheme for the background. For example, "4" enables only setRedblue.
        if(Integer.valueOf(background) == 1){
        	mBackground.setRedyellow(true);
       	 	mBackground.setRedorchid(false);
       	 	mBackground.setPinkorange(false);
       	 	mBackground.setRedblue(false);
       	 	mBackground.setHotpink(false);
       	 	mBackground.setPinkred(false);
       	 	mBackground.setPinkyellow(false);
       	 	mBackground.setBluemagenta(false);
       	 	mBackground.setPurpleyellow(false);
        }
        if(Integer.valueOf(background) == 2){
        	mBackground.setRedyellow(false);
       	 	mBackground.setRedorchid(true);
       	 	mBackground.setPinkorange(false);
       	 	mBackground.setRedblue(false);
       	 	mBackground.setHotpink(false);
       	 	mBackground.setPinkred(false);
       	 	mBackground.setPinkyellow(false);
       	 	mBackground.setBluemagenta(false);
       	 	mBackground.setPurpleyellow(false);
        }
        if(Integer.valueOf(background) == 3){
        	mBackground.setRedyellow(false);
       	 	mBackground.setRedorchid(false);
       	 	mBackground.setPinkorange(true);
       	 	mBackground.setRedblue(false);
       	 	mBackground.setHotpink(false);
       	 	mBackground.setPinkred(false);
       	 	mBackground.setPinkyellow(false);
       	 	mBackground.setBluemagenta(false);
       	 	mBackground.setPurpleyellow(false);
        }
        if(Integer.valueOf(background) == 4){
        	mBackground.setRedyellow(false);
       	 	mBackground.setRedorchid(false);
       	 	mBackground.setPinkorange(false);
       	 	mBackground.setRedblue(true);
       	 	mBackground.setHotpink(false);
       	 	mBackground.setPinkred(false);
       	 	mBackground.setPinkyellow(false);
       	 	mBackground.setBluemagenta(false);
       	 	mBackground.setPurpleyellow(false);
        }
        if(Integer.valueOf(background) == 5){
        	mBackground.setRedyellow(false);
       	 	mBackground.setRedorchid(false);
       	 	mBackground.setPinkorange(false);
       	 	mBackground.setRedblue(false);
       	 	mBackground.setHotpink(true);
       	 	mBackground.setPinkred(false);
       	 	mBackground.setPinkyellow(false);
       	 	mBackground.setBluemagenta(false);
       	 	mBackground.setPurpleyellow(false);
        }
        if(Integer.valueOf(background) == 6){
        	mBackground.setRedyellow(false);
       	 	mBackground.setRedorchid(false);
       	 	mBackground.setPinkorange(false);
       	 	mBackground.setRedblue(false);
       	 	mBackground.setHotpink(false);
       	 	mBackground.setPinkred(true);
       	 	mBackground.setPinkyellow(false);
       	 	mBackground.setBluemagenta(false);
       	 	mBackground.setPurpleyellow(false);
        }
        if(Integer.valueOf(background) == 7){
        	mBackground.setRedyellow(false);
       	 	mBackground.setRedorchid(false);
       	 	mBackground.setPinkorange(false);
       	 	mBackground.setRedblue(false);
       	 	mBackground.setHotpink(false);
       	 	mBackground.setPinkred(false);
       	 	mBackground.setPinkyellow(true);
       	 	mBackground.setBluemagenta(false);
       	 	mBackground.setPurpleyellow(false);
        }
        if(Integer.valueOf(background) == 8){
        	mBackground.setRedyellow(false);
       	 	mBackground.setRedorchid(false);
       	 	mBackground.setPinkorange(false);
       	 	mBackground.setRedblue(false);
       	 	mBackground.setHotpink(false);
       	 	mBackground.setPinkred(false);
       	 	mBackground.setPinkyellow(false);
       	 	mBackground.setBluemagenta(true);
       	 	mBackground.setPurpleyellow(false);
        }
        if(Integer.valueOf(background) == 9){
        	mBackground.setRedyellow(false);
       	 	mBackground.setRedorchid(false);
       	 	mBackground.setPinkorange(false);
       	 	mBackground.setRedblue(false);
       	 	mBackground.setHotpink(false);
       	 	mBackground.setPinkred(false);
       	 	mBackground.setPinkyellow(false);
       	 	mBackground.setBluemagenta(false);
       	 	mBackground.setPurpleyellow(true);
        }
    
    }
    /**
     * Moves first, then tests, so a position can pass a bound by up to one step before it
     * reverses. For example, starting at 0 with a step of 0.015, x reaches 6.21 after 414 frames
     * and then turns back.
     */
    private float getXpos1 (){
    	xPos1 = xPos1 + xSpeed1;
    	// Besides reversing at the bounds, there is a 0.25% chance per frame of reversing
    	// anywhere, about once every 400 frames.
    	if(xPos1 <= -6f || xPos1 >= 6.2f || Math.random() < 0.0025)
    		xSpeed1 = -xSpeed1; 

    	return xPos1;
    }
    private float getYpos1 (){
    	// Subtracts the step, so a positive ySpeed moves the butterfly down; here it starts at 0,
    	// heads toward -5, and reverses at -5 or 4.
    	yPos1 = yPos1 - ySpeed1;
    	if(yPos1 <= -5f|| yPos1 >= 4f || Math.random() < 0.001)
    		ySpeed1 = -ySpeed1; 

    	return yPos1;
    }
    private float getXpos2 (){
    	// Starts at x = 1 moving right by 0.01 per frame and stays within about -3..5.5, with a
    	// 0.5% chance per frame of reversing early.
    	xPos2 = xPos2 + xSpeed2;
    	if(xPos2 <= -3 || xPos2 >= 5.5f || Math.random() < 0.005)
    		xSpeed2 = -xSpeed2; 

    	return xPos2;
    }
    private float getYpos2 (){
    	yPos2 = yPos2 - ySpeed2;
    	if(yPos2 <= -5 || yPos2 >= 0.8f || Math.random() < 0.002)
    		ySpeed2 = -ySpeed2; 

    	return yPos2;
    }
    private float getXpos3 (){
    	xPos3 = xPos3 + xSpeed3;
    	if(xPos3 <= -5 || xPos3 >= 5.5f || Math.random() < 0.001)
    		xSpeed3 = -xSpeed3; 

    	return xPos3;
    }
    private float getYpos3 (){
    	yPos3 = yPos3 - ySpeed3;
    	// The upper bound is 0, so this butterfly starts at -3, moves down by 0.05 per frame and
    	// stays within -5..0; from -3 it takes 40 frames to reach -5.
    	if(yPos3 <= -5 || yPos3 >= 0 || Math.random() < 0.003)
    		ySpeed3 = -ySpeed3; 

    	return yPos3;
    }
    private float getXpos4 (){
    	xPos4 = xPos4 + xSpeed4;
    	// The fastest horizontal step, 0.03 per frame. Crossing the full range from -5 to 5 takes
    	// about 334 frames, but a 0.3% chance per frame of reversing usually cuts it short.
    	if(xPos4 <= -5 || xPos4 >= 5 || Math.random() < 0.003)
    		xSpeed4 = -xSpeed4; 

    	return xPos4;
    }
    private float getYpos4 (){
    	yPos4 = yPos4 - ySpeed4;
    	if(yPos4 <= -5 || yPos4 >= 2 || Math.random() < 0.001)
    		ySpeed4 = -ySpeed4; 

    	return yPos4;
    }
    private float getXpos5 (){
    	xPos5 = xPos5 + xSpeed5;
    	// A symmetric range of -4..4 with the highest random chance of reversing, 0.7% per frame,
    	// so this butterfly turns back most often.
    	if(xPos5 <= -4 || xPos5 >= 4 || Math.random() < 0.007)
    		xSpeed5 = -xSpeed5; 

    	return xPos5;
    }
    private float getYpos5 (){
    	yPos5 = yPos5 - ySpeed5;
    	if(yPos5 <= -5 || yPos5 >= 1 || Math.random() < 0.006)
    		ySpeed5 = -ySpeed5; 

    	return yPos5;
    }
    /**
     * Scales the first two sensor readings by 0.01; for example, 9.81 becomes 0.0981.
     */
    public void onSensorChanged(SensorEvent event) {
			xAxis = event.values[0] * 0.01f;
			yAxis = event.values[1] * 0.01f;

    }

    
    private float getXAxis(){
    	if(xAxis >= 0.2f)
    		xAxis = 0.2f;
    	if(xAxis <= -0.2f)
    		xAxis = -0.2f;
    	return xAxis;
    }
    
    private float getYAxis(){
    	if(yAxis >= 0.2f)
    		yAxis = 0.2f;
    	if(yAxis <= -0.2f)
    		yAxis = -0.2f;
    	return yAxis;
    }
    
    
		/**
		 * Compares getAction() directly with ACTION_DOWN and ACTION_MOVE, so other actions, such
		 * as ACTION_UP, do nothing here.
		 */
		public void onTouchEvent(MotionEvent event) {

			
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				// Passes the raw pixel position, the viewport size and the matrices of the last
				// frame, so the background can relate the touch to the same projection it was last
				// drawn with.
				mBackground.GetWorldCoords(event.getX(), event.getY(), mWidth, mHeight, currentProjMatrix, currentMVMatrix);
				// Done on every down and move event, so a continuous drag keeps calling
				// setDecay(1.0f) and Reset(true).
				mBackground.setDecay(1.0f);
				mBackground.Reset(true);
			}
			if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				
			        // Same call as for a press, except that x is cast to int, which drops its
			        // fractional part before the call.
			        mBackground.GetWorldCoords2((int) event.getX(), event.getY(), mWidth, mHeight,  currentProjMatrix, currentMVMatrix);
					mBackground.setDecay(1.0f);
					mBackground.Reset(true);
			}
		
	
		
		
		}

			
		
}
