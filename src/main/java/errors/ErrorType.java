/*
 * Lists the ways an error can be shown, and maps any error to one of them.
 */
package errors;

/**
 * How an error reaches the user: only logged, shown in the screen's error view, shown as a toast,
 * or not at all.
 */
public enum ErrorType {
    ERROR_LOG,
    ERROR_VIEW,
    ERROR_TOAST,
    ERROR_NONE;

    /**
     * The way error is to be shown: the type the app's error classes carry, a toast for any other.
     */
    public static ErrorType of(Throwable error) {
        // A null error matches none of the checks and so also gets ERROR_TOAST.
        if (error instanceof ErrorEvent) {
            return ((ErrorEvent) error).getErrorType();
        } else if (error instanceof ErrorViewState) {
            return ((ErrorViewState) error).getErrorType();
        } else if (error instanceof FeedException) {
            return ((FeedException) error).getErrorType();
        }
        return ERROR_TOAST;
    }
}
