/*
 * Immutable record of one stage action event, built by ActionResultReceiver from JSON. Its id is
 * compared with lastPingAt and kept in the activity's recent-id collection. action and senderName
 * are handed to handleStageAction. equals, hashCode and toString cover all six fields.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;

public final class StageActionEvent {
    public final int action;
    public final long id;
    public final String senderId;
    public final String senderName;
    public final boolean vip;
    public final String createdAt;

    public StageActionEvent(long id, String senderId, String senderName, int action, boolean vip, String createdAt) {
        this.id = id;
        this.senderId = senderId;
        this.senderName = senderName;
        this.action = action;
        this.vip = vip;
        this.createdAt = createdAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StageActionEvent)) {
            return false;
        }
        StageActionEvent stageActionEvent = (StageActionEvent) obj;
        // Two events are equal only when every field matches, with ids compared numerically and
        // strings compared with null-safe equality.
        return this.id == stageActionEvent.id && Intrinsics.areEqual(this.senderId, stageActionEvent.senderId) && Intrinsics.areEqual(this.senderName, stageActionEvent.senderName) && this.action == stageActionEvent.action && this.vip == stageActionEvent.vip && Intrinsics.areEqual(this.createdAt, stageActionEvent.createdAt);
    }

    @Override
    public final int hashCode() {
        long id = this.id;
        // The long id is folded to an int by xoring its high and low halves, vip adds 1231 or 1237
        // as Boolean.hashCode does, and each step multiplies by 31. createdAt is dereferenced, so
        // it must be non-null.
        return this.createdAt.hashCode() + ((((HashUtils.combine(this.senderName, HashUtils.combine(this.senderId, ((int) (id ^ (id >>> 32))) * 31, 31), 31) + this.action) * 31) + (this.vip ? 1231 : 1237)) * 31);
    }

    @Override
    public final String toString() {
        long id = this.id;
        String senderId = this.senderId;
        String senderName = this.senderName;
        int action = this.action;
        boolean vip = this.vip;
        String createdAt = this.createdAt;
        StringBuilder sb = new StringBuilder("StageActionEvent(id=");
        sb.append(id);
        sb.append(", senderId=");
        sb.append(senderId);
        sb.append(", senderName=");
        sb.append(senderName);
        sb.append(", action=");
        sb.append(action);
        sb.append(", vip=");
        sb.append(vip);
        sb.append(", createdAt=");
        sb.append(createdAt);
        sb.append(")");
        return sb.toString();
    }
}
