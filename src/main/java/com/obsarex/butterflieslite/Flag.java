/*
 * Builds a flat 256×256 vertex grid, tilted in depth, uploads it with a strip index list to GPU
 * buffers, and draws it each frame as one alpha-blended, textured triangle strip. The constructor
 * creates the buffers, compiles and links the shader program and loads nine textures, so it needs
 * a current GL context on the calling thread. Each render call then sets the time, touch position,
 * decay and resolution uniforms before drawing. GetWorldCoords turns a screen touch into world x/y
 * that the next render uploads. setDecay and chDecay count a decay value down each frame and, once
 * it reaches zero, restart the time counter. The boolean setters choose which texture is bound,
 * and release frees the two buffers.
 */
package com.obsarex.butterflieslite;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import static android.opengl.GLES20.*;

public class Flag {
    private final Context mActivityContext;


    /**
     * Vertices per grid side. 256 squared is 65536, the most vertices that 16-bit unsigned indices
     * can address, so a larger side would overflow the short index buffer.
     */
    final static int SIZE_PER_SIDE = 256;

    /**
     * The grid spans -35 to +35 world units on both x and y, and MIN_POSITION is its left and
     * bottom edge.
     */
    final static float POSITION_RANGE = 70F;
    final static float MIN_POSITION = -POSITION_RANGE/2F;

    private static final String POSITION_ATTRIBUTE = "a_Position";
    private static final String TEXTURE_ATTRIBUTE = "a_Texture";
    private static final String MVP_MATRIX_UNIFORM = "u_MVPMatrix";
    private static final String MV_MATRIX_UNIFORM = "u_MVMatrix";
    private static final String TEXTURE_UNIFORM = "u_Texture";
    private static final String mTIME_UNIFORM = "u_Time";
    private static final String mOPACITY_UNIFORM = "u_Opacity";

    private static final int POSITION_DATA_SIZE_IN_ELEMENTS = 3;
    private static final int TEXTURE_DATA_SIZE_IN_ELEMENTS = 2;

    private static final int BYTES_PER_FLOAT = 4;
    private static final int BYTES_PER_SHORT = 2;
    /**
     * Bytes from one vertex to the next: (3 + 2) floats × 4 = 20, matching the xyz-st interleaving
     * that the constructor writes.
     */
    private static final int STRIDE = (POSITION_DATA_SIZE_IN_ELEMENTS + TEXTURE_DATA_SIZE_IN_ELEMENTS) * BYTES_PER_FLOAT;

    private int mvpMatrixUniform;
    private int mvMatrixUniform;
    private int opacityUniform;

    private int textureUniform;
    private int timeUniform;
    private int positionAttribute;
    private int textureAttribute;

    // Store our model data in a float array.
    final float[] heightMapVertexData;

    /**
     * These are one-element arrays because glGenBuffers writes handles into an array. A value of 0
     * means the buffer was never created or has been released, and both render and release test
     * for that.
     */
    final int[] vbo = new int[1];
    final int[] ibo = new int[1];

    private int textureDataHandle_england;
    private int textureDataHandle_flagtwo;
    private int textureDataHandle_coatofarms;

    private int program;

    private int mTextureDataHandle_redyellow,
                mTextureDataHandle_redorchid,
                mTextureDataHandle_pinkorange,
                mTextureDataHandle_redblue,
                mTextureDataHandle_hotpink,
                mTextureDataHandle_pinkred,
                mTextureDataHandle_pinkyellow,
                mTextureDataHandle_bluemagenta,
                mTextureDataHandle_purpleyellow;


    private float worldX = 0;
    private float worldY = 0;
    private float decay = 0;

    /**
     * Number of indices drawn each frame. For a side of 256 it is 512×255 + 508 = 131068.
     */
    int indexCount;
    final int xLength, yLength, floatsPerVertex;



    private float mTotalTime = 0;

    private float mteta = 0;
    private boolean mReset = false;

    private int mWidthUniformHandle;
    private int mHeightUniformHandle;

