/*
 * Coroutine body that turns picked document Uris into a SelectedFiles value of Uri strings and
 * display names, using only the first 100 Uris. For each Uri it tries to keep persistent read
 * permission, then queries the content resolver for the display-name column. A fixed placeholder
 * name is used when the query throws, returns no cursor, has no row or yields null. create copies
 * the activity and the list into a fresh instance bound to the given continuation, and
 * invokeSuspend does all the work in one pass without suspending.
 */
package app.ptt;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;

public final class LoadDisplayNamesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List uris;
    public final MainActivity activity;

    public LoadDisplayNamesCoroutine(MainActivity mainactivity, List list, Continuation continuation) {
        super(2, continuation);
        activity = mainactivity;
        uris = list;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadDisplayNamesCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadDisplayNamesCoroutine(activity, uris, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ContentResolver contentResolver = activity.getContentResolver();
        Iterable limited = CollectionsKt.take(uris, 100);
        ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(limited, 10));
        for (Uri uri : (Iterable<Uri>) limited) {
            // Keep read access to the picked document.
            try {
                // A failure here, for example on a Uri that was not granted as persistable, is
                // swallowed so that the name lookup still runs.
                contentResolver.takePersistableUriPermission(uri, 1);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
            Object queried;
            try {
                Cursor cursor = contentResolver.query(uri, new String[]{"_display_name"}, null, null, null);
                if (cursor == null) {
                    queried = null;
                } else {
                    try {
                        queried = cursor.moveToFirst() ? cursor.getString(0) : null;
                    } catch (Throwable e) {
                        // On a read failure the cursor is closed with the original exception kept
                        // as the primary one. That exception is then rethrown into the outer
                        // catch, which turns it into the placeholder name.
                        CloseableKt.closeFinally(cursor, e);
                        throw e;
                    }
                    cursor.close();
                }
            } catch (Throwable e) {
                queried = ResultKt.createFailure(e);
            }
            String name = queried instanceof Result.Failure ? null : (String) queried;
            if (name == null) {
                name = "Musik lokal";
            }
            names.add(name);
        }
        // This list is built from the same limited list as names, so the two lists have equal
        // length and matching order.
        ArrayList uriStrings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(limited, 10));
        for (Uri uri : (Iterable<Uri>) limited) {
            uriStrings.add(uri.toString());
        }
        return new SelectedFiles(uriStrings, names);
    }
}
