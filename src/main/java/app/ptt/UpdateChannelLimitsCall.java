/*
 * Callable that updates a channel's limits. It PUTs maxUsers, maxCitizens, audioBitrateKbps and
 * audioRed as JSON to "/v1/channels/<encoded slug>/limits" with the token. The response is ignored
 * and Unit is returned; failures propagate unchecked.
 */
package app.ptt;

import ptt.Channel;
import java.net.URLEncoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class UpdateChannelLimitsCall implements Function0 {
   public final MainActivity activity;
   public final int audioBitrateKbps;
   public final boolean audioRed;
   public final Channel channel;
   public final Integer maxCitizens;
   public final Integer maxUsers;
   public final String token;

   public UpdateChannelLimitsCall(MainActivity activity, String token, Channel channel, Integer maxUsers, Integer maxCitizens, int audioBitrateKbps, boolean audioRed) {
      this.activity = activity;
      this.token = token;
      this.channel = channel;
      this.maxUsers = maxUsers;
      this.maxCitizens = maxCitizens;
      this.audioBitrateKbps = audioBitrateKbps;
      this.audioRed = audioRed;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
      throw (T) e;
   }

   @Override
   public final Object invoke() {
      try {
         int unused = MainActivity.dVersion;
         ApiClient api = this.activity.getAudioRoute();
         String slug = this.channel.slug;
         String token = this.token;
         // URLEncoder applies form encoding, so a slug "my channel" becomes "my+channel". A null
         // slug throws before any request is made.
         String path = "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/limits";
         JSONObject body = new JSONObject();
         Object maxUsers = this.maxUsers;
         if (maxUsers == null) {
            // JSONObject.NULL keeps the key in the body with an explicit null; putting a plain
            // Java null would remove the key instead.
            maxUsers = JSONObject.NULL;
         }

         body = body.put("maxUsers", maxUsers);
         Object maxCitizens = this.maxCitizens;
         if (maxCitizens == null) {
            maxCitizens = JSONObject.NULL;
         }

         body = body.put("maxCitizens", maxCitizens).put("audioBitrateKbps", this.audioBitrateKbps).put("audioRed", this.audioRed);
         // Only a thrown exception reports failure; the response value is discarded.
         api.sendAuthorized(path, "PUT", body.toString(), token);
         return Unit.INSTANCE;
      } catch (Throwable e) {
         // Checked exceptions such as UnsupportedEncodingException or I/O errors are rethrown
         // without wrapping.
         throw sneakyThrow(e);
      }
   }
}
