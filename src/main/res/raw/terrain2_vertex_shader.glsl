uniform mat4 u_MVPMatrix;

attribute vec3 a_Position;
attribute vec2 a_Texture;

varying vec2 v_TexCoordinate;

void main()
{
	v_TexCoordinate = a_Texture;
	gl_Position = u_MVPMatrix * vec4(a_Position, 1.0);
}
