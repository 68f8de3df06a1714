/*
 * A Runnable that keeps the action queue, level marker and two lists given to its constructor; the
 * lists are raw-typed, so their element types are not checked.
 */
package game;

import java.util.List;

final class CaptureTask implements Runnable {

    final ActionQueue actionQueue;
    private final LevelMarker marker;
    private final List items;
    private final List otherItems;
   

  CaptureTask(ActionQueue actionQueue, LevelMarker marker, List items, List otherItems)
  {
    this.actionQueue = actionQueue;
    this.marker = marker;
    this.items = items;
    this.otherItems = otherItems;
   
  }

  public final void run() {
  }

}
