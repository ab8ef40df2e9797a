package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Kind 0 clears the "tx" talk permission, kind 1 clears "rx", and any other kind removes the
 * participant with a DELETE request.
 */
public final class ChannelActionCoroutine extends S4.i_2 implements a5.l {
   public final int kind;
   public final MainActivity activity;
   public final String token;
   public final ChannelInfo channel;
   public final ChannelOccupant user;

   public ChannelActionCoroutine(MainActivity activity, String token, ChannelInfo channel, ChannelOccupant user, Q4.d_2 completion, int kind) {
      super(1, completion);
      this.kind = kind;
      this.activity = activity;
      this.token = token;
      this.channel = channel;
      this.user = user;
   }

   /**
    * Each call builds a fresh coroutine with the given completion and this kind, then runs its
    * body directly on the calling thread. Unit is returned even if the body has more to do.
    */
   @Override
   public final Object a(Object arg) {
      switch (this.kind) {
         case 0:
            {
               Q4.d_2 completion = (Q4.d_2) arg;
               ChannelActionCoroutine coroutine = new ChannelActionCoroutine(this.activity, this.token, this.channel, this.user, completion, 0);
               M4.x_2 unit = M4.x_2.a;
               coroutine.n(unit);
               return unit;
            }
         case 1:
            {
               Q4.d_2 completion = (Q4.d_2) arg;
               ChannelActionCoroutine coroutine = new ChannelActionCoroutine(this.activity, this.token, this.channel, this.user, completion, 1);
               M4.x_2 unit = M4.x_2.a;
               coroutine.n(unit);
               return unit;
            }
         default:
            {
               Q4.d_2 completion = (Q4.d_2) arg;
               ChannelActionCoroutine coroutine = new ChannelActionCoroutine(this.activity, this.token, this.channel, this.user, completion, 2);
               M4.x_2 unit = M4.x_2.a;
               coroutine.n(unit);
               return unit;
            }
      }
   }

   @Override
   public final Object n(Object result) {
      try {
         M4.x_2 unit = M4.x_2.a;
         ChannelOccupant user = this.user;
         ChannelInfo channel = this.channel;
         MainActivity activity = this.activity;
         switch (this.kind) {
            case 0:
               {
                  l3.a_2.h0(result);
                  int i = MainActivity.dVersion;
                  // Both permission kinds pass the channel slug and user id. They differ only in
                  // "tx" versus "rx".
                  activity.getAudioRoute().setChannelParticipantTalkPermission(this.token, channel.slug, user.id, "tx", "clear", null);
                  return unit;
               }
            case 1:
               {
                  l3.a_2.h0(result);
                  int i = MainActivity.dVersion;
                  activity.getAudioRoute().setChannelParticipantTalkPermission(this.token, channel.slug, user.id, "rx", "clear", null);
                  return unit;
               }
            default:
               {
                  l3.a_2.h0(result);
                  int i = MainActivity.dVersion;
                  ApiClient client = activity.getAudioRoute();
                  String token = this.token;
                  String slug = channel.slug;
                  String userId = user.id;
                  ApiClient.requestJson(client,
                          c.b_2.k("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/participants/",
                          URLEncoder.encode(userId, "UTF-8")), "DELETE", null, token, 4);
                  return unit;
               }
         }
      } catch (Throwable thrown) {
         // Exceptions from the request or the encoding reach the caller unchanged.
         throw rethrow(thrown);
      }
   }

   // Lets checked exceptions from URL encoding pass through the unchecked signature.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
