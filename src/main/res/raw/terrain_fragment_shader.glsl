precision mediump float;

uniform sampler2D u_Texture;
// Touch point, mirrored in x and growing downward in y, both -1..1.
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
	vec2 centre = vec2((1.0 - u_Xpos) * u_Width, (1.0 - u_Ypos) * u_Height) * 0.5;
	vec2 offset = gl_FragCoord.xy - centre;
	float dist = length(offset);
	// Rings travel outward as the time grows and weaken with distance and decay.
	float wave = sin(dist * 0.08 - u_Time) * u_Decay * 0.02 / (1.0 + dist * 0.01);
	vec2 direction = offset / max(dist, 1.0);
	// Texture v runs downward, gl_FragCoord y upward.
	gl_FragColor = texture2D(u_Texture, v_TexCoordinate + vec2(direction.x, -direction.y) * wave);
}
