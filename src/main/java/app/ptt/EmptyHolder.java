/*
 * Declares a class with no members or state.
 */
package app.ptt;

public final class EmptyHolder {
}
