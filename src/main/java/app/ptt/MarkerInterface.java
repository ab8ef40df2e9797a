/*
 * Declares an empty interface with no members or behavior.
 */
package app.ptt;

public interface MarkerInterface {
}
