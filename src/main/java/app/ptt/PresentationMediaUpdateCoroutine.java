/*
 * Coroutine that updates the global presentation as admin and then returns the presentation as it
 * stands after the change. It reads AccountRepository as the request payload and chooses one PUT
 * among three: an uploaded image with settings, applying a gallery item with settings, or settings
 * with a URL for the media kind. After the PUT succeeds it fetches the global presentation with
 * the same token and returns it. Failures propagate unchecked.
 */
package app.ptt;

import android.util.Base64;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

// 全体プレゼンテーションの画像・ギャラリー・設定を更新し、最新状態を取得する
public final class PresentationMediaUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies imageBytes, galleryId, url and settings; the first two fields decide which request
     * is sent.
     */
    public final AccountRepository payload;
    public final MainActivity activity;
    public final String authToken;
    public final String kind;

    public PresentationMediaUpdateCoroutine(AccountRepository accountRepository, MainActivity mainActivity, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.payload = accountRepository;
        this.activity = mainActivity;
        this.authToken = str;
        this.kind = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        return ((PresentationMediaUpdateCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PresentationMediaUpdateCoroutine(this.payload, this.activity, this.authToken, this.kind, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            AccountRepository accountRepository = this.payload;
            byte[] bArr = accountRepository.imageBytes;
            String str = this.kind;
            String str2 = this.authToken;
            MainActivity mainActivity = this.activity;
            // Image bytes take priority; galleryId is used only when there are no bytes, and the
            // settings-only request only when both are null.
            if (bArr != null) {
                int version = MainActivity.dVersion;
                ApiClient audioRoute = mainActivity.getAudioRoute();
                byte[] bArr2 = accountRepository.imageBytes;
                Intrinsics.checkNotNull(bArr2);
                // The kind is appended to the path, so kind "x" gives ".../media/x"; Base64 flag 2
                // is NO_WRAP, so the encoded image has no line breaks in the JSON.
                audioRoute.sendAuthorized("/v1/admin/presentation/global/media/".concat(str), "PUT",
                        new JSONObject().put("image", Base64.encodeToString(bArr2, 2)).put("settings", accountRepository.settings.toJson()).toString(),
                        str2);
            } else if (accountRepository.galleryId != null) {
                int version = MainActivity.dVersion;
                ApiClient audioRoute2 = mainActivity.getAudioRoute();
                String str3 = accountRepository.galleryId;
                Intrinsics.checkNotNull(str3);
                // The gallery id is placed between the gallery path and "/apply", and only the
                // settings go in the body.
                audioRoute2.sendAuthorized(new StringBuilder("/v1/admin/presentation/global/gallery/").append(str3).append("/apply").toString(), "PUT",
                        new JSONObject().put("settings", accountRepository.settings.toJson()).toString(), str2);
            } else {
                int version = MainActivity.dVersion;
                // In org.json, putting a null value removes the key, so a null url leaves "url"
                // out of the body.
                mainActivity.getAudioRoute().sendAuthorized(new StringBuilder("/v1/admin/presentation/global/media/").append(str).append("/settings").toString(), "PUT",
                        new JSONObject().put("settings", accountRepository.settings.toJson()).put("url", accountRepository.url).toString(), str2);
            }
            // The state is fetched again after the update, so the caller receives the server's
            // current presentation rather than the local payload.
            return mainActivity.getAudioRoute().fetchGlobalPresentation(str2);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 検査例外を宣言せずにそのまま投げ直す
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
