/*
 * Exception that carries an IabResult built from a result code and a message; the private
 * constructors pass that message, plus an optional cause, to Exception.
 */
package game;

/**
 * getMessage() returns the message stored in the IabResult, and getError() returns that same
 * result.
 */
public final class OperationException extends Exception {
    IabResult error;

    public OperationException(int result, String message) {
        this(new IabResult(result, message));
    }

    public OperationException(int result, String message, Exception exception) {
        this(new IabResult(result, message), exception);
    }

    private OperationException(IabResult operationResult) {
        // A null cause leaves the exception without one.
        this(operationResult, null);
    }

    private OperationException(IabResult operationResult, Exception exception) {
        super(operationResult.message, exception);
        this.error = operationResult;
    }

    public final IabResult getError() {
        return this.error;
    }
}
