/*
 * Callback that receives the loaded ScoreNode items as a list.
 */
package game;

import java.util.List;

public interface ItemsLoadedListener {
    void onItemsLoaded(List<ScoreNode> list);
}
