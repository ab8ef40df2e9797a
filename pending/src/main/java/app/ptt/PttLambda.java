package app.ptt;

import android.view.View;

import livekit.org.webrtc.audio.JavaAudioDeviceModule;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

/**
 * One function object that covers four kinds. Kind 3 and anything above 2 fall to the default
 * branch, which configures the audio module.
 */
public final class PttLambda implements a5.l {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final Object extra;

    public PttLambda(boolean flag, PttAudioService target, PlaybackPositionTracker extra) {
        this.kind = 3;
        this.flag = flag;
        this.target = target;
        this.extra = extra;
    }

    public PttLambda(String target, String extra, boolean flag) {
        this.kind = 0;
        this.target = target;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final Object a(Object p1) {
        M4.x_2 unit = M4.x_2.a;
        boolean flag = this.flag;
        Object target = this.target;
        Object extra = this.extra;
        switch (this.kind) {
            // True only when none of the exclusions match: the t0 check, first equal to target,
            // the "monitor:" check on first, or flag set with second different from extra.
            case 0: {
                M4.h_2 pair = (M4.h_2) p1;
                b5.i_2.e(pair, "<destruct>");
                String first = (String) pair.o;
                String second = (String) pair.p;
                return !(j5.k_2.t0(first) || first.equals((String) target) || j5.s_2.j0(first, "monitor:", false)
                        || flag && !b5.i_2.a(second, (String) extra));
            }
            case 1: {
                String text = (String) p1;
                int i = ChatOnlyActivity.initMarker;
                b5.i_2.e(text, "it");
                ((ChatOnlyActivity) target).chatModel().sendText(text, ((ChannelOccupant) extra).id, flag);
                return unit;
            }
            case 2: {
                View view = (View) p1;
                int i = MainActivity.dVersion;
                b5.i_2.e(view, "button");
                // The button is disabled before the dialog opens, so repeated taps cannot open it
                // twice.
                view.setEnabled(false);
                ((MainActivity) target).confirmDialog((k.g_2) extra, flag, true);
                return unit;
            }
            default: {
                PlaybackPositionTracker tracker = (PlaybackPositionTracker) extra;
                JavaAudioDeviceModule.Builder builder = (JavaAudioDeviceModule.Builder) p1;
                return PttAudioService.configureAudioModule(flag, (PttAudioService) target, tracker, builder);
            }
        }
    }

    /**
     * Kind comes straight from theme; 1 selects the chat-send branch and 2 the confirm-dialog
     * branch.
     */
    public PttLambda(k.i_2 activity, Object user, boolean startDirect, int theme) {
        this.kind = theme;
        this.target = activity;
        this.extra = user;
        this.flag = startDirect;
    }
}
