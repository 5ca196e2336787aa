precision mediump float;

uniform sampler2D u_Texture;
// Touch point on the quad, mirrored in x and growing downward in y, both -1..1 across it.
uniform float u_Xpos;
uniform float u_Ypos;
uniform float u_Time;
// Ripple strength: 1 on a touch, falling to 0.
uniform float u_Decay;
uniform float u_Width;
uniform float u_Height;

varying vec2 v_TexCoordinate;

void main()
{
	// The touch point as a texture coordinate.
	vec2 centre = vec2(1.0 - u_Xpos, 1.0 + u_Ypos) * 0.5;
	// In pixels: the quad fills the screen in landscape, and in portrait it is as wide as it is
	// high, cropped at the sides.
	vec2 offset = (v_TexCoordinate - centre) * vec2(max(u_Width, u_Height), u_Height);
	float dist = length(offset);
	// Rings travel outward as the time grows and weaken with distance and decay.
	float wave = sin(dist * 0.08 - u_Time) * u_Decay * 0.02 / (1.0 + dist * 0.01);
	vec2 direction = offset / max(dist, 1.0);
	gl_FragColor = texture2D(u_Texture, v_TexCoordinate + direction * wave);
}
