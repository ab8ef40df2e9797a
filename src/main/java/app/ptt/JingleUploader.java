/*
 * Coroutine body that uploads a picked audio file as a jingle. It reads the file's display name
 * and bytes through the content resolver, Base64-encodes the bytes into a JSON body together with
 * the name, and posts it through the ApiClient supplied by the Gallery. create copies the captured
 * Gallery, Uri, chat id and Channel into a fresh instance bound to a new continuation, and invoke
 * runs that copy with Unit. sendJingle's result is returned directly, and any failure escapes from
 * invokeSuspend unwrapped.
 */
package app.ptt;

import ptt.Channel;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class JingleUploader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Channel account;

    public final String chatId;

    public final Uri uri;

    public final Gallery service;

    public JingleUploader(Gallery gallery, Uri uri, String str, Channel channel, Continuation continuation) {
        super(2, continuation);
        this.service = gallery;
        this.uri = uri;
        this.chatId = str;
        this.account = channel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JingleUploader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new JingleUploader(this.service, this.uri, this.chatId, this.account, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            Gallery gallery = this.service;
            Context context = gallery.context;
            ContentResolver contentResolver = context.getContentResolver();
            // Only the display-name column is requested; the name stays Jingle audio when there is
            // no cursor, no row, a null value or a blank result.
            Cursor cursorQuery = contentResolver.query(this.uri, new String[]{"_display_name"}, null, null, null);
            String strTruncate = "Jingle audio";
            if (cursorQuery != null) {
                try {
                    if (cursorQuery.moveToFirst()) {
                        String string = cursorQuery.getString(0);
                        if (string == null) {
                            string = "";
                        }
                        // The name is capped at 120 characters before the blank check, so a long
                        // name is cut rather than rejected.
                        String strTruncate2 = StringsKt.take(string, 120);
                        if (!StringsKt.isBlank(strTruncate2)) {
                            strTruncate = strTruncate2;
                        }
                    }
                } catch (Throwable th) {
                    // On failure the cursor is closed with the error attached and the error is
                    // rethrown; on success it is closed just below.
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(cursorQuery, th);
                    }
                }
                cursorQuery.close();
            }
            InputStream inputStreamOpenInputStream = context.getContentResolver().openInputStream(this.uri);
            if (inputStreamOpenInputStream != null) {
                byte[] byteArray;
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The file is read 8 KiB at a time. The size test runs before each write, so
                    // the buffer never exceeds 7340032 bytes: a file of exactly that size passes,
                    // while 7340000 buffered bytes plus an 8192-byte chunk throws
                    // jingle_too_large.
                    byte[] bArr = new byte[8192];
                    while (true) {
                        int count = inputStreamOpenInputStream.read(bArr);
                        if (count >= 0) {
                            // Reject files larger than 7 MiB.
                            if (byteArrayOutputStream.size() + count > 7340032) {
                                throw new IllegalArgumentException("jingle_too_large");
                            }
                            byteArrayOutputStream.write(bArr, 0, count);
                            continue;
                        }
                        byteArray = byteArrayOutputStream.toByteArray();
                        break;
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(inputStreamOpenInputStream, th);
                    }
                }
                inputStreamOpenInputStream.close();
                if (byteArray != null) {
                    ApiClient apiClient = (ApiClient) gallery.apiClientProvider.invoke();
                    Channel channel = this.account;
                    // Base64 flag 2 is NO_WRAP, so the audio string carries no line breaks inside
                    // the JSON.
                    JSONObject jSONObjectPut = new JSONObject().put("name", strTruncate).put("audio", Base64.encodeToString(byteArray, 2));
                    return apiClient.sendJingle(this.chatId, channel.slug, "files", "POST", jSONObjectPut);
                }
            }
            // Reached when openInputStream returns null.
            throw new IllegalArgumentException("Audio tidak dapat dibaca");
        } catch (Throwable th) {
            // Every failure, including the IllegalArgumentExceptions above, leaves without
            // wrapping.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as is; the RuntimeException
        // return type only lets the caller write a throw statement.
        throw (T) thrown;
    }
}
