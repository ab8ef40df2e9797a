/*
 * Merges pages of items into one list without duplicate keys, as given by keyFn, and returns them
 * sorted. An item whose key is already held replaces the stored one when it differs by equals, and
 * the sorted list is cached until a page brings a change.
 */
package app.ptt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class PageDeduper {
    /**
     * Sorted list returned last; null means it must be rebuilt.
     */
    public List cachedResult;
    public boolean initialized;
    /**
     * Key of the first item of the first or a refresh page when that page was full, otherwise
     * null.
     */
    public String lastKey;
    public final int pageSize;
    public final Function1 keyFn;
    public final Function1 sortKeyFn;
    public final LinkedHashMap itemsByKey;

    public PageDeduper(int pageSize, Function1 keyFn, Function1 sortKeyFn) {
        this.pageSize = pageSize;
        this.keyFn = keyFn;
        this.sortKeyFn = sortKeyFn;
        this.itemsByKey = new LinkedHashMap();
    }

    public static List append(PageDeduper deduper, List list) {
        return deduper.accumulate(list, false);
    }

    /**
     * Sorts with an ItemComparator built from the sort key selector and keyFn; the same List
     * instance is returned until a change clears it.
     */
    public final List sortedValues() {
        List list = this.cachedResult;
        if (list != null) {
            return list;
        }
        Collection values = this.itemsByKey.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        KeySelector selector = new KeySelector(0, this.sortKeyFn);
        List sorted = CollectionsKt.sortedWith(values, new ItemComparator(selector, this.keyFn));
        this.cachedResult = sorted;
        return sorted;
    }

    public final List accumulate(List list, boolean refresh) {
        Intrinsics.checkNotNullParameter(list, "page");
        // A refresh re-derives lastKey but keeps items already merged.
        if (refresh || !this.initialized) {
            Object last;
            // Full means exactly pageSize items: with pageSize 20 a 20-item page stores its first
            // item's key, a 19-item page stores null.
            this.lastKey = (list.size() == this.pageSize && (last = CollectionsKt.firstOrNull(list)) != null) ? (String) this.keyFn.invoke(last) : null;
            this.initialized = true;
        }
        Iterator it = list.iterator();
        boolean changed = false;
        while (it.hasNext()) {
            Object next = it.next();
            String key = (String) this.keyFn.invoke(next);
            LinkedHashMap linkedHashMap = this.itemsByKey;
            // Items equal to the stored one change nothing, so resending a page keeps the cached
            // list.
            if (!Intrinsics.areEqual(linkedHashMap.get(key), next)) {
                linkedHashMap.put(key, next);
                changed = true;
            }
        }
        if (changed) {
            this.cachedResult = null;
        }
        return sortedValues();
    }
}
