package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * Drag callback of an image preview: the new x and y offsets (each -1..1) are written into the
 * edited settings held in settingsRef, keeping every other field, so a later save stores the
 * chosen position. kind is the call site's kind.
 */
public final class PositionCallback implements Function2 {
    public final int kind;
    public final Ref.ObjectRef settingsRef;

    public PositionCallback(int kind, Ref.ObjectRef settingsRef) {
        this.kind = kind;
        this.settingsRef = settingsRef;
    }

    @Override
    public final Object invoke(Object x, Object y) {
        // Mask 415 keeps all fields but x (bit 5) and y (bit 6).
        this.settingsRef.element = ChannelMediaSettings.copy$default((ChannelMediaSettings) this.settingsRef.element, false, 0, 0, 0, null,
                ((Number) x).floatValue(), ((Number) y).floatValue(), 0, 0, 415);
        return Unit.INSTANCE;
    }
}
