package chat.roster;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ptt.ApiClient;
import app.ptt.ApkUpdater;
import app.ptt.AudioTxConsentManager;
import app.ptt.AuthSession;
import app.ptt.ChannelOccupant;
import app.ptt.MicRecorder;
import app.ptt.PendingFetch;
import app.ptt.PrivateConversation;
import app.ptt.SessionStore;
import app.ptt.SpeakerState;
import app.ptt.TimedValueCache;
import app.ptt.TxAudioIdentity;
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;
import kotlin.text.StringsKt;

/**
 * A no-argument callback whose kind selects what it does with its two captured values: open a
 * settings screen, finish an image send, open a conversation, build a date chip, end a token
 * fetch, play an audio link, set the presence, report a view's visibility, call the account API
 * or read and write the stored session. It can be run with no argument or as a click handler (the
 * view is ignored).
 */
public final class AvatarPreviewCallback implements Function0<Object>, Function1<Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public AvatarPreviewCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object view) {
        return invoke();
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 1: {
                    // Opens the "install unknown apps" screen for this app (API 26 and up).
                    ApkUpdater updater = (ApkUpdater) this.first;
                    Context context = updater.context;
                    if (Build.VERSION.SDK_INT >= 26) {
                        context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName())));
                    }
                    return Unit.INSTANCE;
                }
                case 3: {
                    // The image send ended: the lease is released only while it is still the stored one.
                    ChatOnlyActivity activity = (ChatOnlyActivity) this.first;
                    if (activity.sessionHandle == this.second) {
                        activity.sessionHandle = null;
                    }
                    return Unit.INSTANCE;
                }
                case 6: {
                    PrivateConversation conversation = (PrivateConversation) this.second;
                    // Rows of the chat-only screen (UiActionTask 1) open the conversation there.
                    if (this.first instanceof ChatOnlyActivity) {
                        ((ChatOnlyActivity) this.first).reloadChat(conversation.peer.id);
                        return Unit.INSTANCE;
                    }
                    ((MainActivity) this.first).openPrivateChat(conversation.peer, conversation.blocked);
                    return Unit.INSTANCE;
                }
                case 8: {
                    // The centred date chip shown above the first message of a day.
                    LinearLayout layout = (LinearLayout) this.first;
                    TextView chip = new TextView(layout.getContext());
                    chip.setText((String) this.second);
                    chip.setTextColor(Color.LTGRAY);
                    chip.setTextSize(11.0f);
                    chip.setGravity(Gravity.CENTER);
                    return chip;
                }
                case 11: {
                    // The token fetch failed: same as a fetcher that throws, further attempts wait 30000 ms.
                    TimedValueCache cache = (TimedValueCache) this.first;
                    Ref.ObjectRef pendingRef = (Ref.ObjectRef) this.second;
                    synchronized (cache.lock) {
                        if (cache.cachedValue == pendingRef.element) {
                            cache.retryAfter = ((Number) cache.clock.invoke()).longValue() + 30000;
                            cache.cachedValue = null;
                        }
                    }
                    ((PendingFetch) pendingRef.element).latch.countDown();
                    return Unit.INSTANCE;
                }
                case 12: {
                    // Plays the typed HTTPS link on the music deck.
                    EditText url = (EditText) this.first;
                    MicRecorder recorder = (MicRecorder) this.second;
                    String link = StringsKt.trim((CharSequence) url.getText().toString()).toString();
                    if (!StringsKt.startsWith(link, "https://", true)) {
                        recorder.activity.showErrorBanner("Tautan audio harus HTTPS.");
                        return Unit.INSTANCE;
                    }
                    ArrayList<String> uris = new ArrayList<>();
                    uris.add(link);
                    Intent intent = new Intent(recorder.activity, PttAudioService.class).setAction("pttlab.PLAYER_COMMAND")
                            .putExtra("command", "radioLoad").putStringArrayListExtra("uris", uris).putStringArrayListExtra("titles", uris);
                    recorder.activity.startService(intent);
                    return Unit.INSTANCE;
                }
                case 13:
                    ((MainActivity) this.first).setPresenceStatus((AlertDialog) this.second, "available", "");
                    return Unit.INSTANCE;
                case 14: {
                    // The GIF keeps animating only while its view is on screen.
                    View view = (View) this.second;
                    return Boolean.valueOf(view.isAttachedToWindow() && view.isShown());
                }
                case 15: {
                    // Asks for the recovery OTP by e-mail and returns the request id.
                    MainActivity activity = (MainActivity) this.first;
                    String email = StringsKt.trim((CharSequence) ((EditText) this.second).getText().toString()).toString();
                    JSONObject response = ApiClient.requestJson$default(activity.getAudioRoute(), "/v1/auth/recovery/request", "POST", new JSONObject().put("email", email).toString(), null, 8);
                    return response.getString("requestId");
                }
                case 16: {
                    // Forces a refresh of the token held in the ref.
                    Ref.ObjectRef tokenRef = (Ref.ObjectRef) this.second;
                    return ((SessionStore) this.first).getValidToken((String) tokenRef.element, true);
                }
                case 19: {
                    // The audio TX sessions of the identity's channel.
                    AudioTxConsentManager manager = (AudioTxConsentManager) this.first;
                    TxAudioIdentity identity = (TxAudioIdentity) this.second;
                    ApiClient api = new SessionStore(manager.getActivity()).createTokenProvider();
                    return ApiClient.requestJson$default(api, "/v1/channels/" + URLEncoder.encode(identity.slug, "UTF-8") + "/audio-tx-control", null, null, identity.token, 6);
                }
                case 20: {
                    // Stores the profile in the session file, if a session exists.
                    SessionStore store = (SessionStore) this.first;
                    JSONObject session = store.decryptSessionFile();
                    if (session != null) {
                        store.writeSession(session.put("user", ((ChannelOccupant) this.second).toJson()));
                    }
                    return Unit.INSTANCE;
                }
                case 21: {
                    AuthSession session = (AuthSession) this.second;
                    ((SessionStore) this.first).writeSession(new JSONObject().put("token", session.token).put("refreshToken", session.refreshToken).put("profileCompleted", session.profileCompleted));
                    return Unit.INSTANCE;
                }
                case 22: {
                    // The stored token, if it belongs to the same account as the expected one.
                    String expectedToken = (String) this.second;
                    JSONObject session = ((SessionStore) this.first).decryptSessionFile();
                    if (session == null) {
                        return null;
                    }
                    String token = session.optString("token");
                    return SessionStore.isSameAccount(expectedToken, token) ? token : null;
                }
                case 23: {
                    // The wobble ended: the view is straightened and the next one waits 2 to 6 s.
                    SpeakerState state = (SpeakerState) this.second;
                    state.encoder = null;
                    state.view.setRotation(0.0f);
                    state.nextFlashAt = SystemClock.uptimeMillis() + Random.Default.nextLong(2000L, 6001L);
                    return Unit.INSTANCE;
                }
                default:
                    throw new IllegalStateException("AvatarPreviewCallback kind " + this.kind);
            }
        } catch (Throwable thrown) {
            throw AvatarPreviewCallback.<RuntimeException>rethrow(thrown);
        }
    }

    // Lets the checked exceptions of the session and API calls pass through unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
