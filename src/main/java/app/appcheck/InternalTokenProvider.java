package app.appcheck;

/**
 * The internal App Check token provider role that AppCheckManager fills for other Firebase
 * components.
 */
public interface InternalTokenProvider {
}
