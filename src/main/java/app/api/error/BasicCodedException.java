/*
 * Concrete coded exception that only forwards its message and code to CodedException.
 */
package app.api.error;

public class BasicCodedException extends CodedException{
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;

	public BasicCodedException(String errorMessage, int code) {
		super(errorMessage, code);
	}
}
