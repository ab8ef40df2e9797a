/*
 * Holds a list of picked file URIs and a parallel list of titles, and derives equality, hashing
 * and the text form from both lists.
 */
package app.ptt;

import java.util.ArrayList;

/**
 * Picked file URIs and their titles, kept as two lists.
 */
public final class SelectedFiles {
    public final ArrayList uris;
    public final ArrayList titles;

    public SelectedFiles(ArrayList arrayList, ArrayList arrayList2) {
        this.uris = arrayList;
        this.titles = arrayList2;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is always equal; otherwise equality needs both lists to match element
        // by element, in order.
        if (this != obj) {
            boolean same = false;
            if (!(obj instanceof SelectedFiles)) {
                return false;
            }
            SelectedFiles selectedFiles = (SelectedFiles) obj;
            if (this.uris.equals(selectedFiles.uris) && this.titles.equals(selectedFiles.titles)) {
                same = true;
            }
            return same;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Neither list may be null, or this and equals throw NullPointerException. Example: uris
        // hash 1 and titles hash 2 give 1 * 31 + 2 = 33.
        return this.titles.hashCode() + (this.uris.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "SelectedFiles(uris=" + this.uris + ", titles=" + this.titles + ")";
    }

}
