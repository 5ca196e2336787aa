/*
 * Draws a full-screen textured quad through one shader program and feeds it per-frame uniforms: a
 * point in world space, a rising time value, a decaying value and the surface size. The
 * constructor fills direct vertex buffers, compiles and links the shaders from raw resources and
 * loads nine textures, so it must run where a GL context is current. drawBackground then binds the
 * texture picked by the colour flags, sets the uniforms and draws with depth writes off.
 * GetWorldCoords and GetWorldCoords2 turn a screen point into worldX/worldY, which the next draw
 * sends. Time resets once decay runs down to zero or after Reset(true).
 */
package com.obsarex.butterflieslite;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Background 
{
    /**
     * Java floats take four bytes, used to size the direct byte buffers.
     */
    private final int mBytesPerFloat = 4;
    /**
     * Each vertex carries an x,y pair and a u,v pair, so both attributes have two components.
     */
    private final int mPositionDataSize = 2;        
    private final int mTextureCoordinateDataSize = 2;  
	private int mPositionHandle;
    private int mTextureCoordinateHandle;
    private int mMVPMatrixHandle;
    private int mMVMatrixHandle;    
    private int mTextureUniformHandle;
    private int mXposUniformHandle;
    private int mYposUniformHandle;
    private int mTimeUniformHandle;
  
    private int mHeightUniformHandle;
    private int _Width;
    private int _Height;
    private int mDecayUniformHandle;
    
    /**
     * World-space point computed by GetWorldCoords or GetWorldCoords2 and sent each draw as u_Xpos
     * and u_Ypos.
     */
    private float worldX=0.0f;
    private float worldY=0.0f;
    
    /**
     * Drops by 0.001 per draw and is held at 0, so a value of 1.0 lasts 1000 draws.
     */
    private float decay=0.0f;
  
    private float mTotalTime=0.0f;
    private float mteta=0.0f;
    /**
     * Set by bound() or Reset(); read by updateTime() on a later draw, which then zeroes mteta.
     */
    private boolean mReset=false;
    
    private boolean redyellow=false;
    private boolean redorchid=false;
    private boolean pinkorange=false;
    private boolean redblue=false;
    private boolean hotpink=false;
    /**
     * pinkred starts true, so the pink-and-red texture is drawn until the flags are changed.
     */
    private boolean pinkred=true;
    private boolean pinkyellow=false;
    private boolean bluemagenta=false;
    private boolean purpleyellow=false;
    
    
	
	private final FloatBuffer mCubePositions;
    private final FloatBuffer mCubeTextureCoordinates;


    /**
     * Four corners of the full -1..1 square in triangle-strip order: top-left, bottom-left,
     * top-right, bottom-right.
     */
    final float[] cubePositionData =  
    	{
    	  -1.0f,  1.0f,
    	  -1.0f, -1.0f,
    	   1.0f,  1.0f,
    	   1.0f, -1.0f
    	};

    /**
     * Matches the corners above with v running downward, so texture coordinate (0,0) sits at the
     * top-left corner (-1,1).
     */
    final float[] cubeTextureCoordinateData =
    	{
    	 0.0f, 0.0f,   
    	 0.0f, 1.0f,
    	 1.0f, 0.0f,
    	 1.0f, 1.0f
    	};
    

    /** This is a handle to our background shading program. */
    private int mProgramHandle_tunnel;
   
    /** These are handles to our texture data. */
    
    private int mTextureDataHandle_redyellow;
    private int mTextureDataHandle_redorchid;
    private int mTextureDataHandle_pinkorange;
    private int mTextureDataHandle_redblue;
    private int mTextureDataHandle_hotpink;
    private int mTextureDataHandle_pinkred;
    private int mTextureDataHandle_pinkyellow;
    private int mTextureDataHandle_bluemagenta;
    private int mTextureDataHandle_purpleyellow;
    
    private final Context mActivityContext;
    
    /**
     * Initialize the model data.
     */
    public Background(final Context activityContext)
    {           
        
        mActivityContext = activityContext;
        
        // Initialize the buffers.
        mCubePositions = ByteBuffer.allocateDirect(cubePositionData.length * mBytesPerFloat)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) mCubePositions.put(cubePositionData)).position(0);     
         
        mCubeTextureCoordinates = ByteBuffer.allocateDirect(cubeTextureCoordinateData.length * mBytesPerFloat)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) mCubeTextureCoordinates.put(cubeTextureCoordinateData)).position(0);   

        // Shader sources come from raw resources and are compiled and linked once here, not per
        // draw.
        final String vertexShaderTunnel = RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.terrain_vertex_shader);        
        final String fragmentShaderTunnel = RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.terrain_fragment_shader); 
   
        final int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderTunnel);        
        final int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderTunnel);
        
        // The attribute names are passed with the program so they can be tied to locations at link
        // time.
        mProgramHandle_tunnel = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, 
        		new String[] {"a_Position",  "a_Color", "a_TexCoordinate"});     

        
        
        // All nine textures are loaded up front and stay loaded; the flags only choose which one
        // is bound at draw time.
        mTextureDataHandle_redyellow = TextureHelper.loadTexture(mActivityContext, R.drawable.redandyellow);
       
        
        mTextureDataHandle_redorchid = TextureHelper.loadTexture(mActivityContext, R.drawable.redandorchid);
      
        mTextureDataHandle_pinkorange = TextureHelper.loadTexture(mActivityContext, R.drawable.pinkandorange);
        
        mTextureDataHandle_redblue = TextureHelper.loadTexture(mActivityContext, R.drawable.redandblue);
        
        mTextureDataHandle_hotpink = TextureHelper.loadTexture(mActivityContext, R.drawable.hotpink);
        
        mTextureDataHandle_pinkred = TextureHelper.loadTexture(mActivityContext, R.drawable.pinkandred);
        
        mTextureDataHandle_pinkyellow = TextureHelper.loadTexture(mActivityContext, R.drawable.pinkandyellow);
        
        mTextureDataHandle_bluemagenta = TextureHelper.loadTexture(mActivityContext, R.drawable.blueandmagenta);
        
        mTextureDataHandle_purpleyellow = TextureHelper.loadTexture(mActivityContext, R.drawable.purpleandyellow);
        
       
    }
    
    /**
     * Draws the background quad.
     */
    public void drawBackground(float[] mMVPMatrix)
    {       
        	
    	// Set the background program.
        GLES20.glUseProgram(mProgramHandle_tunnel);
                
        // Set program handles for drawing.
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle_tunnel, "u_MVPMatrix");
        mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle_tunnel, "u_MVMatrix");
        
        mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle_tunnel, "u_Texture");
        
        mXposUniformHandle = GLES20.glGetUniformLocation(mProgramHandle_tunnel, "u_Xpos");
       
        // glUniform calls apply to the program in use, which is why glUseProgram comes before
        // every uniform set in this method.
        GLES20.glUniform1f(mXposUniformHandle, worldX);
        
        mYposUniformHandle = GLES20.glGetUniformLocation(mProgramHandle_tunnel, "u_Ypos");
        
        GLES20.glUniform1f(mYposUniformHandle, worldY);
        
        mTimeUniformHandle = GLES20.glGetUniformLocation(mProgramHandle_tunnel, "u_Time");
        
        // Each draw advances time by 0.2 before the value is sent.
        updateTime();
        
       mDecayUniformHandle = GLES20.glGetUniformLocation(mProgramHandle_tunnel, "u_Decay");

        // Decay is lowered and clamped after updateTime, so a reset requested here takes effect on
        // the next draw.
        chDecay();
        
        // The width handle field is declared further down, next to updateResolution.
        mWidthUniformHandle = GLES20.glGetUniformLocation(mProgramHandle_tunnel, "u_Width");
        mHeightUniformHandle = GLES20.glGetUniformLocation(mProgramHandle_tunnel, "u_Height");
        updateResolution();
        
                
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle_tunnel, "a_Position");
        mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle_tunnel, "a_TexCoordinate");
        
        
       
        	// Texture unit 0 matches the sampler value 0 passed to u_Texture below.
        	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        
        	// The flags are checked one by one and each true flag rebinds, so the last true one
        	// wins: with pinkred and purpleyellow both true, purpleyellow is drawn. With none
        	// true, the texture bound before stays bound.
        	if (redyellow)
        	{
           		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_redyellow);
        	}
        	if (redorchid)
        	{
           		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_redorchid);
        	}
        	if (pinkorange)
        	{
           		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_pinkorange);
        	}
        	if (redblue)
        	{
           		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_redblue);
        	}
        	if (hotpink)
        	{
           		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_hotpink);
        	}
        	if (pinkred)
        	{
           		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_pinkred);
        	}
        	if (pinkyellow)
        	{
           		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_pinkyellow);
        	}
        	if (bluemagenta)
        	{
           		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_bluemagenta);
        	}
        	if (purpleyellow)
        	{
           		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_purpleyellow);
        	}
        
        GLES20.glUniform1i(mTextureUniformHandle, 0);
       
        // Pass in the position information
        ((Buffer) mCubePositions).position(0);        
        // Stride 0 means tightly packed pairs, matching the two-float layout of the arrays.
        GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false, 
        		0, mCubePositions);                
        GLES20.glEnableVertexAttribArray(mPositionHandle);        
                
        // Pass in the texture coordinate information
        ((Buffer) mCubeTextureCoordinates).position(0);        
        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mTextureCoordinateDataSize, GLES20.GL_FLOAT, false, 
        		0, mCubeTextureCoordinates);                
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
                                          
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
        
        GLES20.glDepthMask(false);
        
        // Draw the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        
        GLES20.glDepthMask(true);
        
    }
    
    
    /**
     * Each setter changes only its own flag, so switching colours means clearing the old flag as
     * well.
     */
    public void setRedyellow(boolean ryell){	this.redyellow=ryell;}
    public void setRedorchid(boolean rorc){	this.redorchid=rorc;}
    public void setPinkorange(boolean pora){	this.pinkorange=pora;}
    public void setRedblue(boolean rblu){	this.redblue=rblu;}
    public void setHotpink(boolean hpin){	this.hotpink=hpin;}
    public void setPinkred(boolean pred){	this.pinkred=pred;}
    public void setPinkyellow(boolean pyellow){	this.pinkyellow=pyellow;}
    public void setBluemagenta(boolean bmag){	this.bluemagenta=bmag;}
    public void setPurpleyellow(boolean pyell){	this.purpleyellow=pyell;}
    
    
    /**
     * Unprojects a touch point. With width 1080 and backaccx 270, x becomes 2*810/1080-1 = 0.5;
     * with height 1920 and backaccy 480, y becomes 2*480/1920-1 = -0.5. The x term is mirrored
     * through width-backaccx, both are truncated to whole pixels first, and z = -1 places the
     * point on the near plane before the inverse of projection*view maps it back to world space.
     */
    public void GetWorldCoords(float backaccx, float backaccy,float width, float height,float[] mProjectionMatrix,float[] mViewMatrix)
    {
    	float[] invertedmatrix=new float[16];
    	float[] transformmatrix=new float[16];
    	float[] normalizedinitvec=new float[4];
    	float[] finalvec=new float[4];
    	
    	
    	normalizedinitvec[0]=(float) (((2.0f*((int)(width-backaccx)))/width)-1.0);
    	normalizedinitvec[1]=(float) (((2.0f*((int)backaccy))/height)-1.0);
    	normalizedinitvec[2] = -1.0f;
        normalizedinitvec[3] = 1.0f;
        
    Matrix.multiplyMM(transformmatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
    Matrix.invertM(invertedmatrix, 0, transformmatrix, 0);
    
    Matrix.multiplyMV(finalvec,0, invertedmatrix, 0, normalizedinitvec, 0);

    if (finalvec[3]==0.0) 
    { 
    	worldX=finalvec[0];
    	worldY=finalvec[1];
        } 
    	// Perspective divide by w yields world x and y, replacing whatever was assigned just
    	// above.
    	worldX=finalvec[0]/finalvec[3];
    	worldY=finalvec[1]/finalvec[3];
    	
    }
    
    /**
     * Same computation as GetWorldCoords, writing the same worldX/worldY fields.
     */
    public void GetWorldCoords2(float backaccx2, float backaccy2,float width2, float height2,float[] mProjectionMatrix,float[] mViewMatrix)
    {
    	float[] invertedmatrix=new float[16];
    	float[] transformmatrix=new float[16];
    	float[] normalizedinitvec=new float[4];
    	float[] finalvec=new float[4];
    	
    	normalizedinitvec[0]=(float) (((2.0f*((int)(width2-backaccx2)))/width2)-1.0);
    	normalizedinitvec[1]=(float) (((2.0f*((int)backaccy2))/height2)-1.0);
    	
    	normalizedinitvec[2] = -1.0f;
        normalizedinitvec[3] = 1.0f;
        
    Matrix.multiplyMM(transformmatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
    Matrix.invertM(invertedmatrix, 0, transformmatrix, 0);
    Matrix.multiplyMV(finalvec,0, invertedmatrix, 0, normalizedinitvec, 0);

    if (finalvec[3]==0.0) 
    { 
    	worldX=finalvec[0];
    	worldY=finalvec[1];
        } 
    	worldX=finalvec[0]/finalvec[3];
    	worldY=finalvec[1]/finalvec[3];
    	
    }
    
    
    private int mWidthUniformHandle;
    
    /**
     * Reads the surface size from OnoroRenderer's static fields on every draw, so a resize shows
     * up on the next frame.
     */
    private void updateResolution()
    {
    	_Width=OnoroRenderer.mWidth;
    	_Height=OnoroRenderer.mHeight;
    	GLES20.glUniform1f(mWidthUniformHandle, _Width);
    	GLES20.glUniform1f(mHeightUniformHandle, _Height);
    }
    
    /**
     * Sends mteta after adding 0.2. Once decay sits at 0, bound() asks for a reset on every draw,
     * so time is sent as 0.2 each frame until setDecay raises decay again.
     */
    private void updateTime()
    {
    	mteta+=0.2f;
    	mTotalTime=mteta;
    	GLES20.glUniform1f(mTimeUniformHandle, mTotalTime);
    	if(mReset==true){mteta=0.0f;mReset=false;}
    }
    
    private void chDecay()
    {
    	decay=decay-0.001f;
    	bound();
    	GLES20.glUniform1f(mDecayUniformHandle, decay);
    }
    
    /**
     * Clamps decay at zero and requests a time reset at that point.
     */
    private void bound()
    {
    	if(decay<=0.0f){decay=0.0f;mReset=true;}
    }
    
    /**
     * No range check here; a negative value is raised to 0 by bound() on the next draw.
     */
    public void setDecay(float dec){decay=dec;}
    
    public void Reset(boolean reset){mReset=reset;}
    
}
