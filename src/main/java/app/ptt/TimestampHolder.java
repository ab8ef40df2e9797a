/*
 * Mutable holder for one optional timestamp; null means no timestamp is set.
 */
package app.ptt;

public final class TimestampHolder {
    public Long timestamp;
}
