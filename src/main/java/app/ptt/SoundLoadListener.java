/*
 * Forwards SoundPool load completions to the owning SoundCuePlayer by posting a DispatchRunnable
 * with the status and sample id to the owner's handler, so they are handled on that handler's
 * thread.
 */
package app.ptt;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final SoundCuePlayer owner;

    public SoundLoadListener(SoundCuePlayer owner) {
        this.owner = owner;
    }

    @Override  // android.media.SoundPool$OnLoadCompleteListener
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        SoundCuePlayer owner = this.owner;
        owner.handler.post(new DispatchRunnable(owner, status, sampleId, 0));
    }
}
