uniform mat4 u_MVPMatrix;
// Offset of the current frame: u is its column as a fraction of the sheet width, v a whole
// number, which lands on the same row with REPEAT wrap.
uniform float u;
uniform float v;

attribute vec4 a_Position;
attribute vec2 a_TexCoordinate;

varying vec2 v_TexCoordinate;

void main()
{
	// A sheet holds 16 frames in one row, so the quad shows a sixteenth of its width.
	v_TexCoordinate = vec2(a_TexCoordinate.x / 16.0 + u, a_TexCoordinate.y + v);
	gl_Position = u_MVPMatrix * a_Position;
}
