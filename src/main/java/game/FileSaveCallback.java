/*
 * Saves fetched bytes to a file for BitmapLoader.download, but only when they decode as a bitmap;
 * no cache entry or listener is involved.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

final class FileSaveCallback implements DataCallback
{
  private final File file;
  FileSaveCallback(File filex) {
    file = filex;
  }

  @Override
  public final void onComplete()
  {
  }

  @Override
  public final void onData(byte[] data)
  {
    // Decoding serves only as validation, and the bitmap itself is discarded.
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    if (bitmap == null)
      return;

    FileIO.writeFile(file, data);
  }
}
