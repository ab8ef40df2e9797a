// Library-internal parts of SpeechHandlerCallback: these case bodies use package-private or unmappable library
// internals and cannot compile outside their library; they are kept out of the build.
package app.ptt;

final class SpeechHandlerCallbackLibraryParts {
    // SpeechHandlerCallback.java, case default (moved verbatim):
    /*
                y0.i_2 dispatcher = (y0.i_2) payload;
                // Iterating the copy-on-write set never throws if entries are added concurrently.
                for (y0.h_2 entry : (CopyOnWriteArraySet<y0.h_2>) dispatcher.d) {
                    // Only entries with c set and d unset are flushed; each one's b is reset and c
                    // cleared.
                    if (!entry.d && entry.c) {
                        v0.k_2 snapshot = entry.b.b();
                        entry.b = new B5.f_2(6);
                        entry.c = false;
                        Object key = entry.a;
                        dispatcher.c.c(key, snapshot);
                    }
                    // Stops early when another message 1 is already queued; that message handles
                    // the remaining entries.
                    if (dispatcher.b.a.hasMessages(1)) {
                        break;
                    }
                }
                return true;
    */
}
