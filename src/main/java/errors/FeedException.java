/*
 * An exception that carries an ErrorType, read by ErrorType.of.
 */
package errors;

/**
 * A feed request or list that came back unusable. Without a type it is only logged.
 */
public class FeedException extends Exception {

    private final ErrorType errorType;

    public FeedException(ErrorType errorType) {
        // A type with no message leaves getMessage null.
        this(null, errorType);
    }

    public FeedException(String message) {
        // A message given without a type defaults to ERROR_LOG.
        this(message, ErrorType.ERROR_LOG);
    }

    public FeedException(String message, ErrorType errorType) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
