/*
 * Handles one text frame from the realtime WebSocket as a coroutine body. It drops frames from a
 * connection that is no longer current, parses the JSON and routes it by its type field to one of
 * the SessionManager callbacks. Each branch reads only the fields it needs, then filters or clamps
 * them before making the call, and unknown types have no effect. Any parse error or missing
 * required field ends handling silently, so a bad frame never escapes as an exception. The body
 * never suspends.
 */
package app.ptt;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;

public final class RealtimeMessageHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ SessionManager $loop;
    public final /* synthetic */ int $myGen;
    public final /* synthetic */ WebSocket $myToken;
    public final /* synthetic */ String $text;
    public /* synthetic */ Object L$0;

    public RealtimeMessageHandler(int generation, SessionManager manager, WebSocket socket, String text, Continuation continuation) {
        super(2, continuation);
        this.$myGen = generation;
        this.$loop = manager;
        this.$myToken = socket;
        this.$text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        RealtimeMessageHandler realtimeMessageHandler = new RealtimeMessageHandler(this.$myGen, this.$loop, this.$myToken, this.$text, continuation);
        realtimeMessageHandler.L$0 = value;
        return realtimeMessageHandler;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RealtimeMessageHandler) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Generation, running flag and socket identity must all still match and the text must be
        // at most 1,000,000 characters; a frame queued before a reconnect fails the generation or
        // socket check.
        SessionManager sessionManager = this.$loop;
        // Ignore messages from an outdated connection or oversized payloads
        if (this.$myGen != sessionManager.generation || !sessionManager.running || this.$myToken != sessionManager.socket || this.$text.length() > 1000000) {
            return Unit.INSTANCE;
        }
        SessionManager manager = this.$loop;
        try {
            JSONObject message = new JSONObject(this.$text);
            String type = message.optString("type");
            if (type == null) {
                return Unit.INSTANCE;
            }
            // The hash picks a case and equals then confirms the type, so a colliding string falls
            // out with no effect.
            switch (type.hashCode()) {
                case -1849187859:
                    if (!type.equals("sync_state")) {
                        return Unit.INSTANCE;
                    }
                    manager.onReady.invoke(message.optBoolean("ready", false));
                    return Unit.INSTANCE;
                case -1831849669:
                    if (!type.equals("invalidate")) {
                        return Unit.INSTANCE;
                    }
                    JSONArray kinds = message.optJSONArray("kinds");
                    // An array longer than the tracked-kinds set is rejected outright; otherwise
                    // untracked entries are dropped and the rest are passed as a set, so
                    // duplicates collapse.
                    if (kinds != null && kinds.length() <= ProfileFeature.trackedKinds.size()) {
                        IntRange range = RangesKt.until(0, kinds.length());
                        ArrayList values = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                        Iterator iterator = range.iterator();
                        while (iterator.hasNext()) {
                            values.add(kinds.optString(((IntProgressionIterator) iterator).nextInt()));
                        }
                        ArrayList accepted = new ArrayList();
                        for (Object value : values) {
                            if (ProfileFeature.trackedKinds.contains((String) value)) {
                                accepted.add(value);
                            }
                        }
                        manager.onEvent.invoke(CollectionsKt.toSet(accepted));
                        return Unit.INSTANCE;
                    }
                    return Unit.INSTANCE;
                case -1276666629:
                    // Presence frames, like poke frames below, are ignored while autoReconnect is
                    // set.
                    if (!type.equals("presence") || manager.autoReconnect) {
                        return Unit.INSTANCE;
                    }
                    // getJSONArray and getString throw on a missing or mistyped field, which the
                    // catch turns into a silent drop.
                    JSONArray online = message.getJSONArray("online");
                    IntRange onlineRange = RangesKt.until(0, online.length());
                    ArrayList onlineIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(onlineRange, 10));
                    Iterator onlineIterator = onlineRange.iterator();
                    while (onlineIterator.hasNext()) {
                        onlineIds.add(online.getString(((IntProgressionIterator) onlineIterator).nextInt()));
                    }
                    manager.onStopped.invoke(CollectionsKt.toSet(onlineIds));
                    return Unit.INSTANCE;
                case -143982841:
                    if (!type.equals("poll_hint")) {
                        return Unit.INSTANCE;
                    }
                    String kind = message.optString("kind");
                    // Only the likes and stage kinds are forwarded, each with the frame's
                    // channelSlug, which is empty when absent.
                    if (Intrinsics.areEqual(kind, "likes") ? true : Intrinsics.areEqual(kind, "stage")) {
                        manager.onRetry.invoke(kind, message.optString("channelSlug"));
                        return Unit.INSTANCE;
                    }
                    return Unit.INSTANCE;
                case 3446681:
                    if (!type.equals("poke") || manager.autoReconnect) {
                        return Unit.INSTANCE;
                    }
                    String pokeId = message.getString("id");
                    // A repeated poke id is dropped, so the same poke delivered twice reaches
                    // onError once.
                    if (!manager.subscriptions.add(pokeId)) {
                        return Unit.INSTANCE;
                    }
                    // Keep only the most recent poke ids
                    if (manager.subscriptions.size() > 200) {
                        manager.subscriptions.remove(CollectionsKt.first(manager.subscriptions));
                    }
                    // The occupant takes senderName (default "Pengguna"), senderId and avatarUrl
                    // from the frame; every other argument is a fixed default.
                    manager.onError.invoke(new ChannelOccupant(message.optString("senderName", "Pengguna"), false, 0.0f, false, false, message.getString("senderId"), "", "", "", "", "available", "", false, message.optString("avatarUrl"), "", EmptyList.INSTANCE, false, null, false, 0, "cyan", 0, 0, false, null, null, false, false, false, false, null, null, "", false, "", "", null, null, null, false, null, "", 0, "ID", "Indonesia", "", "", "", "", "", true, false, "", 0L, true, 0L, 0L, "", EmptySet.INSTANCE, false, "", Integer.MAX_VALUE, 0L, false, EmptyList.INSTANCE, ""));
                    return Unit.INSTANCE;
                case 108386723:
                    if (!type.equals("ready")) {
                        return Unit.INSTANCE;
                    }
                    // A ready frame resets reconnectAttempts, then reports the pollHints and
                    // syncReady flags, each false when absent, before the optional voice route.
                    manager.reconnectAttempts = 0;
                    manager.onPending.invoke(message.optBoolean("pollHints", false));
                    manager.onReady.invoke(message.optBoolean("syncReady", false));
                    JSONObject voiceRoute = message.optJSONObject("voiceRoute");
                    if (voiceRoute != null) {
                        // handoverDelayMs is clamped to 0..600000, so 900000 becomes 600000 and -5
                        // becomes 0; a missing revision or delay reads as 0.
                        manager.backoff.invoke(voiceRoute.optString("clientUrl"), new Long(voiceRoute.optLong("revision")), new Long(RangesKt.coerceIn(voiceRoute.optLong("handoverDelayMs"), 0L, 600000L)));
                        return Unit.INSTANCE;
                    }
                    return Unit.INSTANCE;
                case 282380540:
                    if (!type.equals("voice_route")) {
                        return Unit.INSTANCE;
                    }
                    // Same call as for the voiceRoute in a ready frame, but the fields are read
                    // from the top level of the message.
                    manager.backoff.invoke(message.optString("clientUrl"), new Long(message.optLong("revision")), new Long(RangesKt.coerceIn(message.optLong("handoverDelayMs"), 0L, 600000L)));
                    return Unit.INSTANCE;
                default:
                    return Unit.INSTANCE;
            }
        } catch (Throwable error) {
            // The failure is wrapped and discarded; callbacks that already ran before the error
            // are not undone.
            ResultKt.createFailure(error);
            return Unit.INSTANCE;
        }
    }
}
