package game;

/**
 * The queue a capture task belongs to.
 */
final class ActionQueue {
}
