package app.ptt;

/**
 * One shared entry of a keyed registry: the object its holders lock on, and how many holders
 * have it now. The registry counts refCount up on acquire; the handle's release counts it down.
 */
public final class KeyedEntry {
    public final Object value = new Object();
    public int refCount;
}
