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

public final class LoadDisplayNamesCoroutine extends S4.i_2 implements Function2 {
    public final List uris;
    public final MainActivity activity;

    public LoadDisplayNamesCoroutine(MainActivity mainactivity, List list, Q4.d_2 continuation) {
        activity = mainactivity;
        uris = list;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadDisplayNamesCoroutine) l((Q4.d_2) continuation, scope)).n(Unit.INSTANCE);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        return new LoadDisplayNamesCoroutine(activity, uris, continuation);
    }

    @Override
    public final Object n(Object obj) {
        l3.a_2.h0(obj);
        ContentResolver contentResolver = activity.getContentResolver();
        Iterable limited = N4.k_2.S0(uris, 100);
        ArrayList names = new ArrayList<>(N4.m_2.r0(limited, 10));
        for (Uri uri : (Iterable<Uri>) limited) {
            // Keep read access to the picked document.
            try {
                // Flag 1 requests read access. A failure is swallowed so the name lookup still
                // runs.
                contentResolver.takePersistableUriPermission(uri, 1);
            } catch (Throwable e) {
                l3.a_2.q(e);
            }
            Object queried;
            try {
                // Only the display-name column is requested.
                Cursor cursor = contentResolver.query(uri, new String[]{"_display_name"}, null, null, null);
                if (cursor == null) {
                    queried = null;
                } else {
                    try {
                        // An empty cursor yields no name, which leads to the fallback below.
                        queried = cursor.moveToFirst() ? cursor.getString(0) : null;
                    } catch (Throwable e) {
                        H4.k_2.J(cursor, e);
                        throw e;
                    }
                    // The cursor is closed on the success path as well as on the error path above.
                    cursor.close();
                }
            } catch (Throwable e) {
                queried = l3.a_2.q(e);
            }
            // A Result.Failure, a null cursor, an empty cursor or a null column value all end up
            // as the fallback name.
            String name = queried instanceof Result.Failure ? null : (String) queried;
            if (name == null) {
                name = "Musik lokal";
            }
            // Exactly one name is added per Uri, so names stays index-aligned with uriStrings.
            names.add(name);
        }
        ArrayList uriStrings = new ArrayList<>(N4.m_2.r0(limited, 10));
        // Iterates the same sequence in the same order as the names loop, so index i of both lists
        // refers to the same Uri.
        for (Uri uri : (Iterable<Uri>) limited) {
            uriStrings.add(uri.toString());
        }
        return new SelectedFiles(uriStrings, names);
    }
}
