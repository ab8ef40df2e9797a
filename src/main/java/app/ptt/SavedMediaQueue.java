/*
 * Holds a saved media queue as a value: its name, URI list, title list and current index. equals,
 * hashCode and toString cover all four fields.
 */
package app.ptt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SavedMediaQueue {
    public final String name;
    public final List uris;
    public final ArrayList titles;
    public final int index;

    public SavedMediaQueue(String name, List list, ArrayList arrayList, int i) {
        // Only name is checked. equals and hashCode call methods on uris and titles, so a null
        // list there throws NullPointerException.
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.uris = list;
        this.titles = arrayList;
        this.index = i;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SavedMediaQueue)) {
            return false;
        }
        SavedMediaQueue savedMediaQueue = (SavedMediaQueue) other;
        return Intrinsics.areEqual(this.name, savedMediaQueue.name) && this.uris.equals(savedMediaQueue.uris) && this.titles.equals(savedMediaQueue.titles) && this.index == savedMediaQueue.index;
    }

    @Override
    public int hashCode() {
        // The hash folds name, uris, titles and index in that order, multiplying by 31 between
        // steps.
        return ((this.titles.hashCode() + ((this.uris.hashCode() + (this.name.hashCode() * 31)) * 31)) * 31) + this.index;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SavedMediaQueue(name=");
        sb.append(this.name);
        sb.append(", uris=");
        sb.append(this.uris);
        sb.append(", titles=");
        sb.append(this.titles);
        sb.append(", index=");
        return sb.append(this.index).append(")").toString();
    }
}
