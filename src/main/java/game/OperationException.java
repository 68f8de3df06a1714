package game;

/**
 * getMessage() returns the message stored in the OperationResult, and getError() returns that same
 * result.
 */
public final class OperationException extends Exception {
    OperationResult error;

    public OperationException(int result, String message) {
        this(new OperationResult(result, message));
    }

    public OperationException(int result, String message, Exception exception) {
        this(new OperationResult(result, message), exception);
    }

    private OperationException(OperationResult operationResult) {
        this(operationResult, null);
    }

    private OperationException(OperationResult operationResult, Exception exception) {
        // The cause is null when it is built from result and message only.
        super(operationResult.message, exception);
        this.error = operationResult;
    }

    public final OperationResult getError() {
        return this.error;
    }
}
