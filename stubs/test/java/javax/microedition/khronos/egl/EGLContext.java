/*
 * Stand-in for the device's EGL (test class path only). Robolectric has no GPU and the platform
 * EGL needs natives; this EGL10 answers every call with success so that libGDX's Android
 * backend can start. Nothing is drawn.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL)Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
		new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
			Class<?> type = method.getReturnType();
			switch (method.getName()) {
			case "eglChooseConfig":
				EGLConfig[] configs = (EGLConfig[])args[2];
				// Always reports one matching config, whatever attributes were requested.
				if (configs != null && configs.length > 0) configs[0] = new EGLConfig() {};
				((int[])args[4])[0] = 1;
				return true;
			case "eglGetConfigAttrib":
				// Every config claims 8-bit red, green, blue and alpha and 16-bit depth; stencil
				// and all others read 0.
				int attribute = (Integer)args[2];
				((int[])args[3])[0] = attribute == EGL10.EGL_DEPTH_SIZE ? 16
					: attribute >= EGL10.EGL_ALPHA_SIZE && attribute <= EGL10.EGL_RED_SIZE ? 8 : 0;
				return true;
			case "eglGetError":
				return EGL10.EGL_SUCCESS;
			case "eglQueryString":
				return "";
			}
			if (type == boolean.class) return true;
			if (type == EGLDisplay.class) return new EGLDisplay() {};
			if (type == EGLSurface.class) return new EGLSurface() {};
			if (type == EGLContext.class) return new com.google.android.gles_jni.EGLContextImpl(1);
			if (type == EGLConfig.class) return new EGLConfig() {};
			if (type == int.class) return 0;
			if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
			if (method.getName().equals("equals")) return proxy == args[0];
			return null;
		});

	public static EGL getEGL () {
		return EGL_INSTANCE;
	}

	public abstract GL getGL ();
}
