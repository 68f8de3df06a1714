/*
 * Compresses and decompresses whole byte arrays in zlib format using java.util.zip. Both methods
 * loop over a 1024-byte buffer until the Deflater or Inflater reports it has finished, collecting
 * the output in a ByteArrayOutputStream. end is called to release native resources before the
 * result is returned.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class ZlibUtils {
	
	public static byte[] compress(byte[] data) throws IOException {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		// finish marks the input as complete; without it the deflater never reports finished, and
		// the loop below would not stop.
		deflater.finish();
		ByteArrayOutputStream outputStream =
		new ByteArrayOutputStream(data.length);
		byte[] buffer = new byte[1024];
		while (!deflater.finished()) {
			int count = deflater.deflate(buffer);
			outputStream.write(buffer, 0, count);
		}
		deflater.end();
		outputStream.close();
		byte[] output = outputStream.toByteArray();
		return output;
	}
	
	public static byte[] decompress(byte[] data) throws IOException, DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream outputStream =
		new ByteArrayOutputStream(data.length);
		byte[] buffer = new byte[1024];
		while (!inflater.finished()) {
			// inflate throws DataFormatException when the input is not valid zlib data.
			int count = inflater.inflate(buffer);
			outputStream.write(buffer, 0, count);
		}
		inflater.end();
		outputStream.close();
		byte[] output = outputStream.toByteArray();
		return output;
	}
	
}
