precision mediump float;

uniform sampler2D u_Texture;

varying vec2 v_TexCoordinate;

void main()
{
	// Android's bitmaps are premultiplied, as the blend function expects.
	gl_FragColor = texture2D(u_Texture, v_TexCoordinate);
}
