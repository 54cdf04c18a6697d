/*
 * Coded exception paired with HTTP status constants and an optional sub-code; the code is stored
 * by CodedException while subCode is kept here.
 */
package app.api.error;

public class HttpStatusException extends CodedException {
    public final static int HTTP_BAD_REQUEST = 400;
    public final static int HTTP_UNAUTHORIZED = 401;
    public final static int HTTP_FORBIDDEN = 403;
    public final static int HTTP_OK = 200;
    public final static int HTTP_INTERNAL_ERROR = 500;
    public final static int HTTP_UNAVAILABLE = 503;

    public final static int CODE_1 = 1;
    public final static int CODE_2 = 2;
    public final static int CODE_3 = 3;
    public final static int CODE_4 = 4;

    public final static int SPECIAL_CODE_A = 205524993;
    public final static int SPECIAL_CODE_B = 205524994;

    /**
     * Stays 0 when the two-argument constructor is used, since only the three-argument one assigns
     * it.
     */
    public int subCode;

    public HttpStatusException(String errorMessage,int code) {
        super(errorMessage,code);
    }

    public HttpStatusException(String errorMessage, int code, int subCode) {
        // Delegates to the two-argument constructor first, so message and code are set before
        // subCode.
        this(errorMessage, code);
        this.subCode = subCode;
    }

    public int getSubCode() {
        return subCode;
    }
}
