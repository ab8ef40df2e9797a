/*
 * Holds two mutable public strings with no behavior of its own.
 */
package app.appcheck;

public final class TokenPair {
    public String first;
    public String second;
}
