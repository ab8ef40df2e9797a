package app.ptt;

/**
 * Pairs a source with a use count that starts at zero.
 */
public final class RefCounter {

    public int count;

    public final m5.H_2 source;

    public RefCounter(m5.H_2 source) {
	    this.source = source;
	    this.count = 0;
	}
}
