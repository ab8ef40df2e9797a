/*
 * Serves as a kind-switched supplier bound to one MainActivity: depending on kind, invoking it
 * builds a component, reads an activity field, or runs an action on the activity. The factories
 * for AudioTxConsentManager, GradeExchangeController and ApkUpdater pass further ComponentFactory
 * instances with other kinds as accessors, so those components read activity state each time they
 * call rather than capturing it once. Branches that touch binding or imageLoader throw an
 * uninitialized-property exception if invoked before those are set, so they depend on the
 * activity's setup having run. Action kinds return Unit, and lookups may return null.
 */
package app.ptt;

import android.os.SystemClock;
import android.view.View;

import app.ptt.binding.PttScreenBinding;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

public final class ComponentFactory implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public ComponentFactory(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    // Each kind builds or reads a different activity-bound component.
    @Override
    public final Object invoke() {
        // z and object0 are the fallbacks for the boolean and nullable branches: false and null
        // unless a condition sets them.
        boolean z = false;
        Unit unit = Unit.INSTANCE;
        Object object0 = null;
        switch(this.kind) {
            case 0: {
                // Kinds 0 and 1 differ only in the last flag passed to createTypeface; both pass
                // weight 700.
                return this.activity.createTypeface(0x7F090001, 700, true);
            }
            case 1: {
                return this.activity.createTypeface(0x7F090001, 700, false);
            }
            case 2: {
                PresentationImageLoader imageLoader = this.activity.imageLoader;
                // A null imageLoader throws the uninitialized-property exception naming "images",
                // so kinds 2 and 9 need the activity's image loader set first.
                if(imageLoader == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("images");
                    throw null;
                }
                return new MessageViewFactory(this.activity, imageLoader, new ActivityCallback(0, this.activity));
            }
            case 3: {
                return new SoundPlayer(this.activity);
            }
            case 4: {
                return this.activity.resumed;
            }
            case 5: {
                MainActivity mainActivity = this.activity;
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity);
                // The consent manager gets accessors for the API client (18), the transmit
                // identity (19), the foreground flag (20) and an action that enables the audio
                // processing preferences (21), each read again whenever the manager invokes it.
                return new AudioTxConsentManager(mainActivity, scope, new ComponentFactory(18, mainActivity), new ComponentFactory(19, mainActivity), new ComponentFactory(20, mainActivity), new MainActivityActions(7, mainActivity), new ComponentFactory(21, mainActivity));
            }
            case 6: {
                MainActivity mainActivity = this.activity;
                // Kinds 22 and 23 give the exchange controller the current user and the access
                // token as read at call time.
                return new GradeExchangeController(mainActivity, LifecycleOwnerKt.getLifecycleScope(mainActivity), new ComponentFactory(22, mainActivity), new ComponentFactory(23, mainActivity), new MainActivityActions(9, mainActivity), new ActivityHolder2(mainActivity), new MainActivityActions(10, mainActivity), new MainActivityActions(11, mainActivity), new ViewBuilder(2, mainActivity), new ViewBuilder(3, mainActivity), new MainActivityActions(12, mainActivity), new MappingFunction(mainActivity), new MainActivityActions(8, mainActivity));
            }
            case 7: {
                return new ChannelMediaCache(this.activity);
            }
            case 8: {
                return new ChannelVideoCache(this.activity);
            }
            case 9: {
                MainActivity mainActivity = this.activity;
                PresentationImageLoader imageLoader = mainActivity.imageLoader;
                if(imageLoader == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("images");
                    throw null;
                }
                ColorPalette palette = new ColorPalette(mainActivity.accentColor2, mainActivity.accentColor3, mainActivity.accentColor);
                // Each invoke builds a new bubble factory, with the palette taken from the
                // activity's current accent colors and ActionDispatcher entries naming the
                // activity methods they reach.
                return new ChatBubbleFactory(mainActivity, imageLoader, palette, new Actions3(new ActionDispatcher(1, mainActivity, MainActivity.class, "showMessageUser", "showMessageUser(Lnet/cyvivan/sibaruga/pttapp/ChannelOccupant;)V", 0, 2), new ActionDispatcher(1, mainActivity, MainActivity.class, "showChatImage", "showChatImage(Lnet/cyvivan/sibaruga/pttapp/ChatImageAttachment;)V", 0, 3), new ViewBuilder(1, mainActivity), new ActionDispatcher(1, mainActivity, MainActivity.class, "openMessageLink", "openMessageLink(Ljava/lang/String;)V", 0, 4)));
            }
            case 10: {
                String s = this.activity.connectionState.connection;
                boolean z1 = this.activity.isServiceBound;
                boolean z2 = this.activity.hasMediaPlayer();
                boolean z3 = this.activity.findSelectedChannel() != null;
                PttScreenBinding binding = this.activity.binding;
                if(binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String tab;
                // The overlay flag is true only when overlayFrame is VISIBLE (0) and currentTab
                // starts with "channel:", e.g. tab "channel:42" with the overlay shown gives true,
                // while tab "home" or a hidden overlay gives false.
                boolean z4 = binding.overlayFrame.getVisibility() == 0 && (tab = this.activity.currentTab) != null && tab.startsWith("channel:");
                return new AccessState(s, z1, z2, z3, z4);
            }
            case 11: {
                // Nothing is refreshed until binding exists, so a refresh requested before the
                // layout is bound is skipped instead of throwing.
                if(this.activity.binding != null) {
                    this.activity.refreshUi();
                    this.activity.refreshDialogs(true);
                    this.activity.refreshMenu();
                }
                return unit;
            }
            case 12: {
                ChannelOccupant user = this.activity.currentUser;
                if(user != null) {
                    String id = user.id;
                    if(id != null) {
                        // The pair (id, accessToken) is returned only when the user, a non-null id
                        // that passes isBlank, and the token are all present. Otherwise the result is
                        // null.
                        if(StringsKt.isBlank(id)) {
                            id = null;
                        }
                        if(id != null) {
                            String accessToken = this.activity.accessToken;
                            if(accessToken != null) {
                                object0 = new Pair(id, accessToken);
                            }
                        }
                    }
                }
                return object0;
            }
            case 13: {
                // Kinds 13, 15 and 18 all return the same getAudioRoute() client.
                return this.activity.getAudioRoute();
            }
            case 14: {
                MainActivity mainActivity = this.activity;
                // The updater receives kind 26 as its action, which disconnects and clears the
                // channel state when it runs.
                return new ApkUpdater(mainActivity, LifecycleOwnerKt.getLifecycleScope(mainActivity), new ComponentFactory(26, mainActivity));
            }
            case 15: {
                return this.activity.getAudioRoute();
            }
            case 16: {
                return this.activity.accessToken;
            }
            case 17: {
                PttScreenBinding binding = this.activity.binding;
                if(binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Returns true when the chat row is visible and the overlay hidden; otherwise true
                // when the overlay shows a "channel:" tab or when avatarView is set; false in
                // every other case.
                if(binding.chatRow.getVisibility() == 0) {
                    PttScreenBinding binding2 = this.activity.binding;
                    if(binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if(binding2.overlayFrame.getVisibility() != 0) {
                        z = true;
                        return z;
                    }
                }
                PttScreenBinding binding3 = this.activity.binding;
                if(binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String tab;
                if(binding3.overlayFrame.getVisibility() == 0 && (tab = this.activity.currentTab) != null && tab.startsWith("channel:")) {
                    z = true;
                }
                else if(this.activity.avatarView != null) {
                    z = true;
                }
                return z;
            }
            case 18: {
                return this.activity.getAudioRoute();
            }
            case 19: {
                String s1 = this.activity.accessToken;
                ChannelOccupant user = this.activity.currentUser;
                String s2 = user == null ? null : user.id;
                String s3 = this.activity.activeChannel;
                // A TxAudioIdentity is built only while not monitoring, with the connection
                // "CONNECTED" and token, user id and active channel all non-null. Callers must
                // handle null.
                if(!this.activity.monitoring && Intrinsics.areEqual(this.activity.connectionState.connection, "CONNECTED") && s1 != null && s2 != null && s3 != null) {
                    object0 = new TxAudioIdentity(s1, s2, this.activity.retryCount2, s3);
                }
                return object0;
            }
            case 20: {
                return this.activity.isForeground;
            }
            case 21: {
                // All four audio processing preferences are written as true in one apply, then
                // applyAudioPrefs and startChannelSync run, in that order.
                this.activity.getPreferences().edit().putBoolean("mic_agc", true).putBoolean("wired_mic_agc", true).putBoolean("music_compressor", true).putBoolean("music_compressor_automatic", true).apply();
                this.activity.applyAudioPrefs();
                this.activity.startChannelSync();
                return unit;
            }
            case 22: {
                return this.activity.currentUser;
            }
            case 23: {
                return this.activity.accessToken;
            }
            case 24: {
                // Records activity time, then reschedules the idle task: removing it first leaves
                // at most one queued, and it is posted again after pendingDelay only when a delay
                // is set, so a null delay leaves it cancelled.
                this.activity.audioRouter.touch(SystemClock.elapsedRealtime());
                PttScreenBinding binding = this.activity.binding;
                if(binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View root = binding.root;
                Runnable idleTask = this.activity.dHolder;
                root.removeCallbacks(idleTask);
                Long delay = (Long) this.activity.audioRouter.pendingDelay;
                if(delay != null) {
                    long v = delay.longValue();
                    PttScreenBinding binding2 = this.activity.binding;
                    if(binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding2.root.postDelayed(idleTask, v);
                }
                return unit;
            }
            case 25: {
                // Same reschedule as kind 24.
                this.activity.audioRouter.touch(SystemClock.elapsedRealtime());
                PttScreenBinding binding = this.activity.binding;
                if(binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View root = binding.root;
                Runnable idleTask = this.activity.dHolder;
                root.removeCallbacks(idleTask);
                Long delay = (Long) this.activity.audioRouter.pendingDelay;
                if(delay != null) {
                    long v1 = delay.longValue();
                    PttScreenBinding binding2 = this.activity.binding;
                    if(binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding2.root.postDelayed(idleTask, v1);
                }
                return unit;
            }
            case 26: {
                // Cancels the job held in dataStore (a null cause uses the default cancellation),
                // clears title and channel, asks the service to disconnect, resets connectionState
                // to DISCONNECTED, clears activeChannel and refreshes the UI.
                Job job = this.activity.dataStore;
                if(job != null) {
                    job.cancel((CancellationException) null);
                }
                this.activity.currentTitle = null;
                this.activity.currentChannel = null;
                this.activity.sendServiceAction("pttlab.DISCONNECT", false);
                this.activity.connectionState = new RoomState("DISCONNECTED", 16382);
                this.activity.activeChannel = null;
                this.activity.refreshUi();
                return unit;
            }
            case 27: {
                // Returns true, after showing the locked toast, only while isPaused.
                if(this.activity.isPaused) {
                    this.activity.showLockedToast();
                    z = true;
                }
                return z;
            }
            case 28: {
                // Starts transmitting only when isRunning is false; otherwise it does nothing.
                if(!this.activity.isRunning) {
                    this.activity.setPttTransmitting(true);
                }
                return unit;
            }
            default: {
                // Any kind outside 0 to 28 returns the current user's id, or null when there is no
                // user.
                ChannelOccupant user = this.activity.currentUser;
                return user != null ? user.id : object0;
            }
        }
    }
}
