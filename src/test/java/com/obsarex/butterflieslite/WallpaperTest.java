/*
 * Runs the wallpaper engine and OnoroRenderer under Robolectric with no GL thread. startEngine
 * builds the service and engine, surface calls the renderer's surface and frame callbacks by hand,
 * and private fields are read through reflection. The tests cover stored defaults and sensor
 * registration, how each butterfly and background setting selects its sheet or texture, per-frame
 * motion and the sprite column, the band each butterfly keeps to, and how touches drive the
 * background ripple.
 */
package com.obsarex.butterflieslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Flag field names on the butterfly object, where setting value n selects entry n-1 and
	 * exactly one may be true.
	 */
	private static final String[] SHEETS = {"pinkglowing", "commonb", "cloudedyellow", "monarch", "brimstone", "oreabanner",
			"zebrah", "orangea", "eighteight", "speckledwood", "whiteglider", "peacock", "ricepaper"};
	private static final String[] TEXTURES = {"redyellow", "redorchid", "pinkorange", "redblue", "hotpink",
			"pinkred", "pinkyellow", "bluemagenta", "purpleyellow"};

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private WallpaperService.Engine engine;
	private OnoroRenderer renderer;

	/** Starts the wallpaper as Android does: the service makes the engine, which is then created. */
	private void startEngine() {
		ButterflyService service = Robolectric.setupService(ButterflyService.class);
		// The gravity sensor is added before onCreate, and the listener checks below depend on it.
		sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
		engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		renderer = getField(engine, "mRenderer");
	}

	/** What the GL thread does once it has a surface: create it, size it and draw a frame. */
	private void surface(int width, int height) {
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
		renderer.onDrawFrame(null);
	}

	private ShadowSensorManager sensors() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
	}

	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/**
	 * Compares each boolean field with whether it is the expected one; the message names the wrong
	 * flag.
	 */
	private static void assertOnlySet(Object drawable, String[] flags, String expected) {
		for (String flag : flags) {
			assertEquals(flag, flag.equals(expected), getField(drawable, flag));
		}
	}

	@Test
	public void engineStoresDefaultsListensWhileAliveAndUnregistersOnDestroy() {
		startEngine();
		// Creating the engine stores "1" for both list settings and leaves FLAG_NOT_TOUCHABLE
		// clear so touches arrive.
		assertEquals("1", prefs.getString("downloadType", null));
		assertEquals("1", prefs.getString("background", null));
		assertEquals(0, (int) getField(engine, "mWindowFlags") & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		assertTrue(sensors().hasListener((SensorEventListener) engine));

		engine.onVisibilityChanged(true);
		engine.onDestroy();

		assertFalse(sensors().hasListener((SensorEventListener) engine));
		// A change after destroy would reach the cleared renderer if the engine still listened.
		prefs.edit().putString("background", "3").commit();
	}

	@Test
	public void storedChoicesApplyWhenTheSurfaceIsMade() {
		// downloadType 4 is SHEETS[3], monarch, and background 9 is TEXTURES[8], purpleyellow.
		// flutter 220 must reach mCurrentValue2, which is zeroed first so only setup can set it.
		prefs.edit().putString("downloadType", "4").putString("background", "9").putInt("flutter", 220).commit();
		SeekBarPreference2.mCurrentValue2 = 0;
		startEngine();
		surface(1080, 1920);
		assertEquals(220, SeekBarPreference2.mCurrentValue2);
		assertOnlySet(getField(renderer, "mYellowButterfly"), SHEETS, "monarch");
		assertOnlySet(getField(renderer, "mBackground"), TEXTURES, "purpleyellow");
	}

	/** Picks each value of a settings list in turn; each must set its own flag and clear the rest. */
	private void assertEachChoiceSelectsOnlyItsOwn(String key, String drawable, String[] flags) {
		startEngine();
		surface(1080, 1920);
		// Each commit must reach the live renderer at once, since no frame is drawn between the
		// write and the check.
		for (int value = 1; value <= flags.length; value++) {
			prefs.edit().putString(key, String.valueOf(value)).commit();
			assertOnlySet(getField(renderer, drawable), flags, flags[value - 1]);
		}
	}

	@Test
	public void butterflyChoiceSelectsOnlyItsOwnSheet() {
		assertEachChoiceSelectsOnlyItsOwn("downloadType", "mYellowButterfly", SHEETS);
	}

	@Test
	public void backgroundChoiceSelectsOnlyItsOwnTexture() {
		assertEachChoiceSelectsOnlyItsOwn("background", "mBackground", TEXTURES);
	}

	@Test
	public void frameMovesEachButterflyOneStepAndPicksTheSpriteFrameFromTheClock() {
		startEngine();
		SeekBarPreference2.mCurrentValue2 = 0;
		surface(1080, 1920);
		String[] positions = {"xPos1", "yPos1", "xPos2", "yPos2", "xPos3", "yPos3", "xPos4", "yPos4", "xPos5", "yPos5"};
		// Positions expected after the single frame drawn inside surface, to within 1e-6.
		float[] afterOneFrame = {0.015f, -0.025f, 1.01f, -0.025f, 3.01f, -3.05f, -2.97f, -2.02f, -3.99f, -0.82f};
		for (int i = 0; i < positions.length; i++) {
			assertEquals(positions[i], afterOneFrame[i], (float) getField(renderer, positions[i]), 1e-6f);
		}

		// Nothing set on the slider: the period falls back to 280 ms.
		assertSpriteFrame(280);
		// A set slider value replaces the fallback period.
		SeekBarPreference2.mCurrentValue2 = 200;
		assertSpriteFrame(200);
	}

	/** Draws until a frame starts and ends in the same sprite column, then checks that column. */
	private void assertSpriteFrame(long period) {
		for (int attempt = 0; attempt < 100; attempt++) {
			// The time within the period is scaled to 16 columns; at period 280 and 140 ms in,
			// that gives 140*16/280 = 8. Reading the clock before and after the draw, and retrying
			// when they differ, skips frames that cross a column edge.
			long column = System.currentTimeMillis() % period * 16 / period;
			renderer.onDrawFrame(null);
			if (column == System.currentTimeMillis() % period * 16 / period) {
				Object butterfly = getField(renderer, "mYellowButterfly");
				assertEquals(column, (int) getField(butterfly, "spriteIndex"));
				// u is the column over 16, so column 8 gives 0.5, while v is expected to equal the
				// column itself.
				assertEquals(column / 16f, (float) getField(butterfly, "u"), 1e-6f);
				assertEquals(column, (float) getField(butterfly, "v"), 1e-6f);
				return;
			}
		}
		throw new AssertionError("no frame drawn within one sprite column");
	}

	@Test
	public void butterfliesStayWithinTheirBands() {
		startEngine();
		surface(1080, 1920);
		// name, low bound, high bound, step
		Object[][] bands = {
				{"xPos1", -6f, 6.2f, 0.015f}, {"yPos1", -5f, 4f, 0.025f},
				{"xPos2", -3f, 5.5f, 0.01f}, {"yPos2", -5f, 0.8f, 0.025f},
				{"xPos3", -5f, 5.5f, 0.01f}, {"yPos3", -5f, 0f, 0.05f},
				{"xPos4", -5f, 5f, 0.03f}, {"yPos4", -5f, 2f, 0.02f},
				{"xPos5", -4f, 4f, 0.01f}, {"yPos5", -5f, 1f, 0.02f}};
		// A position may lie up to one step plus 1e-3 outside its band; xPos1, for example, may
		// reach 6.216.
		for (int frame = 0; frame < 10000; frame++) {
			renderer.onDrawFrame(null);
			for (Object[] band : bands) {
				float position = getField(renderer, (String) band[0]);
				float slack = (float) band[3] + 1e-3f;
				assertTrue(band[0] + " = " + position, position >= (float) band[1] - slack && position <= (float) band[2] + slack);
			}
		}
	}

	@Test
	public void touchGivesThePointToTheShaderInBothOrientations() {
		startEngine();
		surface(1080, 1920);
		Background background = getField(renderer, "mBackground");
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 270, 480));
		// In portrait the background is drawn in perspective, wider than the screen, so x 270
		// (0.5 once mirrored) is 0.5 * 1080 / 1920 across the quad.
		assertEquals(0.28125f, (float) getField(background, "worldX"), 1e-4f);
		assertEquals(-0.5f, (float) getField(background, "worldY"), 1e-4f);

		// At 1920x1080 the point 1440, 810 is three quarters across and down. The asserts expect x
		// mirrored to -0.5 and y 0.5 with no aspect factor, after one frame at the new size.
		renderer.onSurfaceChanged(null, 1920, 1080);
		renderer.onDrawFrame(null);
		engine.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 1440, 810));
		assertEquals(-0.5f, (float) getField(background, "worldX"), 1e-4f);
		assertEquals(0.5f, (float) getField(background, "worldY"), 1e-4f);
	}

	@Test
	public void touchRestartsTheRippleWhichFadesAndThenRestartsTheTime() {
		startEngine();
		surface(1080, 1920);
		Background background = getField(renderer, "mBackground");
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 540, 960));
		// A touch sets decay to exactly 1.
		assertEquals(1f, (float) getField(background, "decay"), 0f);

		int frames = 0;
		// Frames are drawn until decay reaches 0, capped at 2000 so a ripple that never fades
		// fails rather than loops.
		while ((float) getField(background, "decay") > 0f && frames < 2000) {
			renderer.onDrawFrame(null);
			frames++;
		}
		// The time grew through the ripple; it restarts once decay has reached 0.
		assertEquals(0.2f * (frames - 1), (float) getField(background, "mTotalTime"), 1e-2f);
		// The fade takes about 1000 frames, with time growing 0.2 per frame, so it ends near 0.2 *
		// 999 = 199.8.
		assertEquals(1000, frames, 1);
		assertEquals(0f, (float) getField(background, "decay"), 0f);
		// Two more frames leave mTotalTime at 0.2: one restarts it and the next adds a single
		// step.
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		assertEquals(0.2f, (float) getField(background, "mTotalTime"), 1e-6f);
		assertEquals(0f, (float) getField(background, "decay"), 0f);
	}
}
