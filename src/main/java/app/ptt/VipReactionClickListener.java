/*
 * Click handler for one stage reaction in a dialog. A non-VIP click closes the dialog and shows an
 * info dialog naming the action. A VIP click closes the dialog and, when the cooldown has passed
 * and the target is the connected active channel, starts PttAudioService with a
 * "pttlab.STAGE_REACTION" intent. The intent carries the slug, the reaction id and an
 * ActionResultReceiver. The 95-second cooldown in activity.frameCount is set before the request
 * and reset to 0 if startService throws.
 */
package app.ptt;

import ptt.Channel;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;
import net.cyvivan.sibaruga.pttapp.SibarugaStageReactionView;
import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Result;

public final class VipReactionClickListener implements View.OnClickListener {
    public final boolean isVip;
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final int reaction;
    public final Channel target;

    public VipReactionClickListener(boolean bl, AlertDialog dialog, MainActivity mainActivity, int n, Channel channel) {
        this.isVip = bl;
        this.dialog = dialog;
        this.activity = mainActivity;
        this.reaction = n;
        this.target = channel;
    }

    @Override
    public final void onClick(View view) {
        int marker = MainActivity.STATIC_INIT_MARKER;
        MainActivity activity = this.activity;
        boolean isVip = this.isVip;
        AlertDialog dialog = this.dialog;
        int reaction = this.reaction;
        if (!isVip) {
            dialog.dismiss();
            int[] reactionIds = SibarugaStageReactionView.REACTION_IDS;
            // The label from getActionLabel(reaction) is joined in front of the fixed message
            // text.
            activity.showInfoDialog("FASILITAS VIP",
                    ChatHelpersKt.getActionLabel(reaction).concat(" tersedia untuk akun VIP. Aksi VIP memakai animasi karikatur yang lebih hidup."));
            return;
        }
        // The dialog is closed in both branches, before any check runs.
        dialog.dismiss();
        // Reactions are rate limited and only sent on the connected active channel
        if (SystemClock.elapsedRealtime() >= activity.frameCount) {
            String activeChannel = activity.activeChannel;
            Channel target = this.target;
            String slug = target.slug;
            // All four must hold, or the click does nothing beyond closing the dialog: target slug
            // equals activeChannel, channelsLoaded is false, currentChannel is null and the
            // connection reads "CONNECTED".
            if (Intrinsics.areEqual(activeChannel, slug) && !activity.channelsLoaded && activity.currentChannel == null
                    && Intrinsics.areEqual(activity.connectionState.connection, "CONNECTED")) {
                // At elapsedRealtime 10000 the deadline becomes 105000, so VIP clicks before then
                // only close the dialog. The same deadline is handed to the receiver.
                long cooldownUntil = activity.frameCount = SystemClock.elapsedRealtime() + 95000L;
                String accessToken = activity.accessToken;
                // The receiver gets a Handler on the activity's main looper.
                Handler handler = new Handler(activity.getMainLooper());
                ActionResultReceiver receiver = new ActionResultReceiver(activity, cooldownUntil, accessToken, target, handler);
                Object result;
                // An exception from startService is turned into a failure result rather than
                // propagating out of onClick.
                try {
                    result = activity.startService(new Intent(activity, PttAudioService.class).setAction("pttlab.STAGE_REACTION")
                            .putExtra("channel_slug", slug).putExtra("reaction", reaction).putExtra("result", receiver));
                }
                catch (Throwable throwable) {
                    result = ResultKt.createFailure(throwable);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    // Clearing the deadline lets the user retry at once after a failed start.
                    activity.frameCount = 0L;
                    String message = error.getMessage();
                    // A null exception message is replaced by an empty string before
                    // describeError.
                    activity.showErrorBanner(MainActivity.describeError(message == null ? "" : message));
                }
            }
        }
    }
}
