// Library-internal parts of BinderDeathListener: the Play Core binder connection case (BinderConnection,
// ErrorCallback) belongs to Play Core internals and cannot compile outside that library; kept out of the build.
// Moved verbatim from BinderDeathListener.java.
package app.update.binder;

import app.ptt.BinderConnection;
import app.ptt.ErrorCallback;

final class BinderDeathListenerLibraryParts {
    // case default (kind != 0) of BinderDeathListener.binderDied():
    /*
                BinderConnection binderConnection = (BinderConnection) this.target;
                binderConnection.log.info(new Object[0], "reportBinderDeath");
                if (binderConnection.contextRef.get() != null) {
                    throw new ClassCastException();
                }

                binderConnection.log.info(new Object[]{binderConnection.tag}, "%s : Binder has died.");

                // Every error callback is told of the death before the connection unbinds.
                Iterator errorIterator = binderConnection.callbacks.iterator();
                while (errorIterator.hasNext()) {
                    ErrorCallback errorCallback = (ErrorCallback) errorIterator.next();
                    RemoteException error = new RemoteException(String.valueOf(binderConnection.tag).concat(" : Binder has died."));
                    errorCallback.onError(error);
                }
                binderConnection.callbacks.clear();
                // unbind runs under the same lock that guards the connection's shared state.
                synchronized (binderConnection.lock) {
                    binderConnection.unbind();
                }
                break;
    */
}
