/*
 * General checked exception offering the four standard Exception constructors, each forwarding
 * straight to the superclass.
 */
package app.exception;

public class AppException extends Exception {
    /**
     * A fixed serialization version keeps serialized instances readable when the class is
     * recompiled.
     */
    public static final long serialVersionUID = 894798122053539238L;
    public AppException() {
        super();
    }

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
