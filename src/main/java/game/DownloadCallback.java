/*
 * Handles fetched image bytes for BitmapLoader.load: it decodes them, hands the result to the
 * listener, and on success stores the bitmap in the owner's cache under the file name and writes
 * the raw bytes to the target file.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

final class DownloadCallback implements DataCallback
{
  final BitmapLoader owner;
  private final BitmapCallback listener;
  private final String key;
  private final File file;
  DownloadCallback(BitmapLoader ownerx, BitmapCallback listenerx, String keyx, File filex) {
    owner = ownerx;
    listener = listenerx;
    key = keyx;
    file = filex;
  }

  @Override
  public final void onComplete()
  {
    // Reports null to the listener.
    if (listener != null)
      listener.onBitmap(null);
  }

  @Override
  public final void onData(byte[] data)
  {
    Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
    // The listener hears the result even when decoding failed and b is null; caching and saving
    // happen only for a decoded bitmap.
    if (listener != null)
      listener.onBitmap(b);

    if (b == null)
      return;

    if (owner.memoryCache != null)
      owner.memoryCache.put(key, b);

    FileIO.writeFile(file, data);
  }
}
