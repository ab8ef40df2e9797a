package app.ptt;

/**
 * Plain mutable record; nothing here keeps startedAt before expiresAt.
 */
public final class StatusRecord {
    public String label;
    public long startedAt;
    public long expiresAt;
    public boolean active;
}
