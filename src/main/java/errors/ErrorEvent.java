/*
 * Wraps another error with an ErrorType, keeping that error as its cause.
 */
package errors;

/**
 * An error posted to the screen together with how it is to be shown. It is a Throwable, so it
 * travels through the same LiveData as plain errors; the original error is its cause.
 */
public class ErrorEvent extends Throwable {

    private final ErrorType errorType;

    public ErrorEvent(Throwable error, ErrorType errorType) {
        // A null error gives a null message and no cause.
        super(error == null ? null : error.getMessage(), error);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