    private int _Width;
    private int _Height;

    /**
     * Texture selection flags. render binds the texture for every flag that is set, in this order,
     * so when several are true the last one wins. pinkred starts true so that a texture is bound
     * by default.
     */
    private boolean redyellow = false;
    private boolean redorchid = false;
    private boolean pinkorange = false;
    private boolean redblue = false;
    private boolean hotpink= false;
    private boolean pinkred = true;
    private boolean pinkyellow = false;
    private boolean bluemagenta = false;
    private boolean purpleyellow = false;

    private int mXposUniformHandle;
    private int mYposUniformHandle;
    private int mDecayUniformHandle;


    private float u_Time = 0;
    private float u_Opacity = 1;


    public Flag(final Context activityContext)
    {
        mActivityContext = activityContext;

        // Set the size of the heightmap.
        floatsPerVertex = 5; //xyz-st
        xLength = SIZE_PER_SIDE;
        yLength = SIZE_PER_SIDE;
        heightMapVertexData = new float[xLength*yLength*floatsPerVertex];

        int offset = 0;
        for(int y=0; y<yLength; y++){
            for(int x=0; x<xLength; x++){

                // Set position data.
                final float xRatio = x / (float)(xLength - 1);
                // yRatio runs from 1 at row 0 down to 0 at the last row, so row 0 is the top edge
                // (y = +35) and the t texture coordinate follows it.
                final float yRatio = 1F - y / (float)(yLength - 1);

                // Example: x = 255 gives xRatio 1 and xPosition -35 + 70 = 35, while x = 0 gives
                // -35.
                final float xPosition = MIN_POSITION + (xRatio) * POSITION_RANGE;
                final float yPosition = MIN_POSITION + (yRatio) * POSITION_RANGE;

                heightMapVertexData[offset++] = xPosition;
                heightMapVertexData[offset++] = yPosition;
                // Depth rises with x + y, tilting the plane: the corner (35, 35) gets z = 7 and
                // (-35, -35) gets z = -7.
                heightMapVertexData[offset++] = (xPosition+yPosition)/10.0f;
                heightMapVertexData[offset++] = xRatio;
                heightMapVertexData[offset++] = yRatio;


            }
        }

        final short[] indexData;



        // Now build the index data: one triangle strip per row, joined by degenerate triangles

        int numStripsRequired = yLength-1;
        // Rows are joined by repeating the last vertex of one strip and the first vertex of the
        // next, two extra indices per join. This gives zero-area triangles, so the whole grid
        // draws in one call.
        int numDegensRequired = 2*(numStripsRequired-1);
        int verticesPerStrip = 2*xLength;

        indexData = new short[(verticesPerStrip*numStripsRequired)+ numDegensRequired];
        offset = 0;
        for(int y=0; y< yLength -1; y++){
            // Second half of a join: repeats the first vertex of the new strip, e.g. index 256
            // when y = 1.
            if(y>0) indexData[offset++] = (short) (y * xLength);

            for(int x=0; x<xLength; x++){
                // Java shorts are signed, so indices above 32767 wrap to negative values, but
                // their bits read correctly as GL_UNSIGNED_SHORT in render.
                indexData[offset++] = (short) (x + y * xLength); //next strip up
                indexData[offset++] = (short) (x + (y + 1) * xLength); //next strip down
            }

            // First half of a join: repeats the last vertex of the strip just written, e.g. index
            // 511 when y = 0. It is skipped after the final strip, so no join dangles at the end.
            if(y<(yLength-2))indexData[offset++] = (short) (( (y+2)* xLength)-1);
        }
        indexCount = indexData.length;
        // Vertex data
        final FloatBuffer heightMapVertexDataBuffer = ByteBuffer.allocateDirect
                (heightMapVertexData.length *BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // The buffer is rewound to position 0 because glBufferData reads from the buffer's current
        // position.
        heightMapVertexDataBuffer.put(heightMapVertexData).position(0);

        // Index data
        final ShortBuffer heightMapIndexDataBuffer = ByteBuffer.allocateDirect
                (indexData.length * BYTES_PER_SHORT)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();
        heightMapIndexDataBuffer.put(indexData).position(0);

        // Transfer into vertex-buffer object.
        glGenBuffers(1, vbo, 0);   //generate GPU vertex buffer
        glGenBuffers(1, ibo, 0);   //generate GPU index buffer
        // Data is uploaded only when both handles were created. Otherwise the buffers stay empty
        // and render skips drawing.
        if (vbo[0] > 0 && ibo[0] > 0){

            glBindBuffer(GL_ARRAY_BUFFER, vbo[0]); //array buffer for vertex data
            glBufferData(GL_ARRAY_BUFFER,heightMapVertexDataBuffer.capacity() * BYTES_PER_FLOAT, heightMapVertexDataBuffer, GL_STREAM_DRAW);

            glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, ibo[0]); //array buffer for index data
            glBufferData(GL_ELEMENT_ARRAY_BUFFER, heightMapIndexDataBuffer.capacity() * BYTES_PER_SHORT, heightMapIndexDataBuffer, GL_STREAM_DRAW);

            // Unbinding here leaves no buffer bound for other drawing code.
            glBindBuffer(GL_ARRAY_BUFFER,0);
            glBindBuffer(GL_ELEMENT_ARRAY_BUFFER,0);

        }


        // Load the vertex  shader.
        final String vertexShaderSource = RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.terrain2_vertex_shader);

