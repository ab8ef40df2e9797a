package app.ptt;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

import net.cyvivan.sibaruga.pttapp.PttAudioService;
import net.cyvivan.sibaruga.pttapp.PttButton;

/**
 * The floating PTT bubble that the audio service shows over other apps while Sibaruga is in the
 * background: a PTT button and a close mark, dragged by its frame. It is shown only when the app's
 * "floating_ptt" setting is on, no activity of the app is visible, the voice room is connected and
 * the overlay permission is granted. Held down it transmits while pressed; in sticky mode each tap
 * toggles the transmission.
 */
public final class FloatingPttOverlay {
    /** Whether an activity of the app is visible, from the app's APP_VISIBILITY broadcasts. */
    public static volatile boolean appVisible = true;

    public final Context context;
    public final WindowManager windowManager;
    /** The app's "platform" preferences, where the bubble's position is kept. */
    public final SharedPreferences prefs;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Told TRUE to start and FALSE to end a transmission of the service. */
    public final PttAudioDelegate listener;
    /** Refreshes the bubble every 500 ms while it is shown. */
    public final DeferredWorkRunnable refreshTask;
    /** The app's "floating_ptt" setting. */
    public boolean enabled;
    /** The app's "ptt_sticky" setting: a tap toggles instead of press-and-hold. */
    public boolean sticky = true;
    /** This bubble has asked the service to transmit. */
    public boolean transmitting;
    /** The service reports that it transmits. */
    public boolean held;
    public boolean connected;
    /** The service may transmit in this room. */
    public boolean ready;
    public LinearLayout overlayView;
    public PttButton button;

    public FloatingPttOverlay(PttAudioService service) {
        this.context = service;
        this.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        this.prefs = service.getSharedPreferences("platform", 0);
        this.listener = new PttAudioDelegate(service, 2);
        this.refreshTask = new DeferredWorkRunnable(2, this);
    }

    /**
     * Takes the service state, then shows, refreshes or removes the bubble to match. Safe to call
     * from any thread: the work runs on the main thread.
     */
    public final void updateState(boolean connected, boolean ready, boolean held) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(() -> updateState(connected, ready, held));
            return;
        }
        this.connected = connected;
        this.ready = ready;
        this.held = held;
        boolean permitted = Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this.context);
        boolean show = this.enabled && !appVisible && connected && permitted;
        if (!show) {
            if (this.overlayView != null) {
                // Hidden because the app came to the front: a running transmission stays with the
                // app. In every other case it ends with the bubble.
                dismissOverlay(this.enabled && appVisible && connected);
            }
            return;
        }
        if (this.overlayView == null) {
            showOverlay();
        }
        PttButton ptt = this.button;
        if (ptt != null) {
            ptt.setText(held ? "TX" : "PTT");
            ptt.setEnabled(ready || held);
            ptt.setBackgroundColor(held ? 0xFFD32F2F : ready ? 0xFF2E7D32 : 0xFF616161);
        }
    }

    private void showOverlay() {
        float density = this.context.getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        LinearLayout frame = new LinearLayout(this.context);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (6 * density);
        frame.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(16 * density);
        frame.setBackground(background);

        TextView close = new TextView(this.context);
        close.setText("\u2715");
        close.setTextColor(-1);
        close.setPadding(padding, 0, padding, padding);
        close.setOnClickListener(new ActionClickListener3(5, this, close));
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        frame.addView(close, closeParams);

        PttButton ptt = new PttButton(this.context, null);
        ptt.setText("PTT");
        ptt.setTextColor(-1);
        ptt.setOnHoldStart(new DeferredAction(this, 0));
        ptt.setOnHoldEnd(new DeferredAction(this, 1));
        ptt.setOnClickListener(new ActionClickListener3(6, this, ptt));
        int size = (int) (72 * density);
        frame.addView(ptt, new LinearLayout.LayoutParams(size, size));

        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // The last dragged position, or the right edge at a third of the screen height.
        params.x = this.prefs.getInt("floating_ptt_x", Math.max(0, metrics.widthPixels - (int) (96 * density)));
        params.y = this.prefs.getInt("floating_ptt_y", metrics.heightPixels / 3);
        frame.setOnTouchListener(new FloatingPttTouchListener(new Ref.IntRef(), params, new Ref.IntRef(), new Ref.FloatRef(),
                new Ref.FloatRef(), metrics, frame, this));
        try {
            this.windowManager.addView(frame, params);
        } catch (RuntimeException e) {
            // The permission was withdrawn or the window was refused: no bubble this time.
            return;
        }
        this.overlayView = frame;
        this.button = ptt;
        this.mainHandler.removeCallbacks(this.refreshTask);
        this.mainHandler.postDelayed(this.refreshTask, 500L);
    }

    /** Removes the bubble. Unless keepTransmitting, a transmission this bubble started is ended. */
    public final void dismissOverlay(boolean keepTransmitting) {
        this.mainHandler.removeCallbacks(this.refreshTask);
        View view = this.overlayView;
        // Cleared first, so the state update that ending the transmission causes does not
        // remove the bubble again.
        this.overlayView = null;
        this.button = null;
        if (view != null) {
            try {
                this.windowManager.removeView(view);
            } catch (RuntimeException ignored) {
            }
        }
        if (!keepTransmitting && this.transmitting) {
            stopTransmit();
        }
    }

    /** Ends the transmission this bubble asked for. */
    public final void stopTransmit() {
        this.transmitting = false;
        this.listener.invoke(Boolean.FALSE);
    }
}
