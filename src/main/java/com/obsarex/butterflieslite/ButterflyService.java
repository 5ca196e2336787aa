/*
 * A live wallpaper service whose engine draws with OpenGL ES 2 through a GLSurfaceView redirected
 * onto the wallpaper's surface. Each engine owns an OnoroRenderer and forwards preference changes,
 * touch events and gravity sensor readings to it. The view is paused right after setup and resumed
 * when the wallpaper becomes visible; onDestroy unregisters the listeners and detaches the view
 * before dropping references.
 */
package com.obsarex.butterflieslite;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class ButterflyService extends WallpaperService
{
	@Override 
	public Engine onCreateEngine() 
	{
		
		// With readAgain true the defaults in R.xml.prefs are applied on every engine creation;
		// keys that already have values keep them.
		PreferenceManager.setDefaultValues(this, R.xml.prefs, true);
		
		return new WallpaperEngine();
	}

	private final class WallpaperEngine extends Engine implements
		SharedPreferences.OnSharedPreferenceChangeListener,SensorEventListener
	{
		
		private WallpaperGLSurfaceView mWallpaperGLSurfaceView;

		private OnoroRenderer mRenderer;
		
		private SharedPreferences prefs;

		private SensorManager mSensorManager;
		
		
		private WallpaperEngine() 
		{
			
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) 
		{
			
			super.onCreate(surfaceHolder);
			// Android hands a wallpaper engine no touch events until it asks for them.
			setTouchEventsEnabled(true);
			
			// The renderer is created before the listeners are registered so their callbacks have
			// somewhere to go.
			mRenderer = new OnoroRenderer(ButterflyService.this);
			
			prefs = PreferenceManager.getDefaultSharedPreferences(ButterflyService.this);
			prefs.registerOnSharedPreferenceChangeListener(this);

			mSensorManager=(SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_FASTEST);
			
			mWallpaperGLSurfaceView = new WallpaperGLSurfaceView(ButterflyService.this);
			// The ES 2 context version has to be set before setRenderer starts the GL thread.
			mWallpaperGLSurfaceView.setEGLContextClientVersion(2);
			mWallpaperGLSurfaceView.setRenderer(mRenderer);
			mWallpaperGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		
			// Rendering stays paused until onVisibilityChanged reports the wallpaper as visible.
			mWallpaperGLSurfaceView.onPause();
		}


		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) 
		{
			
			// Any key change hands the whole preference set to the renderer, not just the changed
			// key.
			mRenderer.setPreferences(sharedPreferences);
			
		}

		@Override
		public final void onDestroy() 
		{
			
			super.onDestroy();
			
			// Listeners are removed before the fields are nulled so no callback reaches a cleared
			// field.
			prefs.unregisterOnSharedPreferenceChangeListener(WallpaperEngine.this);
			prefs = null;
			
			mSensorManager.unregisterListener(WallpaperEngine.this, mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY));
			
			mSensorManager=null;
			WallpaperEngine.this.mWallpaperGLSurfaceView.onDestroy();
			mWallpaperGLSurfaceView = null;
			mRenderer = null;
			
		}


		@Override
		public void onTouchEvent(MotionEvent event) 
		{
			
			mRenderer.onTouchEvent(event);
			
		}


		@Override
		public final void onVisibilityChanged(boolean visible) 
		{
			
			super.onVisibilityChanged(visible);

			if (visible) 
			{
				mWallpaperGLSurfaceView.onResume();
				mWallpaperGLSurfaceView.requestRender();
			} 
			
		}
		
		@Override
		public void onSensorChanged(SensorEvent event) 
		{
			// Guards against a sensor event arriving after onDestroy has nulled the renderer.
			if (mRenderer == null) 
			{
				
		        return;
		    }
		    
		    mRenderer.onSensorChanged(event);
			
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) 
		{
			
		}
		
		/**
		 * A wallpaper engine has no window view, so getHolder returns the engine's surface holder
		 * and the GL thread draws onto the wallpaper.
		 */
		private final class WallpaperGLSurfaceView extends GLSurfaceView 
		{
			public WallpaperGLSurfaceView(Context context) 
			{
				super(context);
			}

			@Override
			public final SurfaceHolder getHolder() 
			{
				return WallpaperEngine.this.getSurfaceHolder();
			}

			/**
			 * Calls GLSurfaceView's detach handling, which stops the GL thread for this view.
			 */
			public final void onDestroy() 
			{
				super.onDetachedFromWindow();
			}
			
			@Override
			public final void onResume() 
			{
				super.onResume();
			}
						
		}
		
	}

	
}
