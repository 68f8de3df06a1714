package game;

import java.io.Serializable;

/**
 * The app a score belongs to.
 */
public class AppNode implements Serializable {
}
