package game;

/**
 * getMessage() returns the message stored in the LevelInfo, and getError() returns that same
 * result.
 */
public final class OperationException extends Exception {
    LevelInfo error;

    public OperationException(int result, String message) {
        this(new LevelInfo(result, message));
    }

    public OperationException(int result, String message, Exception exception) {
        this(new LevelInfo(result, message), exception);
    }

    private OperationException(LevelInfo operationResult) {
        this(operationResult, null);
    }

    private OperationException(LevelInfo operationResult, Exception exception) {
        // The cause is null when it is built from result and message only.
        super(operationResult.message, exception);
        this.error = operationResult;
    }

    public final LevelInfo getError() {
        return this.error;
    }
}
