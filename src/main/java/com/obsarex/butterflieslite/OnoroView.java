package com.obsarex.butterflieslite;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class OnoroView extends GLSurfaceView {

	private OnoroRenderer mRenderer;
	/**
	 * mRenderer stays null until setRenderer is called.
	 */
	public OnoroView(Context context){
		super(context);	
	}



	// Keeps a reference to the renderer before handing it to the surface view.
	public void setRenderer(OnoroRenderer renderer){
		mRenderer = renderer;
		super.setRenderer(renderer);
	}
}
