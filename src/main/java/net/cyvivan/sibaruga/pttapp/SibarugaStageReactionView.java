package net.cyvivan.sibaruga.pttapp;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import java.util.ArrayDeque;

import app.ptt.ReactionView;
import app.ptt.TimedText;

/**
 * The stage overlay of the main screen (activity_main): stage reactions and likes from the channel
 * are queued here and played one at a time by ReactionView.
 */
public final class SibarugaStageReactionView extends ReactionView {
    /** Every stage action code, 1 to 46, in the order the AKSI PANGGUNG dialog lists them. */
    public static final int[] REACTION_IDS = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
            24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46
    };

    public SibarugaStageReactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Queues a reaction with the sender's name. When nothing is playing it starts at once;
     * otherwise it waits its turn, and is dropped if it waited more than 20 seconds.
     */
    public final void enqueue(int action, String senderName) {
        long now = SystemClock.uptimeMillis();
        ((ArrayDeque<TimedText>) this.queue.state).addLast(new TimedText(now, action, senderName));
        if (this.reactionType == 0) {
            showNext(now);
        }
    }
}
