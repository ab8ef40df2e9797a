package app.ptt;

import kotlin.jvm.functions.Function0;

/**
 * Closes the playback-options popup held in a Ref.ObjectRef, which must be filled before this
 * runs. Kind 5 is the popup case of ThunkSupplier, which it hands the holder to.
 */
public final class PopupAction implements Function0 {
    public final int kind;
    public final Object popup;

    public PopupAction(int kind, Object popup) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public final Object invoke() {
        return new ThunkSupplier(this.kind, this.popup).invoke();
    }
}
