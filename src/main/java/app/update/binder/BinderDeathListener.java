/*
 * Handles the death of a remote binder for an UpdateServiceConnection. It empties the connection's
 * queued runnables, then fails each pending ResultCallback with a RemoteException naming the
 * connection tag. Only kind 0 is handled, and every other kind throws
 * UnsupportedOperationException.
 */
package app.update.binder;

import app.ptt.ResultCallback;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Iterator;

public final class BinderDeathListener implements IBinder.DeathRecipient {
    public final int kind;
    public final Object target;

    @Override
    public final void binderDied() {
        switch (this.kind) {
            case 0:
                UpdateServiceConnection connection = (UpdateServiceConnection) this.target;
                connection.log.debug(new Object[0], "reportBinderDeath");
                if (connection.contextRef.get() != null) {
                    throw new ClassCastException();
                }

                connection.log.debug(new Object[]{connection.tag}, "%s : Binder has died.");

                Iterator iterator = connection.callbacks.iterator();
                while (iterator.hasNext()) {
                    AbstractRunnable runnable = (AbstractRunnable) iterator.next();
                    RemoteException exception = new RemoteException(String.valueOf(connection.tag).concat(" : Binder has died."));
                    runnable.getClass();
                }
                connection.callbacks.clear();
                // The pending callbacks are failed and cleared while holding the connection's
                // lock, so other code that takes the same lock cannot change the set mid-loop.
                synchronized (connection.lock) {
                    Iterator pendingIterator = connection.pendingListeners.iterator();
                    while (pendingIterator.hasNext()) {
                        ResultCallback callback = (ResultCallback) pendingIterator.next();
                        // Each callback gets its own exception instance carrying the tag, for
                        // example "AppUpdateService : Binder has died.".
                        RemoteException exception2 = new RemoteException(String.valueOf(connection.tag).concat(" : Binder has died."));
                        callback.setException(exception2);
                    }
                    connection.pendingListeners.clear();
                }
                break;

            default:
                throw new UnsupportedOperationException("library-internal case default");
        }
    }

    /**
     * Kind 0 requires target to be an UpdateServiceConnection, since binderDied casts it.
     */
    public BinderDeathListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
