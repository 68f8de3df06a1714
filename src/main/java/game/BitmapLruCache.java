/*
 * An LRU bitmap cache with a budget of 3 MiB (3,145,728 units), where each entry is charged four
 * bytes per pixel.
 */
package game;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache
{
  final BitmapLoader owner;
  BitmapLruCache(BitmapLoader ownerx) {
    super(3 * 1024 * 1024);
    owner = ownerx;
  }

  @Override
  protected final int sizeOf(Object key, Object value)
  {
    Bitmap b = (Bitmap)value;
    // For example, a 512x512 bitmap costs 1,048,576, so three such bitmaps fill the cache.
    return 4 * b.getWidth() * b.getHeight();
  }
}
