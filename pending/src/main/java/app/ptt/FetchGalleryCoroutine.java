package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONArray;

/**
 * Fetches a gallery as a JSONArray. The video flag selects the global admin endpoints. Otherwise
 * channelMode chooses between a channel's video gallery and its media gallery.
 */
public final class FetchGalleryCoroutine extends S4.i_2 implements a5.p_2 {
   public final String token;
   public final MainActivity activity;
   public final boolean video;
   public final String kind;
   public final boolean channelMode;
   public final String channelSlug;

   public FetchGalleryCoroutine(String token, MainActivity activity, boolean video, String kind, boolean channelMode, String channelSlug, Q4.d_2 completion) {
      super(2, completion);
      this.token = token;
      this.activity = activity;
      this.video = video;
      this.kind = kind;
      this.channelMode = channelMode;
      this.channelSlug = channelSlug;
   }

   @Override
   public final Object g(Object scopeObject, Object completion) {
      m5.B_2 scope = (m5.B_2) scopeObject;
      return ((FetchGalleryCoroutine) l((Q4.d_2) completion, scope)).n(M4.x_2.a);
   }

   @Override
   public final Q4.d_2 l(Q4.d_2 completion, Object value) {
      return new FetchGalleryCoroutine(this.token, this.activity, this.video, this.kind, this.channelMode, this.channelSlug, completion);
   }

   @Override
   public final Object n(Object result) {
      try {
         l3.a_2.h0(result);
         MainActivity activity = this.activity;
         String token = this.token;
         // No request is made unless the check against activity.accessToken passes. If it fails,
         // this throws IllegalStateException.
         if (!b5.i_2.a(token, activity.accessToken)) {
            throw new IllegalStateException("Check failed.");
         }

         String kind = this.kind;
         if (this.video) {
            ApiClient client = activity.getAudioRoute();
            // channelMode switches both the path segment and the response key:
            // video-gallery/videos, or gallery/images.
            JSONArray jsonArray = ApiClient.requestJson(client,
                    c.b_2.k("/v1/admin/presentation/global/", this.channelMode ? "video-gallery" : "gallery", "?kind=", kind),
                    null, null, token, 6).getJSONArray(this.channelMode ? "videos" : "images");
            return jsonArray;
         }

         String slug = this.channelSlug;
         if (this.channelMode) {
            ApiClient client = activity.getAudioRoute();
            JSONArray jsonArray = ApiClient.requestJson(client,
                    A.g_2.g("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/video-gallery"), null, null, token, 6)
                    .getJSONArray("videos");
            return jsonArray;
         }

         ApiClient client = activity.getAudioRoute();
         JSONArray jsonArray = ApiClient.requestJson(client,
                 c.b_2.k("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/media-gallery?kind=", kind), null, null, token,
                 6).getJSONArray("images");
         return jsonArray;
      } catch (Throwable thrown) {
         // Any exception, including the checked UnsupportedEncodingException, is rethrown
         // unchanged.
         throw rethrow(thrown);
      }
   }

   // Lets checked exceptions from URL encoding pass through the unchecked signature.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
