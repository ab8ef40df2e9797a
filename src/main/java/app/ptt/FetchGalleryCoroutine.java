/*
 * Coroutine body that fetches a gallery list as a JSONArray. It first requires that the token it
 * was created with still equals the activity's current accessToken. It then picks one of three
 * requests. When video is set, it reads the global admin presentation path. Otherwise, when
 * channelMode is set, it reads the channel's video-gallery, and in the remaining case the
 * channel's media-gallery filtered by kind. invoke creates a copy bound to the new completion and
 * runs its body directly, so the array is returned to the caller.
 */
package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONArray;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class FetchGalleryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String token;
   public final MainActivity activity;
   public final boolean video;
   public final String kind;
   public final boolean channelMode;
   public final String channelSlug;

   public FetchGalleryCoroutine(String token, MainActivity activity, boolean video, String kind, boolean channelMode, String channelSlug, Continuation completion) {
      super(2, completion);
      this.token = token;
      this.activity = activity;
      this.video = video;
      this.kind = kind;
      this.channelMode = channelMode;
      this.channelSlug = channelSlug;
   }

   @Override
   public final Object invoke(Object scopeObject, Object completion) {
      CoroutineScope scope = (CoroutineScope) scopeObject;
      // Runs the body on the caller's thread and returns the JSONArray it produces.
      return ((FetchGalleryCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new FetchGalleryCoroutine(this.token, this.activity, this.video, this.kind, this.channelMode, this.channelSlug, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         ResultKt.throwOnFailure(result);
         MainActivity activity = this.activity;
         String token = this.token;
         // If the activity's token changed after this coroutine was created, the fetch fails with
         // IllegalStateException and makes no request with the old token. Two nulls count as
         // equal, so both being null passes.
         if (!Intrinsics.areEqual(token, activity.accessToken)) {
            throw new IllegalStateException("Check failed.");
         }

         String kind = this.kind;
         if (this.video) {
            ApiClient client = activity.getAudioRoute();
            // On the global path, channelMode picks both the path and the key. With channelMode it
            // reads "video-gallery" and the "videos" array, and without it "gallery" and the
            // "images" array. getJSONArray throws JSONException if the key is missing.
            JSONArray jsonArray = ApiClient.requestJson$default(client,
                    "/v1/admin/presentation/global/" + (this.channelMode ? "video-gallery" : "gallery") + "?kind=" + kind,
                    null, null, token, 6).getJSONArray(this.channelMode ? "videos" : "images");
            return jsonArray;
         }

         String slug = this.channelSlug;
         // Example: video false, channelMode true and slug "ops" request
         // /v1/channels/ops/video-gallery and return its "videos" array. kind is not used on this
         // path.
         if (this.channelMode) {
            ApiClient client = activity.getAudioRoute();
            JSONArray jsonArray = ApiClient.requestJson$default(client,
                    "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/video-gallery", null, null, token, 6)
                    .getJSONArray("videos");
            return jsonArray;
         }

         ApiClient client = activity.getAudioRoute();
         // Example: slug "ops" and kind "photo" give /v1/channels/ops/media-gallery?kind=photo,
         // and the result is read from "images".
         JSONArray jsonArray = ApiClient.requestJson$default(client,
                 "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/media-gallery?kind=" + kind, null, null, token,
                 6).getJSONArray("images");
         return jsonArray;
      } catch (Throwable thrown) {
         // Rethrows the original exception unwrapped, including the checked
         // UnsupportedEncodingException from URLEncoder.
         throw rethrow(thrown);
      }
   }

   // Lets checked exceptions from URL encoding pass through the unchecked signature.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Because of erasure the cast does nothing at run time, so the incoming Throwable itself is
      // thrown.
      throw (T) thrown;
   }
}
