package rx.exceptions;

import rx.annotations.Experimental;

/**
 * A RuntimeException subclass (experimental) that always contains a custom string message
 * of the assembly-time stacktrace where various RxJava operators were called.
 * <p>
 * Note that this exception overrides/disables fillInStackTrace()
 * and always print only the custom message specified during construction.
 */
@Experimental
public final class AssemblyStackTraceException extends RuntimeException {
    private static final long serialVersionUID = 2038859767182585852L;

    public AssemblyStackTraceException(String message, Throwable cause) {
        super(message, cause);
    }

    public AssemblyStackTraceException(String message) {
        super(message);
    }
    
    @Override
    public synchronized Throwable fillInStackTrace() {
        // Returning this without capturing frames leaves the stack trace empty, so only the
        // message carries the assembly-time trace, and no stack walk is paid on construction.
        return this;
    }
}
