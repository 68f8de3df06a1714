package game;

import java.util.ArrayList;

/**
 * A basic pool for re-using freed up objects to avoid allocating memory too frequently.
 */
abstract class ObjectPool<T> {

    /**
     * Used in ObjectPool to delegate object of type T.
     */
    public interface Callback<T> {
        /**
         * Gets called whenever an object is acquired from the pool.
         */
        void onAcquired(T obj);

        /**
         * Gets called whenever an object is released back to the pool.
         */
        void onReleased(T obj);
    }

    private final ArrayList<T> pool;
    private final Callback<T> callback;

    /**
     * Initializes a new ObjectPool.
     *
     * @param capacity Initial pool capacity.
     * @param callback Set to null to not need callbacks.
     */
    public ObjectPool(int capacity, Callback<T> callback) {
        pool = new ArrayList<T>(capacity);
        this.callback = callback;
    }

    protected abstract T create();

    /**
     * Acquire an object from the pool. Create a new one if pool is empty.
     */
    public T acquire() {
        // Takes the last entry so that removing it needs no shifting of the rest.
        T result = pool.isEmpty() ? create() : pool.remove(pool.size() - 1);
        if (callback != null) {
            callback.onAcquired(result);
        }
        return result;
    }

    /**
     * Release an object back to the pool. It will not be added to the pool if it is already in the
     * pool.
     */
    public void release(T obj) {
        // contains() scans the whole pool using equals(). An object already in the pool is ignored
        // and does not trigger onReleased again.
        if (!pool.contains(obj)) {
            if (callback != null) {
                // onReleased runs before the object is added back to the pool.
                callback.onReleased(obj);
            }
            pool.add(obj);
        }
    }
}
