package app.ptt;

import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;

/**
 * Hands the accepted part of a drop or paste to listener and returns the rest. A null return means
 * nothing was left over.
 */
public final class DropContentListener implements Q.n_2 {
    public final a5.p_2 listener;
    public final chat.ChatSendListener host;

    public DropContentListener(a5.p_2 listener, chat.ChatSendListener host) {
        this.listener = listener;
        this.host = host;
    }

    @Override
    public final Q.f_2 a(View view, Q.f_2 payload) {
        callbacks.ClipItemPredicate itemFilter = new callbacks.ClipItemPredicate(3, this.host, payload);
        Q.e_2 payloadImpl = payload.a;
        ClipData clip = payloadImpl.e();
        Pair split;
        Pair splitResult;
        // Split the clip into the items the filter accepts and the rest.
        if (clip.getItemCount() == 1) {
            boolean matches = itemFilter.test(clip.getItemAt(0));
            split = Pair.create(matches ? payload : null, matches ? null : payload);
        } else {
            ArrayList accepted = null;
            ArrayList rejected = null;
            for (int i = 0; i < clip.getItemCount(); i++) {
                ClipData.Item item = clip.getItemAt(i);
                if (itemFilter.test(item)) {
                    if (accepted == null) {
                        accepted = new ArrayList();
                    }
                    accepted.add(item);
                } else {
                    if (rejected == null) {
                        rejected = new ArrayList();
                    }
                    rejected.add(item);
                }
            }
            // If every item lands on one side, the original clip is reused instead of building a
            // new one.
            if (accepted == null) {
                splitResult = Pair.create(null, clip);
            } else if (rejected == null) {
                splitResult = Pair.create(clip, null);
            } else {
                // A mixed result builds two new clips that share the original description. E.g.
                // with 3 items and 2 accepted, the clips hold 2 items and 1 item.
                splitResult = Pair.create(Q.f_2.a(clip.getDescription(), accepted), Q.f_2.a(clip.getDescription(), rejected));
            }
            // Whenever one side is empty, the original payload object is passed through, not
            // rebuilt.
            if (splitResult.first == null) {
                split = Pair.create(null, payload);
            } else if (splitResult.second == null) {
                split = Pair.create(payload, null);
            } else {
                // From API 31 the builder copies the payload itself. Below that, the builder's
                // fields are copied by hand from the payload, and then the clip is replaced in
                // both cases.
                int version = Build.VERSION.SDK_INT;
                Q.c_2 firstBuilder;
                if (version >= 31) {
                    firstBuilder = new D1.e_2(payload);
                } else {
                    Q.d_2 builder = new Q.d_2();
                    firstBuilder = builder;
                    builder.p = payloadImpl.e();
                    builder.q = payloadImpl.q();
                    builder.r = payloadImpl.j();
                    builder.s = payloadImpl.d();
                    builder.t = payloadImpl.o();
                }
                firstBuilder.f((ClipData) splitResult.first);
                Q.f_2 firstPayload = firstBuilder.c();
                Q.c_2 secondBuilder;
                if (version >= 31) {
                    secondBuilder = new D1.e_2(payload);
                } else {
                    Q.d_2 builder2 = new Q.d_2();
                    builder2.p = payloadImpl.e();
                    builder2.q = payloadImpl.q();
                    builder2.r = payloadImpl.j();
                    builder2.s = payloadImpl.d();
                    builder2.t = payloadImpl.o();
                    secondBuilder = builder2;
                }
                secondBuilder.f((ClipData) splitResult.second);
                split = Pair.create(firstPayload, secondBuilder.c());
            }
        }
        Q.f_2 accepted2 = (Q.f_2) split.first;
        if (accepted2 != null) {
            // Only the first accepted item's URI is passed on, and with the original payload
            // rather than the accepted part. Other accepted items reach the listener only through
            // that payload.
            Uri mediaUri = accepted2.a.e().getItemAt(0).getUri();
            b5.i_2.d(mediaUri, "getUri(...)");
            this.listener.g(mediaUri, payload);
        }
        return (Q.f_2) split.second;
    }
}
