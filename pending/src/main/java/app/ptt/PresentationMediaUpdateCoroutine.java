package app.ptt;

import android.util.Base64;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

// 全体プレゼンテーションの画像・ギャラリー・設定を更新し、最新状態を取得する
public final class PresentationMediaUpdateCoroutine extends S4.i_2 implements a5.p_2 {
    public final AccountRepository payload;
    public final MainActivity activity;
    public final String authToken;
    public final String kind;

    public PresentationMediaUpdateCoroutine(AccountRepository accountRepository, MainActivity mainActivity, String str, String str2, Q4.d_2 continuation) {
        super(2, continuation);
        this.payload = accountRepository;
        this.activity = mainActivity;
        this.authToken = str;
        this.kind = str2;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        Q4.d_2 continuation = (Q4.d_2) obj2;
        return ((PresentationMediaUpdateCoroutine) l(continuation, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new PresentationMediaUpdateCoroutine(this.payload, this.activity, this.authToken, this.kind, continuation);
    }

    @Override
    public final Object n(Object obj) {
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(obj);
            AccountRepository accountRepository = this.payload;
            byte[] bArr = accountRepository.imageBytes;
            String str = this.kind;
            String str2 = this.authToken;
            MainActivity mainActivity = this.activity;
            // The three updates are exclusive, by priority: image bytes first, then gallery id,
            // otherwise settings with URL.
            if (bArr != null) {
                int version = MainActivity.dVersion;
                ApiClient audioRoute = mainActivity.getAudioRoute();
                byte[] bArr2 = accountRepository.imageBytes;
                b5.i_2.b(bArr2);
                // Flag 2 is Base64.NO_WRAP, so the encoded image has no line breaks inside the
                // JSON string.
                audioRoute.sendAuthorized("/v1/admin/presentation/global/media/".concat(str), "PUT",
                        new JSONObject().put("image", Base64.encodeToString(bArr2, 2)).put("settings", accountRepository.settings.toJson()).toString(),
                        str2);
            } else if (accountRepository.galleryId != null) {
                int version = MainActivity.dVersion;
                ApiClient audioRoute2 = mainActivity.getAudioRoute();
                String str3 = accountRepository.galleryId;
                b5.i_2.b(str3);
                audioRoute2.sendAuthorized(c.b_2.m(new StringBuilder("/v1/admin/presentation/global/gallery/"), str3, "/apply"), "PUT",
                        new JSONObject().put("settings", accountRepository.settings.toJson()).toString(), str2);
            } else {
                int version = MainActivity.dVersion;
                mainActivity.getAudioRoute().sendAuthorized(c.b_2.m(new StringBuilder("/v1/admin/presentation/global/media/"), str, "/settings"), "PUT",
                        new JSONObject().put("settings", accountRepository.settings.toJson()).put("url", accountRepository.url).toString(), str2);
            }
            // After any of the updates, the fresh presentation is fetched and returned; if the
            // update throws, nothing is fetched.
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
