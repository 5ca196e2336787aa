/*
 * Reads the terrain fragment shader through RawResourceReader and compares it with the file's
 * bytes decoded as UTF-8. Any change to line endings or to a final newline fails the test.
 */
package com.obsarex.butterflieslite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class RawResourceReaderTest {

	@Test
	public void readsTheShaderTextLineByLine() throws Exception {
		String text = RawResourceReader.readTextFileFromRawResource(RuntimeEnvironment.getApplication(), R.raw.terrain_fragment_shader);
		// The relative path resolves against the working directory, so tests must run from the
		// module folder.
		String file = new String(Files.readAllBytes(Paths.get("src/main/res/raw/terrain_fragment_shader.glsl")), StandardCharsets.UTF_8);
		assertEquals(file, text);
	}
}
