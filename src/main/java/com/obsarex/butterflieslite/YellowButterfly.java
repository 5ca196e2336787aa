/*
 * Draws one animated butterfly sprite as a textured quad with OpenGL ES 2.0. The constructor fills
 * vertex and texture-coordinate buffers, builds the shader program and loads one texture per
 * species. Each drawButterfly call picks the current sprite frame from the clock and the flutter
 * period set through SeekBarPreference2. It then binds the texture of the species flag that is set
 * and draws the quad blended over what is already drawn. The species setters only flip flags that
 * are read at the next draw.
 */
package com.obsarex.butterflieslite;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class YellowButterfly 
{	
	private final FloatBuffer mCubePositions;
	private final int mBytesPerFloat = 4;  
	private final int mPositionDataSize = 2;
	private final int mTextureCoordinateDataSize = 2;
	private final FloatBuffer mCubeTextureCoordinates;     
	private int mMVPMatrixHandle;
	private int mMVMatrixHandle;
	private int mTextureUniformHandle;
	private int mPositionHandle;
	private int mTextureCoordinateHandle;
	private int mProgramHandle_yellowbutterfly;
	private int mTextureDataHandle_pinkglowing;   
	private int mTextureDataHandle_commonb;   
	private int mTextureDataHandle_cloudedyellow;   
	private int mTextureDataHandle_monarch;   
	private int mTextureDataHandle_brimstone;   
	private int mTextureDataHandle_oreabanner;   
	private int mTextureDataHandle_zebrah;   
	private int mTextureDataHandle_orangea;   
	private int mTextureDataHandle_eighteight;   
	private int mTextureDataHandle_speckledwood;   
	private int mTextureDataHandle_whiteglider;   
	private int mTextureDataHandle_peacock;   
	private int mTextureDataHandle_ricepaper;   
	private final Context mActivityContext;
	/**
	 * Species flags start with only brimstone true, so the brimstone texture is drawn until a
	 * setter changes it.
	 */
	private boolean pinkglowing=false;
	private boolean commonb=false;
	private boolean cloudedyellow=false;
	private boolean monarch=false;
	private boolean brimstone=true;
	private boolean oreabanner=false;
	private boolean zebrah=false;
	private boolean orangea=false;
	private boolean eighteight=false;
	private boolean speckledwood=false;
	private boolean whiteglider=false;
	private boolean peacock=false;
	private boolean ricepaper=false;
	private int mUUniformHandle;
	private int mVUniformHandle;
	/**
	 * The sprite sheet is read as 16 frames in a single row, and updateUV splits each period into
	 * this many slices.
	 */
	private int numCol = 16;
	private int numRow = 1;
	private int spriteIndex;
	private float u;
	private float v;
   
	/**
	 * Two triangles of a strip covering -1 to 1 in X and Y; the MVP matrix passed to drawButterfly
	 * places and scales the quad.
	 */
	final float[] cubePositionData =
		{   
				// X, Y
				-1.0f,  1.0f,	 
				-1.0f, -1.0f,   
				1.0f,  1.0f,   
				1.0f, -1.0f,   
		};
	
	/**
	 * Each texture coordinate pairs with the vertex at the same index, so V 0 sits at the corners
	 * where Y is 1.
	 */
	final float[] cubeTextureCoordinateData =
		{
				//u, v
				0.0f, 0.0f,
				0.0f, 1.0f,  
				1.0f, 0.0f,      
				1.0f, 1.0f,
				
		};
	
	public YellowButterfly(final Context activityContext) 
	{	
		mActivityContext = activityContext;	        
		
		// Initialize the buffers.
		mCubePositions = ByteBuffer.allocateDirect(cubePositionData.length * mBytesPerFloat)      
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// The buffers are direct and in native byte order because GL reads them outside the Java
		// heap. put leaves the position at the end, so it is reset to 0, since
		// glVertexAttribPointer reads from the buffer's current position.
		mCubePositions.put(cubePositionData).position(0);
		
		mCubeTextureCoordinates = ByteBuffer.allocateDirect(cubeTextureCoordinateData.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		mCubeTextureCoordinates.put(cubeTextureCoordinateData).position(0);
		
		final String vertexShader_yellowbutterfly =
				RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.yellowbutterfly_vertex_shader);   
		final String fragmentShader_yellowbutterfly =
				RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.yellowbutterfly_fragment_shader);
		
		final int vertexShaderHandle_yellowbutterfly = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader_yellowbutterfly);   
		final int fragmentShaderHandle_yellowbutterfly = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader_yellowbutterfly);
		
		mProgramHandle_yellowbutterfly = ShaderHelper.createAndLinkProgram(vertexShaderHandle_yellowbutterfly, fragmentShaderHandle_yellowbutterfly,
				new String[] {"a_Position",  "a_Color", "a_TexCoordinate"});   
		
		// Load the textures
		mTextureDataHandle_pinkglowing = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.pinkglowing);  
		mTextureDataHandle_commonb = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.commonb);
		mTextureDataHandle_cloudedyellow = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.cloudedyellow);
		mTextureDataHandle_monarch = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.monarch);
		mTextureDataHandle_brimstone = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.brimstone); 
		mTextureDataHandle_oreabanner = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.oreabanner); 
		mTextureDataHandle_zebrah = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.zebrah);
		mTextureDataHandle_orangea = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.orangea); 
		mTextureDataHandle_eighteight = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.eighteight); 
		mTextureDataHandle_speckledwood = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.speckledwood); 
		mTextureDataHandle_whiteglider = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.whiteglider); 
		mTextureDataHandle_peacock = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.peacock); 
		mTextureDataHandle_ricepaper = TextureHelperButterfly.loadTexture(mActivityContext, R.drawable.ricepaper); 
		spriteIndex=0;//set butterfly to initialize at front of sprite sheet
	}            
	
	public void drawButterfly(final float[] mvpMatrix)       
	{     
		// Uniform and attribute locations are looked up after glUseProgram on every draw. updateUV
		// must come after this, because glUniform1f writes to the program in use through the
		// handles just fetched.
		GLES20.glUseProgram(mProgramHandle_yellowbutterfly); 
		
		// Set program handles for cube drawing.
		mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle_yellowbutterfly, "u_MVPMatrix");
		mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle_yellowbutterfly, "u_MVMatrix");
		mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle_yellowbutterfly, "u_Texture"); 
		mUUniformHandle = GLES20.glGetUniformLocation(mProgramHandle_yellowbutterfly, "u");
		mVUniformHandle = GLES20.glGetUniformLocation(mProgramHandle_yellowbutterfly, "v");
	
		/*
		 * Moving architecture for animation (sprite)
		 * spriteIndex * updateFlutter = cycle through frames between 0 and updateFlutter
		 * updateFlutter / totalframes = time per frame
		 * what frame of the sprite are you on when you get to updateFlutter?
		 */
		
		
		updateUV();
		
		
		mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle_yellowbutterfly, "a_Position");   
		mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle_yellowbutterfly, "a_TexCoordinate");   
		
		//		Set the active texture. This needs to switch from which butterfly is being drawn
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		
		//		Bind the texture to this unit.
		if (pinkglowing)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_pinkglowing);
		// Each set flag rebinds unit 0 in turn, so with several true only the last in this order
		// stays bound, with ricepaper last. With none true, unit 0 keeps whatever texture was
		// bound before.
		if (commonb)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_commonb);
		if (cloudedyellow)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_cloudedyellow);
		if (monarch)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_monarch);
		if (brimstone)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_brimstone);
		if (oreabanner)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_oreabanner);
		if (zebrah)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_zebrah);
		if (orangea)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_orangea);
		if (eighteight)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_eighteight);
		if (speckledwood)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_speckledwood);
		if (whiteglider)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_whiteglider);
		if (peacock)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_peacock);
		if (ricepaper)
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle_ricepaper);
		
		//Tell the texture uniform sampler to use this texture in the shader by binding to Texture Unit 0
		GLES20.glUniform1i(mTextureUniformHandle, 0);
		
		// Pass in the position information
		mCubePositions.position(0);      
		// Stride 0 means tightly packed pairs: two floats per vertex, four vertices.
		GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false,                      
		                                 0, mCubePositions);                       
		GLES20.glEnableVertexAttribArray(mPositionHandle);       
		        
		// Pass in the texture coordinate information       
		mCubeTextureCoordinates.position(0);       	       
		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mTextureCoordinateDataSize, GLES20.GL_FLOAT, false,                                  
		                                 0, mCubeTextureCoordinates);    
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);                           
		        
		// The matrix is uploaded as given, without transposing, which is the only mode OpenGL ES
		// 2.0 accepts.
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);                          
		// Enable transparency  
		GLES20.glEnable(GLES20.GL_BLEND); 
		// Source color is added unscaled and the destination is kept in proportion to one minus
		// source alpha, which expects texture colors already multiplied by alpha. Blending is
		// switched off after the draw so later draws are not blended.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);	        
		// Draw the triangle facets
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);  
		// Disable transparency  
		GLES20.glDisable(GLES20.GL_BLEND); 
	}   	
	
	private void updateUV()
	{
		// The time within the current period is scaled to a frame from 0 to 15, multiplying before
		// dividing in long arithmetic so precision is not lost. With a period of 280 and
		// currentTimeMillis % 280 = 140, the frame is 140 * 16 / 280 = 8.
		spriteIndex = (int)(((System.currentTimeMillis()%updateFlutter())*numCol/updateFlutter()));
		// u is the left edge of that frame as a fraction of the sheet width: frame 8 gives 8 / 16
		// = 0.5.
		u = (1f*((spriteIndex)%(numCol))/numCol);
		v = (1f*((spriteIndex)/(numRow))/numRow);
		GLES20.glUniform1f(mUUniformHandle, u);
		GLES20.glUniform1f(mVUniformHandle, v);
	}
	
	/**
	 * Each setter only stores its flag, and the change appears at the next drawButterfly. Turning
	 * one flag on does not clear the others.
	 */
	public void setPinkGlowing(boolean newState2)
	{
		pinkglowing=newState2;
	}
	
	public void setCommonB(boolean newState2)
	{
		commonb=newState2;
	}
	
	public void setCloudedYellow(boolean newState2)
	{
		cloudedyellow=newState2;
	}
	
	public void setMonarch(boolean newState2)
	{
		monarch=newState2;
	}
	
	public void setBrimstone(boolean newState2)
	{
		brimstone=newState2;
	}
	
	public void setOreaBanner(boolean newState2)
	{
		oreabanner=newState2;
	}
	
	public void setZebraH(boolean newState2)
	{
		zebrah=newState2;
	}
	
	public void setOrangeA(boolean newState2)
	{
		orangea=newState2;
	}
	
	public void setEightEight(boolean newState2)
	{
		eighteight=newState2;
	}
	
	public void setSpeckledWood(boolean newState2)
	{
		speckledwood=newState2;
	}
	
	public void setWhiteGlider(boolean newState2)
	{
		whiteglider=newState2;
	}
	
	public void setPeacock(boolean newState2)
	{
		peacock=newState2;
	}
	
	public void setRicepaper(boolean newState2)
	{
		ricepaper=newState2;
	}
	
	/**
	 * Returns the full cycle length in milliseconds for all 16 frames, read from the static field
	 * the slider writes. While that field is still 0, before any slider move in this process, it
	 * returns 280, matching the slider's default. The fallback also keeps updateUV from dividing
	 * by zero.
	 */
	private	int updateFlutter()
	{
		if (SeekBarPreference2.mCurrentValue2==0){
			return 280;
		}
		else return SeekBarPreference2.mCurrentValue2;
	}
}