        // Load the fragment shader.
        final String fragmentShaderSource = RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.terrain_fragment_shader);

        // Compile the shaders.
        final int vertexShaderHandle = ShaderHelper.compileShader(GL_VERTEX_SHADER, vertexShaderSource);
        final int fragmentShaderHandle = ShaderHelper.compileShader(GL_FRAGMENT_SHADER, fragmentShaderSource);

        // Link the shaders into a program.
        program = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[]{"a_Position", "a_Texture"});


        // Load the texture.
        mTextureDataHandle_redyellow = TextureHelper.loadTexture(mActivityContext, R.drawable.redandyellow);
        mTextureDataHandle_redorchid = TextureHelper.loadTexture(mActivityContext, R.drawable.redandorchid);
        mTextureDataHandle_pinkorange = TextureHelper.loadTexture(mActivityContext, R.drawable.pinkandorange);
        mTextureDataHandle_redblue = TextureHelper.loadTexture(mActivityContext, R.drawable.redandblue);
        mTextureDataHandle_hotpink = TextureHelper.loadTexture(mActivityContext, R.drawable.hotpink);
        mTextureDataHandle_pinkred = TextureHelper.loadTexture(mActivityContext, R.drawable.pinkandred);
        mTextureDataHandle_pinkyellow = TextureHelper.loadTexture(mActivityContext, R.drawable.pinkandyellow);
        mTextureDataHandle_bluemagenta= TextureHelper.loadTexture(mActivityContext, R.drawable.blueandmagenta);
        mTextureDataHandle_purpleyellow= TextureHelper.loadTexture(mActivityContext, R.drawable.purpleandyellow);


    }

    /**
     * Must run on the GL thread, with mvpMatrix as 16 floats in column-major order. glUseProgram
     * comes first because glUniform calls affect only the program in use. Uniform and attribute
     * locations are looked up again on every frame.
     */
    public void render(final float[] mvpMatrix) {


        glUseProgram(program);


        mvpMatrixUniform = glGetUniformLocation(program, MVP_MATRIX_UNIFORM);
        mvMatrixUniform = glGetUniformLocation(program, MV_MATRIX_UNIFORM);

        textureUniform = glGetUniformLocation(program, TEXTURE_UNIFORM);
        timeUniform = glGetUniformLocation(program, mTIME_UNIFORM);
        // updateTime, chDecay and updateResolution each upload a value, so each must come after
        // the lookup of its location.
        updateTime();

        mXposUniformHandle = glGetUniformLocation(program, "u_Xpos");
        // worldX and worldY come from the last GetWorldCoords call, and are 0 before any touch.
        glUniform1f(mXposUniformHandle, worldX);
        mYposUniformHandle = glGetUniformLocation(program, "u_Ypos");
        glUniform1f(mYposUniformHandle, worldY);
        mDecayUniformHandle = glGetUniformLocation(program, "u_Decay");
        chDecay();

        mWidthUniformHandle = glGetUniformLocation(program, "u_Width");
        mHeightUniformHandle = glGetUniformLocation(program, "u_Height");
        updateResolution();

        positionAttribute = glGetAttribLocation(program, POSITION_ATTRIBUTE);
        textureAttribute = glGetAttribLocation(program, TEXTURE_ATTRIBUTE);

        // Same guard as in the constructor: once release has zeroed the handles, nothing is drawn.
        if (vbo[0] > 0 && ibo[0] > 0) {
            glBindBuffer(GL_ARRAY_BUFFER, vbo[0]);

            // Set the active texture unit to texture unit 0.
            glActiveTexture(GL_TEXTURE0);

            // Bind the texture to this unit.
            if (redyellow) glBindTexture(GL_TEXTURE_2D, mTextureDataHandle_redyellow);
            if (redorchid) glBindTexture(GL_TEXTURE_2D, mTextureDataHandle_redorchid);
            if (pinkorange) glBindTexture(GL_TEXTURE_2D, mTextureDataHandle_pinkorange);
            if (redblue) glBindTexture(GL_TEXTURE_2D, mTextureDataHandle_redblue);
            if (hotpink) glBindTexture(GL_TEXTURE_2D, mTextureDataHandle_hotpink);
            if (pinkred) glBindTexture(GL_TEXTURE_2D, mTextureDataHandle_pinkred);
            if (pinkyellow) glBindTexture(GL_TEXTURE_2D, mTextureDataHandle_pinkyellow);
            if (bluemagenta) glBindTexture(GL_TEXTURE_2D, mTextureDataHandle_bluemagenta);
            if (purpleyellow) glBindTexture(GL_TEXTURE_2D, mTextureDataHandle_purpleyellow);



            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            glUniform1i(textureUniform, 0);


            // Attribute offsets are byte offsets into the bound vertex buffer: position starts at
            // 0 and texture coordinates after 3 floats, i.e. 12 bytes, both with a 20-byte stride.
            glVertexAttribPointer(positionAttribute, POSITION_DATA_SIZE_IN_ELEMENTS, GL_FLOAT, false, STRIDE, 0);
            glEnableVertexAttribArray(positionAttribute);

            glVertexAttribPointer(textureAttribute, TEXTURE_DATA_SIZE_IN_ELEMENTS, GL_FLOAT, false, STRIDE, POSITION_DATA_SIZE_IN_ELEMENTS * BYTES_PER_FLOAT);
            glEnableVertexAttribArray(textureAttribute);

            glUniformMatrix4fv(mvpMatrixUniform, 1, false, mvpMatrix, 0);


            // The grid is drawn see-through: depth is still tested and colour is alpha-blended.
            // Both states are restored after the draw so that later drawing is unaffected.
            glDepthMask(false); //disable writing to the depth buffer but can still use it!
            glEnable(GL_BLEND);
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ibo[0]);

            // All indices are drawn in one call, and the degenerate joins keep the rows from
            // visibly connecting.
            GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDepthMask(true);  //re-enable writing to depth

        }

    }



    /**
     * Deletes only the two buffers and zeroes each handle, so a second call does nothing and later
     * render calls skip drawing.
     */
    void release(){
        if(vbo[0] > 0){
            glDeleteBuffers(vbo.length, vbo, 0);
            vbo[0] = 0;
        }
        if(ibo[0] > 0){
            glDeleteBuffers(ibo.length, ibo, 0);
            ibo[0] = 0;
        }

    }

    public void setRedyellow(boolean redyellow) {this.redyellow = redyellow;}

    public void setRedorchid(boolean redorchid) {this.redorchid = redorchid;}

    public void setPinkorange(boolean pinkorange) {this.pinkorange = pinkorange;}

    public void setRedblue(boolean redblue) {this.redblue = redblue;}

    public void setHotpink(boolean hotpink) {this.hotpink = hotpink;}

    public void setPinkred(boolean pinkred) {this.pinkred = pinkred;}

    public void setPinkyellow(boolean pinkyellow) {this.pinkyellow = pinkyellow;}

    public void setBluemagenta(boolean bluemagenta) {this.bluemagenta = bluemagenta;}

    public void setPurpleyellow(boolean purpleyellow) {this.purpleyellow = purpleyellow;}

    /**
     * Unprojects a screen point onto the near plane (z = -1) and keeps the result in worldX and
     * worldY for the next render.
     */
    public void GetWorldCoords(float x, float y, float mWidth, float mHeight, float[] mProjectionMatrix, float[] mViewMatrix){

        float inverse_M[] = new float[16];
        float m[] = new float[16];
        float in[] = new float[4];
        float out[] = new float[4];

        // x is mirrored as mWidth - x and y is not flipped; both map to -1..1. For example, width
        // 1080 and x = 270 give 810·2/1080 − 1 = 0.5. The int cast drops sub-pixel parts.
        in[0] = (float)(((int)(mWidth - x))*2.0f/mWidth - 1.0);
        in[1] = (float)(((int)y)*2.0f/mHeight - 1.0);
        in[2] = -1.0f;
        in[3] = 1.0f;
        //Calculate the invert matrix
        Matrix.multiplyMM(m, 0, mProjectionMatrix, 0, mViewMatrix, 0);
        Matrix.invertM(inverse_M, 0, m, 0);
        Matrix.multiplyMV(out, 0, inverse_M, 0, in, 0);
        // The perspective divide is applied unless w is 0, in which case the raw x and y are kept.
        if(out[3]==0){
            worldX = out[0]; worldY = out[1];}else{
            worldX = out[0]/out[3];   worldY = out[1]/out[3];}


    }

    /**
     * Reads the static surface size from OnoroRenderer on every frame and uploads it as floats.
     */
    private void updateResolution(){
        _Width = OnoroRenderer.mWidth;
        _Height = OnoroRenderer.mHeight;
        glUniform1f(mWidthUniformHandle, _Width);
        glUniform1f(mHeightUniformHandle, _Height);}

    /**
     * Advances the counter by 0.2 per frame and uploads it. A pending reset zeroes the counter
     * only after the upload, so the frame that sees the reset still shows the old time and the
     * next frame shows 0.2.
     */
    private void updateTime(){
        mteta += 0.2f;
        mTotalTime = mteta;
        glUniform1f(timeUniform, mTotalTime);
        if(mReset){mteta=0.0f; mReset = false;}
    }

    /**
     * Each step shrinks decay by 0.0015/decay, so it falls faster as it nears zero: 1.0 becomes
     * 0.9985 and 0.1 becomes 0.085. At exactly 0 the division gives negative infinity, and a
     * negative value gives a positive step; bound clamps both cases back to 0.
     */
    private void chDecay(){
        decay += -(0.003F)/(2*decay);
        bound();
        glUniform1f(mDecayUniformHandle, decay);
    }

    /**
     * Clamps decay at zero and requests a time reset. While decay stays at 0 this happens every
     * frame, so the uploaded time holds at 0.2.
     */
    private void bound(){if(decay <= 0.0F) {decay = 0.0F; mReset = true;}}

    /**
     * Sets the starting value of the countdown. chDecay runs on each render, so a value of 0 or
     * less is clamped to 0 on the next frame.
     */
    public void setDecay(float dec){
        decay = dec;
    }

    /**
     * Sets the reset request directly; the next updateTime consumes it after uploading its time.
     */
    public void Reset(boolean res){mReset = res;}




}
