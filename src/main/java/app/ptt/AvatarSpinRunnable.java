/*
 * Plays a three-second wobble on an avatar icon: a rotation that swings to alternating angles of
 * shrinking size and settles back at zero. A fly-animation listener receives the container, icon,
 * activity, avatar view and both size arrays. The animator is added to the activity's
 * expandedChannelIds collection with a cleanup listener bound to the activity, and is then
 * started.
 */
package app.ptt;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.SibarugaVoiceAvatarView;

public final class AvatarSpinRunnable implements Runnable {
    public final ImageView icon;
    public final MainActivity activity;
    public final SibarugaVoiceAvatarView avatar;
    public final int[] sizesFrom;
    public final int[] sizesTo;
    public final FrameLayout container;

    @Override
    public final void run() {
        int i = MainActivity.dVersion;
        ImageView imageView = this.icon;
        // Keyframes alternate in sign with shrinking size, from -16 down to -3 degrees, and start
        // and end at 0 so the icon comes to rest upright.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(imageView, View.ROTATION, 0.0f, -16.0f, 15.0f, -13.0f, 11.0f, -8.0f, 6.0f, -3.0f, 0.0f);
        ofFloat.setDuration(3000L);
        ofFloat.addListener(new AvatarFlyAnimationListener(this.container, imageView, this.activity, this.avatar, this.sizesFrom, this.sizesTo));
        MainActivity mainActivity = this.activity;
        // Added before start, so the collection already holds the animator when it begins.
        mainActivity.expandedChannelIds.add(ofFloat);
        ofFloat.addListener(new ProgressAnimationCleanup(1, mainActivity));
        ofFloat.start();
    }

    public AvatarSpinRunnable(FrameLayout frameLayout, ImageView imageView, MainActivity mainActivity, SibarugaVoiceAvatarView sibarugaVoiceAvatarView, int[] iArr, int[] iArr2) {
        this.icon = imageView;
        this.activity = mainActivity;
        this.avatar = sibarugaVoiceAvatarView;
        this.sizesFrom = iArr;
        this.sizesTo = iArr2;
        this.container = frameLayout;
    }
}
