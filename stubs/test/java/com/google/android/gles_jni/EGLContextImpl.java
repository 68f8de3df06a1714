/*
 * Stand-in for the device's EGL context (test class path only): its GL10 answers glGetString
 * with an OpenGL ES 2.0 version and ignores every other call.
 */
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl (long context) {
		mEGLContext = context;
	}

	@Override
	public GL getGL () {
		return (GL)Proxy.newProxyInstance(EGLContextImpl.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				// Every name, including GL_EXTENSIONS, gets this one string, unlike a real driver.
				if (method.getName().equals("glGetString")) return "OpenGL ES 2.0";
				Class<?> type = method.getReturnType();
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				return null;
			});
	}
}
