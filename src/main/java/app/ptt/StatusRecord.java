package app.ptt;

/**
 * Plain mutable record of the last accepted state broadcast: its epoch, sequence and generation.
 */
public final class StatusRecord {
    public String epoch;
    public long sequence;
    public long generation;
    public boolean awaitingDirectSnapshot;
}
