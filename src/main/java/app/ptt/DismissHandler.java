/*
 * Runs one of four cleanup actions when a dialog closes, chosen by kind, with owner cast to the
 * object that action needs. The actions are: cancel a loading job and release media views, post an
 * activity runnable, recycle a crop bitmap, or unschedule an animated drawable.
 */
package app.ptt;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.ptt.binding.PttScreenBinding;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    /**
     * 0, 1 and 2 select their own cases; any other value treats owner as an ImageView.
     */
    public final int kind;
    public final Object owner;

    public DismissHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MovieDrawable movieDrawable = null;
        Object obj = this.owner;
        switch (this.kind) {
            case 0:
                CallController schedulerPanel = (CallController) obj;
                // The job is cancelled with no cause, and media views are released whether or not
                // a job existed.
                Job coroutineJob = schedulerPanel.loadJob;
                if (coroutineJob != null) {
                    coroutineJob.cancel((CancellationException) null);
                }
                schedulerPanel.releaseMediaViews();
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) obj;
                PttScreenBinding pttScreenBinding = mainActivity.binding;
                // An unset binding throws UninitializedPropertyAccessException instead of skipping
                // the work.
                if (pttScreenBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Posting to the root view runs ActivityRunnable kind 1 on a later main-thread
                // pass, after the dismissal has finished.
                pttScreenBinding.root.post(new ActivityRunnable(1, mainActivity));
                return;
            case 2:
                int i = MainActivity.dVersion;
                ((AvatarCropView) obj).recycleBitmap();
                return;
            default:
                int i2 = MainActivity.dVersion;
                Drawable drawable = ((ImageView) obj).getDrawable();
                // Only a MovieDrawable is acted on; any other drawable, or none, leaves the
                // ImageView untouched.
                if (drawable instanceof MovieDrawable) {
                    movieDrawable = (MovieDrawable) drawable;
                }
                if (movieDrawable != null) {
                    // The drawable passes itself as the Runnable, removing its own scheduled
                    // callback.
                    movieDrawable.unscheduleSelf(movieDrawable);
                    return;
                }
                return;
        }
    }
}
