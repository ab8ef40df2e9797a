package stubs.backend;

/** A refusal that the stand-in answers with an error body {error, retryAfterSeconds}, as the app reads it. */
public final class StubError extends RuntimeException {
    public final int status;
    public final String code;
    public final int retryAfterSeconds;

    public StubError(int status, String code) {
        this(status, code, 0);
    }

    public StubError(int status, String code, int retryAfterSeconds) {
        super(status + " " + code);
        this.status = status;
        this.code = code;
        this.retryAfterSeconds = retryAfterSeconds;
    }
}
