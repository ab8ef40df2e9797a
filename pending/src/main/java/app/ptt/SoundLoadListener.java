package app.ptt;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final UiCueController owner;

    public SoundLoadListener(UiCueController owner) {
        this.owner = owner;
    }

    @Override  // android.media.SoundPool$OnLoadCompleteListener
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        UiCueController owner = this.owner;
        owner.handler.post(new DispatchRunnable(owner, status, sampleId, 0));
    }
}
