/*
 * Plays a muted, non-looping video file through MediaPlayer onto this TextureView's surface. The
 * video is placed in the ChannelUtils.computeFitRect rectangle and uses the same dim and opacity
 * settings as the still-media view. startPlayback builds a single player once a SurfaceTexture
 * exists and prepares it asynchronously; listener objects built with this view receive the
 * player's events. onSurfaceTextureUpdated marks the first frame so updateTransform can raise
 * alpha above 0. resumePlayback starts or pauses a prepared player based on lightweight mode,
 * pause, enabled settings and visibility. Hiding, detaching, pausing or disabling calls
 * releasePlayer, and several of those paths first record the position in savedPosition.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.Bounds;
import app.ptt.ChannelMediaSettings;
import app.ptt.ChannelUtils;
import app.ptt.ChatHelpersKt;
import app.ptt.PlaybackCompletionListener;
import app.ptt.PositionUpdater;
import app.ptt.VideoErrorListener;
import app.ptt.VideoInfoListener;
import app.ptt.VideoPreparedListener;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;


import java.io.File;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;


public final class ChannelVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public File videoFile;
    public ChannelMediaSettings settings;
    public boolean prepared;
    /**
     * Cleared by setVideo, and by setSettings when duration or repeat count changes; while it is
     * set, startPlayback and resumePlayback do nothing.
     */
    public boolean finished;
    public boolean animationPaused;
    public boolean firstFrameDrawn;
    /**
     * Position in ms recorded before a release; setVideo resets it to 0.
     */
    public int savedPosition;
    public int retryCount;
    public long retryStartTime;
    public int videoWidth;
    public int videoHeight;
    public long lastPlayTime;
    public final PositionUpdater positionUpdater;

    public ChannelVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.settings = new ChannelMediaSettings(511, false);
        this.positionUpdater = new PositionUpdater(0, this, context);
        setOpaque(false);
        // Starts fully transparent; updateTransform raises alpha only after the first frame, so
        // the empty surface is never shown.
        setAlpha(0.0f);
        setSurfaceTextureListener(this);
    }

    public final void releasePlayer() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // The field is cleared before release, so calls made during teardown see no player;
        // failures from either release are caught and discarded.
        this.mediaPlayer = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        try {
            Surface surface = this.surface;
            if (surface != null) {
                surface.release();
            }
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }
        // Resets only per-player state; videoFile, finished and savedPosition survive, so playback
        // can be rebuilt later.
        this.surface = null;
        this.prepared = false;
        this.firstFrameDrawn = false;
        setAlpha(0.0f);
        this.lastPlayTime = 0L;
        removeCallbacks(this.positionUpdater);
    }

    public final void resumePlayback() {
        boolean lightweight;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // Needs a prepared, unfinished player; otherwise nothing happens.
        if (mediaPlayer == null || !this.prepared || this.finished) {
            return;
        }
        try {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            lightweight = context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false);
        } catch (Throwable th) {
            // If the preferences cannot be read, playback is left as it is.
            ResultKt.createFailure(th);
            return;
        }
        PositionUpdater updater = this.positionUpdater;
        try {
            // Any blocking condition pauses the player and stops position updates. Otherwise the
            // player starts and the updater is reposted, removed first so only one is pending.
            if (lightweight || this.animationPaused || !this.settings.enabled || !isShown() || !ChatHelpersKt.isViewActive(this)) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                removeCallbacks(updater);
                this.lastPlayTime = 0L;
                return;
            }
            mediaPlayer.start();
            removeCallbacks(updater);
            post(updater);
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }
    }

    public final void startPlayback() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Each guard returns without creating a player; a later visibility, surface or settings
        // change tries again.
        if (context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false)) {
            return;
        }
        if (this.animationPaused || !this.settings.enabled) {
            return;
        }
        if (this.finished || !isShown()) {
            return;
        }
        File file = this.videoFile;
        if (file == null) {
            return;
        }
        SurfaceTexture surfaceTexture = getSurfaceTexture();
        // Only one player at a time, and without a SurfaceTexture there is nowhere to render.
        if (surfaceTexture == null || this.mediaPlayer != null) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Stored before setup so the catch can release it through releasePlayer.
        this.mediaPlayer = mediaPlayer;
        try {
            Surface surface = new Surface(surfaceTexture);
            this.surface = surface;
            mediaPlayer.setSurface(surface);
            mediaPlayer.setVolume(0.0f, 0.0f);
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(0, this));
            mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
            mediaPlayer.setOnErrorListener(new VideoErrorListener(0, this));
            // Preparation finishes asynchronously; until the player is marked prepared,
            // resumePlayback does nothing.
            mediaPlayer.prepareAsync();
        } catch (Exception unused) {
            releasePlayer();
            // Clearing videoFile stops further attempts on a file that failed setup; setVideo must
            // supply it again.
            this.videoFile = null;
        }
    }

    public final void updateTransform() {
        Paint paint = new Paint();
        // Dimming scales the RGB channels and leaves alpha untouched.
        float dimFactor = (100 - this.settings.dim) / 100.0f;
        paint.setColorFilter(new ColorMatrixColorFilter(new float[]{dimFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, dimFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, dimFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        setLayerPaint(paint);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        boolean lightweight = context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false);
        float alpha = 0.0f;
        // Stay invisible until the first frame has been drawn.
        if (!lightweight && this.firstFrameDrawn && this.settings.enabled) {
            // E.g. opacity 80 gives alpha 0.8; lightweight mode, disabled settings or no frame yet
            // keep it at 0.
            alpha = this.settings.opacity / 100.0f;
        }
        setAlpha(alpha);
        // Without view or video dimensions the previous transform is kept.
        if (getWidth() == 0 || getHeight() == 0 || this.videoWidth == 0 || this.videoHeight == 0) {
            return;
        }
        Bounds boundsComputeFitRect = ChannelUtils.computeFitRect(getWidth(), getHeight(), this.videoWidth, this.videoHeight, this.settings);
        Matrix matrix = new Matrix();
        // TextureView stretches the video over the whole view, so scaling by fitted size over view
        // size and then translating yields the fit rect: a 1000x500 view with a 500x500 rect at
        // left 250 gives scale 0.5 x 1, then a shift of 250.
        matrix.setScale(boundsComputeFitRect.width / getWidth(), boundsComputeFitRect.height / getHeight());
        matrix.postTranslate(boundsComputeFitRect.left, boundsComputeFitRect.top);
        setTransform(matrix);
    }

    public final boolean getAnimationPaused() {
        return this.animationPaused;
    }

    public final ChannelMediaSettings getSettings() {
        return this.settings;
    }

    @Override
    public final void onDetachedFromWindow() {
        releasePlayer();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "surface");
        // Playback cannot begin before the surface exists, so this is where a pending video
        // usually starts.
        startPlayback();
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "surface");
        releasePlayer();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "surface");
        updateTransform();
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "surface");
        // Only the first update after preparation reveals the view.
        if (!this.prepared || this.firstFrameDrawn || this.finished) {
            return;
        }
        this.firstFrameDrawn = true;
        updateTransform();
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        Intrinsics.checkNotNullParameter(view, "changedView");
        super.onVisibilityChanged(view, visibility);
        // Shown: build a player if none exists and the surface is ready, then let resumePlayback
        // start or pause it. Hidden: tear the player down.
        if (isShown()) {
            if (this.mediaPlayer == null && isAvailable()) {
                startPlayback();
            }
            resumePlayback();
            return;
        }
        releasePlayer();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        resumePlayback();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        Object position;
        super.onWindowVisibilityChanged(visibility);
        if (visibility != 0) {
            try {
                // The position is captured before release. Without preparation the earlier
                // savedPosition is kept, and a prepared state with no player gives 0. A result of
                // type Result.Failure falls back to the previous savedPosition.
                position = Integer.valueOf(this.prepared ? this.mediaPlayer != null ? this.mediaPlayer.getCurrentPosition() : 0 : this.savedPosition);
            } catch (Throwable th) {
                position = ResultKt.createFailure(th);
            }
            Integer numValueOf = Integer.valueOf(this.savedPosition);
            if (position instanceof Result.Failure) {
                position = numValueOf;
            }
            this.savedPosition = ((Number) position).intValue();
            releasePlayer();
            return;
        }
        // Returning to view rebuilds the player; resumePlayback has no effect until that player is
        // prepared.
        if (isAvailable() && isShown()) {
            startPlayback();
            resumePlayback();
        }
    }

    public final void setAnimationPaused(boolean paused) {
        Object position;
        this.animationPaused = paused;
        // Pausing records the position the same way onWindowVisibilityChanged does, then releases
        // the player; unpausing rebuilds it if the surface is ready and the view is shown.
        if (paused) {
            try {
                position = Integer.valueOf(this.prepared ? this.mediaPlayer != null ? this.mediaPlayer.getCurrentPosition() : 0 : this.savedPosition);
            } catch (Throwable th) {
                position = ResultKt.createFailure(th);
            }
            Integer numValueOf = Integer.valueOf(this.savedPosition);
            if (position instanceof Result.Failure) {
                position = numValueOf;
            }
            this.savedPosition = ((Number) position).intValue();
            releasePlayer();
        } else {
            if (isAvailable() && isShown()) {
                startPlayback();
            }
        }
        resumePlayback();
    }

    public final void setSettings(ChannelMediaSettings channelMediaSettings) {
        Object position;
        Intrinsics.checkNotNullParameter(channelMediaSettings, "value");
        ChannelMediaSettings channelMediaSettings2 = this.settings;
        // A new duration or repeat count resets the playback limits, so a finished video may play
        // again and the retry counters start over.
        if (channelMediaSettings2.videoDurationSeconds != channelMediaSettings.videoDurationSeconds || channelMediaSettings2.videoRepeatCount != channelMediaSettings.videoRepeatCount) {
            this.finished = false;
            this.retryCount = 0;
            this.retryStartTime = 0L;
            this.lastPlayTime = 0L;
        }
        this.settings = channelMediaSettings;
        if (channelMediaSettings.enabled) {
            // Enabling builds a player only if there is none, playback is not paused, the surface
            // is ready and the view is shown.
            if (this.mediaPlayer == null && !this.animationPaused && isAvailable() && isShown()) {
                startPlayback();
            }
        } else {
            // Disabling records the position and releases the player.
            try {
                position = Integer.valueOf(this.prepared ? this.mediaPlayer != null ? this.mediaPlayer.getCurrentPosition() : 0 : this.savedPosition);
            } catch (Throwable th) {
                position = ResultKt.createFailure(th);
            }
            Integer numValueOf = Integer.valueOf(this.savedPosition);
            if (position instanceof Result.Failure) {
                position = numValueOf;
            }
            this.savedPosition = ((Number) position).intValue();
            releasePlayer();
        }
        // Applies the new dim, opacity and fit in both cases.
        updateTransform();
        resumePlayback();
        invalidate();
    }

    public final void setVideo(File file) {
        if (Intrinsics.areEqual(this.videoFile, file)) {
            // For the same file this returns when there is nothing to load, a player exists, the
            // video finished or playback is paused. Only the same file with no player, unfinished
            // and unpaused, is reloaded from the start.
            if (file == null || this.mediaPlayer != null || this.finished || this.animationPaused) {
                return;
            }
        }
        releasePlayer();
        // A new file always starts from position 0.
        this.savedPosition = 0;
        this.videoFile = file;
        this.finished = false;
        this.retryCount = 0;
        this.retryStartTime = 0L;
        this.lastPlayTime = 0L;
        if (file != null && isAvailable() && isShown()) {
            startPlayback();
        }
    }
}
