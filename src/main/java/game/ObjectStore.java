/*
 * Saves one object per file in the app's private storage with Java serialization and reads it
 * back. Failures are logged rather than thrown: a failed write reports nothing to the caller, and
 * a read that fails for any reason, a missing file included, returns null.
 */
package game;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ObjectStore {

	public static Object readObject(Context context, String fileName) {
		return readFile(context, fileName);
	}
	public static void writeObject(Context context, String fileName, Object object) {
		writeFile(context, fileName, object);
	}

	private static FileOutputStream openFileOutput(Context context, String fileName) throws FileNotFoundException {
		// MODE_PRIVATE limits the file to this app and replaces any earlier contents instead of
		// appending.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}

	private static FileInputStream openFileInput(Context context, String fileName) throws FileNotFoundException {
		return context.openFileInput(fileName);
	}

	private static void writeFile(Context context, String fileName, Object object) {
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			fileOutputStream = openFileOutput(context, fileName);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			// The object and everything it references must be Serializable, or writeObject throws
			// and the error is only logged.
			objectOutputStream.writeObject(object);
		} catch (Exception e) {
			AppLog.error(e.getMessage());
		} finally {
			closeQuietly(null, fileOutputStream);
			closeQuietly(null, objectOutputStream);
		}
	}

	private static Object readFile(Context context, String fileName) {
		ObjectInputStream inputStream = null;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = openFileInput(context, fileName);
			inputStream = new ObjectInputStream(fileInputStream);
			return inputStream.readObject();
		} catch (Exception e) {
			try {
				// Rewrapping makes the logged message the original exception's toString, class
				// name included, which is never null even when its own message is.
				throw new Exception("" + e);
			} catch (Exception e1) {
				AppLog.error(e1.getMessage());
			}
		} finally {
			// Closing the object stream also closes the file stream it wraps; the file stream is
			// closed on its own too, for when the object stream was never made.
			closeQuietly(inputStream, null);
			closeQuietly(fileInputStream, null);
		}
		return null;
	}

	/**
	 * Either argument may be null. Each stream gets its own try, so a failure on the input still
	 * lets the output be flushed and closed.
	 */
	private static void closeQuietly(InputStream inputStream, OutputStream outputStream) {
		try {
			if (inputStream != null)
				inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			if (outputStream != null) {
				outputStream.flush();
				outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
