/*
 * Runs when an earlier animation ends: it measures where the avatar view is now and flies the
 * overlay image toward the avatar's centre, shrinking it to 48%, fading it to 15% alpha and
 * spinning it one full turn over 720 ms. It then hands off to an OverlayEndAction built with mode
 * 2. avatarLocation is a scratch buffer that gets overwritten. targetLocation supplies the origin
 * that the destination coordinates are made relative to.
 */
package app.ptt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.SibarugaVoiceAvatarView;

public final class AvatarFlyAnimationListener extends AnimatorListenerAdapter {

    public AvatarFlyAnimationListener(FrameLayout frameLayout, ImageView imageView, MainActivity activity, SibarugaVoiceAvatarView svv, int[] iArr, int[] iArr2) {
        super();
        this.avatarView = svv;
        this.avatarLocation = iArr;
        this.targetLocation = iArr2;
        this.activity = activity;
        this.avatarImage = imageView;
        this.layout = frameLayout;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        SibarugaVoiceAvatarView svv = avatarView;
        int[] loc = avatarLocation;
        // getLocationInWindow writes the avatar's window position into the shared array, replacing
        // whatever avatarLocation held before.
        svv.getLocationInWindow(loc);
        // The destination is the avatar's centre in window coordinates, moved into
        // targetLocation's frame and pulled back 27 dp on each axis. Example: a 100 px wide avatar
        // at window x 300, targetLocation x 20 and 27 dp = 81 px gives toX = 50 + 300 - 20 - 81 =
        // 249.
        float centerX = svv.getWidth() / 2.0F + loc[0];
        float toX = centerX - targetLocation[0] - activity.dpToPx(27);
        float y = svv.getHeight() / 2.0F + loc[1] - targetLocation[1] - activity.dpToPx(27);
        avatarImage.animate().x(toX).y(y).scaleX(0.48F).scaleY(0.48F).alpha(0.15F).rotation(360.0F).setDuration(720L)
                .withEndAction(new OverlayEndAction(layout, avatarImage, activity, 2)).start();
    }

    public final SibarugaVoiceAvatarView avatarView;
    public final int[] avatarLocation;
    public final int[] targetLocation;
    public final MainActivity activity;
    public final ImageView avatarImage;
    public final FrameLayout layout;
}
