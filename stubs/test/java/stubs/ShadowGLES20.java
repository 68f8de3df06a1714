/*
 * Stand-in for the device's GPU under Robolectric (test class path only). GLES20's natives return
 * defaults there; this shadow answers the queries libGDX makes while it builds shaders, textures
 * and buffers. Nothing is drawn.
 */
package stubs;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20 {
	private static int names = 1;

	@Implementation
	protected static String glGetString (int name) {
		return name == GLES20.GL_EXTENSIONS ? "" : "OpenGL ES 2.0";
	}

	@Implementation
	protected static int glCreateShader (int type) {
		return names++;
	}

	@Implementation
	protected static int glCreateProgram () {
		return names++;
	}

	@Implementation
	protected static void glGenTextures (int n, int[] textures, int offset) {
		for (int i = 0; i < n; i++)
			textures[offset + i] = names++;
	}

	@Implementation
	protected static void glGenTextures (int n, IntBuffer textures) {
		for (int i = 0; i < n; i++)
			textures.put(textures.position() + i, names++);
	}

	@Implementation
	protected static void glGenBuffers (int n, int[] buffers, int offset) {
		for (int i = 0; i < n; i++)
			buffers[offset + i] = names++;
	}

	@Implementation
	protected static void glGenBuffers (int n, IntBuffer buffers) {
		for (int i = 0; i < n; i++)
			buffers.put(buffers.position() + i, names++);
	}

	@Implementation
	protected static void glGetShaderiv (int shader, int pname, IntBuffer params) {
		// Every pname reads 1, so any shader reports successful compilation.
		params.put(params.position(), 1);
	}

	@Implementation
	protected static void glGetProgramiv (int program, int pname, IntBuffer params) {
		// Only link status is nonzero; counts such as active attributes and uniforms read 0,
		// unlike a real driver.
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}
}
