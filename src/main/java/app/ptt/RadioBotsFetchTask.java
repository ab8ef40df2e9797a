/*
 * Coroutine body that asks the server which bots accept radio requests and returns their ids as a
 * set. invokeSuspend requests JSON from /v1/radio-bot/request-ui with authToken. It reads either a
 * "bots" array, keeping ids of bots whose capabilities include "radio_request", or, when that
 * array is absent, a single "botId". Each id must match the 36-character pattern to be kept, so
 * the result may be empty but never holds an id that fails the pattern.
 */
package app.ptt;

import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.collections.builders.MapBuilder;
import kotlin.collections.builders.SetBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RadioBotsFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;

    public RadioBotsFetchTask(Continuation completion, String authToken, MainActivity activity) {
        super(2, completion);
        this.activity = activity;
        this.authToken = authToken;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((RadioBotsFetchTask) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new app.ptt.RadioBotsFetchTask(completion, this.authToken, this.activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        ApiClient client = this.activity.getAudioRoute();
        String authToken = this.authToken;
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        JSONObject jsonObject = ApiClient.requestJson$default(
                client,
                "/v1/radio-bot/request-ui",
                null, null, authToken, 6
        );
        JSONArray bots = jsonObject.optJSONArray("bots");
        // Fallback for a response without a bots array: a matching botId yields a one-element set,
        // and a botId that fails the pattern, including a missing one, yields the empty set.
        if (bots == null) {
            String botId = jsonObject.optString("botId");
            Intrinsics.checkNotNull(botId);
            // The pattern accepts any 36 characters drawn from hex digits and hyphens without
            // checking hyphen positions. So 36 hex digits with no hyphen also pass, while a 35- or
            // 37-character id fails.
            Pattern pattern = Pattern.compile("[a-fA-F0-9-]{36}");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            String match = pattern.matcher(botId).matches() ? botId : null;
            return match != null ? SetsKt.setOf(match) : EmptySet.INSTANCE;
        }
        // The SetBuilder over a MapBuilder collects ids without duplicates, so two bots listing
        // the same id add it only once.
        SetBuilder collector = new SetBuilder(new MapBuilder());
        int count = bots.length();
        for (int i0 = 0; i0 < count; i0++) {
            JSONObject bot = bots.optJSONObject(i0);
            // Entries that are not JSON objects, and bots with no capabilities array, are skipped
            // without error.
            if (bot != null) {
                JSONArray caps = bot.optJSONArray("capabilities");
                if (caps != null) {
                    IntProgression indices = RangesKt.until(0, caps.length());
                    boolean hasRadioRequest;
                    // An empty capabilities array gives an empty range and so no radio request.
                    // Otherwise the scan stops at the first entry exactly equal to
                    // "radio_request"; the match is case-sensitive, so "Radio_Request" does not
                    // count.
                    if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                        hasRadioRequest = false;
                    } else {
                        hasRadioRequest = false;
                        Iterator iterator = indices.iterator();
                        while (((IntProgressionIterator) iterator).hasNext()) {
                            if ("radio_request".equals(caps.optString(((IntProgressionIterator) iterator).nextInt()))) {
                                hasRadioRequest = true;
                                break;
                            }
                        }
                    }
                    if (hasRadioRequest) {
                        // The id is checked with the same pattern as botId, so a bot that has the
                        // capability but a failing id is dropped.
                        String id = bot.optString("id");
                        Intrinsics.checkNotNull(id);
                        Pattern pattern = Pattern.compile("[a-fA-F0-9-]{36}");
                        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                        String match = pattern.matcher(id).matches() ? id : null;
                        if (match != null) {
                            collector.add(match);
                        }
                    }
                }
            }
        }
        // For bots A with ["radio_request"], B with ["chat"], and C with ["radio_request"] sharing
        // A's id, the built set holds one id.
        return collector.build();
    }
}
