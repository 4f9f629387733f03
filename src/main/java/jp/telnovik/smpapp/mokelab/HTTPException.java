package jp.telnovik.smpapp.mokelab;

/**
 * Thrown when network error occurred
 */
public class HTTPException extends Exception {

    /**
     * Create exception
     *
     * @param cause The cause
     */
    public HTTPException(Throwable cause) {
        // The message becomes cause.toString(), or null when the cause is null.
        super(cause);
    }
}
