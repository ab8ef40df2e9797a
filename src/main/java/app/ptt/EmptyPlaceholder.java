/*
 * Declares an empty final class with no fields or behaviour.
 */
package app.ptt;

public final class EmptyPlaceholder {
}
