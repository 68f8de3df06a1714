package game;

import android.util.Log;

/**
 * Utility class for formatting error and debug logging messages... easy to
 * enable and disable
 * 
 */
@SuppressWarnings("unused")
public final class AppLog {
	/**
	 * index of where the given elements will be found in the stack trace
	 */
	private static int stackIndex = 5;

	/**
	 * used to determine if logging should even be evaluated
	 */
	private static boolean enabled = false;

	/**
	 * standard debug log
	 * 
	 * @param tag
	 * @param message
	 */
	public final static void debug(String tag, String message) {
		if (!enabled)
			return;
		Log.d(tag, message);
	}

	public final static void debug(String message) {
		if (!enabled)
			return;
		final String tag = callerTag();
		debug(tag, message);
	}

	/**
	 * standard error log
	 * 
	 * @param tag
	 * @param message
	 */
	public final static void error(String tag, String message) {
		if (!enabled)
			return;
		Log.e(tag, message);
	}

	public final static void error(String message) {
		if (!enabled)
			return;
		final String tag = callerTag();
		error(tag, message);
	}

	/**
	 * Builds a tag such as "Foo.bar() 42" from the stack frame at stackIndex. The package prefix
	 * is dropped. The index is clamped to the last frame when the stack is shorter.
	 */
	private static final String callerTag() {
		StackTraceElement[] caller = Thread.currentThread().getStackTrace();
		int index = (caller.length >= stackIndex ? stackIndex : caller.length - 1);
		StackTraceElement trace = caller[index];
		StringBuilder tag = new StringBuilder();
		tag.append(trace.getClassName());
		tag.delete(0, tag.lastIndexOf(".") + 1);
		tag.append(".").append(trace.getMethodName()).append("() ").append(trace.getLineNumber());
		return tag.toString();
	}

	/**
	 * standard info log
	 * 
	 * @param tag
	 * @param message
	 */
	public final static void info(String tag, String message) {
		if (!enabled)
			return;
		Log.i(tag, message);
	}

	public final static void info(String message) {
		if (!enabled)
			return;
		final String tag = callerTag();
		info(tag, message);
	}

}
