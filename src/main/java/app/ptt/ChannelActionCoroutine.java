/*
 * Suspendable action on one participant of a channel, chosen by kind. Kinds 0 and 1 ask the
 * activity's ApiClient to set a "clear" media block for direction "tx" or "rx". Kind 2 sends
 * DELETE to the participant's path under the channel. invoke(continuation) builds a new instance
 * with the same values and runs its body once, on the caller's thread. It returns Unit rather than
 * the body's result. Any exception from the body is rethrown unchanged.
 */
package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import ptt.Channel;

public final class ChannelActionCoroutine extends SuspendLambda implements Function1<Object, Object> {
   /**
    * 0 means clear the tx block, 1 means clear the rx block, and any other value removes the
    * participant.
    */
   public final int kind;
   public final MainActivity activity;
   public final String token;
   public final Channel channel;
   public final ChannelOccupant user;

   public ChannelActionCoroutine(MainActivity activity, String token, Channel channel, ChannelOccupant user, Continuation completion, int kind) {
      super(1, completion);
      this.kind = kind;
      this.activity = activity;
      this.token = token;
      this.channel = channel;
      this.user = user;
   }

   @Override
   public final Object invoke(Object arg) {
      switch (this.kind) {
         case 0:
            {
               Continuation completion = (Continuation) arg;
               // A new instance is needed because the completion is fixed at construction. This
               // instance is left untouched and can be invoked again.
               ChannelActionCoroutine coroutine = new ChannelActionCoroutine(this.activity, this.token, this.channel, this.user, completion, 0);
               Unit unit = Unit.INSTANCE;
               // The value returned by invokeSuspend is dropped. Errors still propagate because
               // the body throws them directly.
               coroutine.invokeSuspend(unit);
               return unit;
            }
         case 1:
            {
               Continuation completion = (Continuation) arg;
               ChannelActionCoroutine coroutine = new ChannelActionCoroutine(this.activity, this.token, this.channel, this.user, completion, 1);
               Unit unit = Unit.INSTANCE;
               coroutine.invokeSuspend(unit);
               return unit;
            }
         default:
            {
               Continuation completion = (Continuation) arg;
               ChannelActionCoroutine coroutine = new ChannelActionCoroutine(this.activity, this.token, this.channel, this.user, completion, 2);
               Unit unit = Unit.INSTANCE;
               coroutine.invokeSuspend(unit);
               return unit;
            }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         Unit unit = Unit.INSTANCE;
         ChannelOccupant user = this.user;
         Channel channel = this.channel;
         MainActivity activity = this.activity;
         switch (this.kind) {
            case 0:
               {
                  // throwOnFailure rethrows if the value passed in is a failed Result. The Unit
                  // passed in by invoke goes straight through.
                  ResultKt.throwOnFailure(result);
                  int i = MainActivity.dVersion;
                  activity.getAudioRoute().setMediaBlock(this.token, channel.slug, user.id, "tx", "clear", null);
                  return unit;
               }
            case 1:
               {
                  ResultKt.throwOnFailure(result);
                  int i = MainActivity.dVersion;
                  // The same call as kind 0, but with direction "rx".
                  activity.getAudioRoute().setMediaBlock(this.token, channel.slug, user.id, "rx", "clear", null);
                  return unit;
               }
            default:
               {
                  ResultKt.throwOnFailure(result);
                  int i = MainActivity.dVersion;
                  ApiClient client = activity.getAudioRoute();
                  String token = this.token;
                  String slug = channel.slug;
                  String userId = user.id;
                  // The slug and user id are URL-encoded as UTF-8, so a '/' or space in them
                  // cannot change the path. For example, slug "a b" becomes "a+b", and "x/y"
                  // becomes "x%2Fy".
                  ApiClient.requestJson$default(client,
                          "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/participants/" + URLEncoder.encode(userId, "UTF-8"), "DELETE", null, token, 4);
                  return unit;
               }
         }
      } catch (Throwable thrown) {
         // rethrow never returns. It throws the original Throwable, including the checked
         // UnsupportedEncodingException, without wrapping it.
         throw rethrow(thrown);
      }
   }

   // Lets checked exceptions from URL encoding pass through the unchecked signature.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the object thrown is the same Throwable that
      // came in.
      throw (T) thrown;
   }
}
