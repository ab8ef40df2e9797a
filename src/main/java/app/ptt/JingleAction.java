package app.ptt;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import ptt.Channel;

/**
 * The action buttons of a channel's jingle settings: 0 "UNGGAH SATU AUDIO" (an audio pick that
 * is uploaded, Gallery.pickJingleAudio), 1 play the jingle now, 2 stop it. Play and stop are
 * PttCommand's kinds, which it hands the tap to.
 */
public final class JingleAction implements Function0 {
    public final Gallery ui;
    public final String channelName;
    public final Channel channel;
    public final AlertDialog dialog;
    public final Ref.ObjectRef loadSettings;
    public final int kind;

    public JingleAction(Gallery ui, String channelName, Channel channel, AlertDialog dialog, Ref.ObjectRef loadSettings, int kind) {
        this.ui = ui;
        this.channelName = channelName;
        this.channel = channel;
        this.dialog = dialog;
        this.loadSettings = loadSettings;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            this.ui.pickJingleAudio(this.channelName, this.channel, this.dialog, this.loadSettings);
            return kotlin.Unit.INSTANCE;
        }
        return new PttCommand(this.ui, this.channelName, this.channel, this.dialog, this.loadSettings, this.kind).invoke();
    }
}
