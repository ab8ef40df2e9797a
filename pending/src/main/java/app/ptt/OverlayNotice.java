package app.ptt;

public final class OverlayNotice {
    public final String key;
    public final String title;
    public final String text;
    public final int durationSeconds;
    public final int priority;

    /**
     * The parameter order (key, durationSeconds, title, priority, text) differs from the field
     * order, so check which argument goes to which field.
     */
    public OverlayNotice(String key, int durationSeconds, String title, int priority, String text) {
        b5.i_2.e(text, "text");
        this.key = key;
        this.title = title;
        this.text = text;
        this.durationSeconds = durationSeconds;
        this.priority = priority;
    }

    /**
     * Two notices are equal only when all five fields match, which keeps equals and hashCode
     * consistent.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OverlayNotice)) {
            return false;
        }
        OverlayNotice overlayNotice = (OverlayNotice) obj;
        return b5.i_2.a(this.key, overlayNotice.key) && b5.i_2.a(this.title, overlayNotice.title) && b5.i_2.a(this.text, overlayNotice.text) && this.durationSeconds == overlayNotice.durationSeconds && this.priority == overlayNotice.priority;
    }

    @Override
    public final int hashCode() {
        // Combines key, title, text, duration and priority in that order with multiplier 31, the
        // same fields that equals compares.
        return ((c.b_2.e(this.text, c.b_2.e(this.title, this.key.hashCode() * 31, 31), 31) + this.durationSeconds) * 31) + this.priority;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OverlayNotice(key=");
        sb.append(this.key);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", durationSeconds=");
        sb.append(this.durationSeconds);
        sb.append(", priority=");
        return A.g_2.i(sb, this.priority, ")");
    }
}
