/*
 * Receives content inserted into an AppCompatEditText and splits it into the items a
 * ClipItemPredicate accepts and the rest. When at least one item is accepted, the URI of the first
 * accepted item goes to the listener together with the original payload. The remainder that was
 * not accepted is returned. Under the OnReceiveContentListener contract, the platform applies its
 * default handling to that remainder, and null means everything was consumed.
 */
package app.ptt;

import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DropContentListener implements OnReceiveContentListener {
    public final Function2 listener;
    public final AppCompatEditText host;

    public DropContentListener(Function2 listener, AppCompatEditText host) {
        this.listener = listener;
        this.host = host;
    }

    @Override
    public final ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {
        // Predicate kind 3 is given the host field and the payload; its test decides the side for
        // each item.
        ClipItemPredicate itemFilter = new ClipItemPredicate(3, this.host, payload);
        ClipData clip = payload.getClip();
        Pair split;
        Pair splitResult;
        // Split the clip into the items the filter accepts and the rest.
        if (clip.getItemCount() == 1) {
            boolean matches = itemFilter.test(clip.getItemAt(0));
            split = Pair.create(matches ? payload : null, matches ? null : payload);
        } else {
            ArrayList accepted = null;
            ArrayList rejected = null;
            // A list is created only when an item lands in it, so a null list afterwards means
            // that side is empty.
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
            // When every item falls on one side, the original clip is reused; new ClipData objects
            // with the copied description are built only for a mixed split.
            if (accepted == null) {
                splitResult = Pair.create(null, clip);
            } else if (rejected == null) {
                splitResult = Pair.create(clip, null);
            } else {
                splitResult = Pair.create(buildClipData(clip.getDescription(), accepted), buildClipData(clip.getDescription(), rejected));
            }
            if (splitResult.first == null) {
                split = Pair.create(null, payload);
            } else if (splitResult.second == null) {
                split = Pair.create(payload, null);
            } else {
                // From API 31, the copy constructor carries every field; below it, the clip,
                // source, flags, link URI and extras are copied one by one. Either way, the clip
                // is then replaced by that side's part. Example: items 0 and 2 accepted, item 1
                // not; the first payload holds items 0 and 2 and the second holds item 1.
                int version = Build.VERSION.SDK_INT;
                ContentInfoCompat.Builder firstBuilder;
                if (version >= 31) {
                    firstBuilder = new ContentInfoCompat.Builder(payload);
                } else {
                    ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(payload.getClip(), payload.getSource());
                    firstBuilder = builder;
                    builder.setFlags(payload.getFlags());
                    builder.setLinkUri(payload.getLinkUri());
                    builder.setExtras(payload.getExtras());
                }
                firstBuilder.setClip((ClipData) splitResult.first);
                ContentInfoCompat firstPayload = firstBuilder.build();
                ContentInfoCompat.Builder secondBuilder;
                if (version >= 31) {
                    secondBuilder = new ContentInfoCompat.Builder(payload);
                } else {
                    ContentInfoCompat.Builder builder2 = new ContentInfoCompat.Builder(payload.getClip(), payload.getSource());
                    builder2.setFlags(payload.getFlags());
                    builder2.setLinkUri(payload.getLinkUri());
                    builder2.setExtras(payload.getExtras());
                    secondBuilder = builder2;
                }
                secondBuilder.setClip((ClipData) splitResult.second);
                split = Pair.create(firstPayload, secondBuilder.build());
            }
        }
        ContentInfoCompat accepted2 = (ContentInfoCompat) split.first;
        if (accepted2 != null) {
            // Only item 0 of the accepted clip reaches the listener, and it must carry a URI: a
            // null URI throws NullPointerException here.
            Uri mediaUri = accepted2.getClip().getItemAt(0).getUri();
            Intrinsics.checkNotNullExpressionValue(mediaUri, "getUri(...)");
            this.listener.invoke(mediaUri, payload);
        }
        // Returning null tells the view that nothing is left for default handling.
        return (ContentInfoCompat) split.second;
    }

    // androidx keeps ContentInfoCompat.buildClipData package-private: a new clip with a copy of
    // the description and the given items.
    private static ClipData buildClipData(ClipDescription description, List<ClipData.Item> items) {
        // Needs a non-empty list; both callers pass only lists that received at least one item.
        ClipData clip = new ClipData(new ClipDescription(description), items.get(0));
        for (int i = 1; i < items.size(); i++) {
            clip.addItem(items.get(i));
        }
        return clip;
    }
}
