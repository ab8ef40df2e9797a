// Library-internal parts of FlagListener: these case bodies use package-private or unmappable library
// internals and cannot compile outside their library; they are kept out of the build.
package app.appcheck;

final class FlagListenerLibraryParts {
    // FlagListener.java, case default (moved verbatim):
    /*
                GoogleApiManager handlerOwner = (GoogleApiManager) target;
                Handler handler = handlerOwner.B;
                // Message what is 1 and obj is the boxed flag, so handling runs on the Handler's
                // thread.
                handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(background)));
                return;
    */
}
