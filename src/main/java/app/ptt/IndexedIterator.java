package app.ptt;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks a list (an enum's entries) by index, first to last. kind is the call site's kind.
 */
public final class IndexedIterator implements Iterator {
    public final int kind;
    public final List items;
    public int index;

    public IndexedIterator(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.items.size();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return this.items.get(this.index++);
    }
}
