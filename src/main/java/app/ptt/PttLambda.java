/*
 * Single-argument lambda with four behaviours chosen by kind. Kind 0 is a predicate over pairs of
 * strings, kind 1 sets a block flag for an occupant in the chat model, kind 2 disables a button
 * and then confirms a dialog, and any other kind configures a JavaAudioDeviceModule builder
 * through PttAudioService. The service constructor fixes kind at 3 and the string constructor at
 * 0, while the activity constructor takes kind from its theme argument.
 */
package app.ptt;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import livekit.org.webrtc.audio.JavaAudioDeviceModule;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class PttLambda implements Function1 {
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
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        boolean flag = this.flag;
        Object target = this.target;
        Object extra = this.extra;
        switch (this.kind) {
            case 0: {
                Pair pair = (Pair) p1;
                Intrinsics.checkNotNullParameter(pair, "<destruct>");
                String first = (String) pair.getFirst();
                String second = (String) pair.getSecond();
                // Accepts a pair only if first is not blank, differs from target, does not start
                // with "monitor:" (case-sensitive), and, when flag is set, second equals extra.
                // For example, with target "a" and flag false, ("b", x) passes while ("a", x) and
                // ("monitor:b", x) fail.
                return !(StringsKt.isBlank(first) || first.equals((String) target) || StringsKt.startsWith(first, "monitor:", false)
                        || flag && !Intrinsics.areEqual(second, (String) extra));
            }
            case 1: {
                String text = (String) p1;
                int i = ChatOnlyActivity.initMarker;
                Intrinsics.checkNotNullParameter(text, "it");
                ((ChatOnlyActivity) target).chatModel().setUserBlocked(text, ((ChannelOccupant) extra).id, flag);
                return unit;
            }
            case 2: {
                View view = (View) p1;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "button");
                // The button is disabled before confirming, so further taps on it produce no
                // click.
                view.setEnabled(false);
                ((MainActivity) target).confirmDialog((AlertDialog) extra, flag, true);
                return unit;
            }
            default: {
                PlaybackPositionTracker tracker = (PlaybackPositionTracker) extra;
                JavaAudioDeviceModule.Builder builder = (JavaAudioDeviceModule.Builder) p1;
                // The builder is passed through to the service helper, and that helper's return
                // value becomes the lambda result.
                return PttAudioService.configureAudioModule(flag, (PttAudioService) target, tracker, builder);
            }
        }
    }

    /**
     * kind comes straight from theme, so this constructor reaches the chat branch with 1 and the
     * dialog branch with 2; 0 would treat target as a String.
     */
    public PttLambda(AppCompatActivity activity, Object user, boolean startDirect, int theme) {
        this.kind = theme;
        this.target = activity;
        this.extra = user;
        this.flag = startDirect;
    }
}
