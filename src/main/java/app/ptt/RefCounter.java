/*
 * Pairs a coroutine Job with a mutable count that starts at zero.
 */
package app.ptt;

import kotlinx.coroutines.Job;

public final class RefCounter {

    public int count;

    public final Job source;

    public RefCounter(Job source) {
	    this.source = source;
	    this.count = 0;
	}
}
