/*
 * Base checked exception holding a public error message and integer code, reported together by
 * getMessage.
 */
package app.api.error;

public abstract class CodedException extends Exception{
	public String errorMessage;
	public int code;
	
	public CodedException(String errorMessage, int code) {
		this.code = code;
		this.errorMessage = errorMessage;
	}

	public int getCode() {
		return this.code;
	}
	public String getErrorMessage() {
		return this.errorMessage;
	}
	/**
	 * Ignores any superclass message: for code 5 and text "bad", it returns " code: 5 message:
	 * bad", with a leading space.
	 */
	@Override
	public String getMessage() {
		return " code: " + this.code + " message: " + this.errorMessage;
	}
}
