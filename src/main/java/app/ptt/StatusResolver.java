package app.ptt;

/**
 * Presence status text of an occupant (ChannelActions): a busy user shows the busy reason, or
 * "Sibuk" when it is blank; any other user shows the presence status as sent.
 */
public final class StatusResolver {

    public String resolve(ChannelOccupant occupant, String channelSlug, boolean detailed) {
        if ("busy".equals(occupant.presenceStatus)) {
            String reason = occupant.busyReason;
            return reason == null || reason.trim().isEmpty() ? "Sibuk" : reason;
        }
        return occupant.presenceStatus;
    }
}
