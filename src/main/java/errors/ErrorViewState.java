/*
 * An exception that carries an ErrorType, read by ErrorType.of.
 */
package errors;

/**
 * A failed or empty result with the message to show and how to show it.
 */
public class ErrorViewState extends Exception {

    private final ErrorType errorType;

    public ErrorViewState(ErrorType errorType) {
        // This constructor gives no message.
        this(null, errorType);
    }

    public ErrorViewState(String message, ErrorType errorType) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
