/*
 * Sends an authorized POST with an empty JSON body to a moderation end-tx path built from the
 * channel slug and the member id, using the activity's API client. invoke builds a fresh instance
 * bound to the given continuation through create and runs its body once. The body never suspends,
 * so the request runs synchronously on whichever thread runs the coroutine. Any failure, checked
 * or not, leaves through sneakyThrow.
 */
package app.ptt;

import ptt.Channel;
import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

// Coroutine body that ends a member's transmission through the channel moderation endpoint
public final class EndModerationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String token;
    public final Channel draft;
    public final ChannelOccupant member;

    /**
     * The 2 passed to super is the arity, matching the two parameters of Function2.
     */
    public EndModerationCoroutine(MainActivity mainActivity, String token, Channel channelSite, ChannelOccupant channelOccupant, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.token = token;
        this.draft = channelSite;
        this.member = channelOccupant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        EndModerationCoroutine coroutine = (EndModerationCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Channel channelSite = this.draft;
        ChannelOccupant channelOccupant = this.member;
        return new EndModerationCoroutine(this.activity, this.token, channelSite, channelOccupant, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failure passed in as the resume value is rethrown before any work starts.
            ResultKt.throwOnFailure(obj);
            int i = MainActivity.dVersion;
            ApiClient apiClient = this.activity.getAudioRoute();
            String slug = this.draft.slug;
            String userId = this.member.id;
            String token = this.token;
            Intrinsics.checkNotNullParameter(token, "token");
            Intrinsics.checkNotNullParameter(slug, "slug");
            Intrinsics.checkNotNullParameter(userId, "userId");
            // Only the slug is URL-encoded, and the user id is inserted as it is. The response is
            // discarded.
            apiClient.sendAuthorized("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/moderation/" + userId + "/end-tx", "POST", "{}", token);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Lets checked exceptions, such as UnsupportedEncodingException from URLEncoder,
            // escape invokeSuspend, which cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T makes the compiler accept throwing any Throwable. The return
        // type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
