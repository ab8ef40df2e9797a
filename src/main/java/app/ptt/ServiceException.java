/*
 * IllegalStateException carrying an error code and an optional detail code with its message;
 * component1 returns errorCode for Kotlin destructuring.
 */
package app.ptt;

public final class ServiceException extends IllegalStateException {
    public final int errorCode;
    public final String message;
    /**
     * Nullable; it may be null when no detail code was given.
     */
    public final Integer detailCode;

    public ServiceException(String message, int errorCode, Integer detailCode) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
        this.detailCode = detailCode;
    }

    public final Integer getDetailCode() {
        return this.detailCode;
    }

    public final int component1() {
        return this.errorCode;
    }
}
