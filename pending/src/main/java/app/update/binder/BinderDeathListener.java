package app.update.binder;

import app.ptt.ResultCallback;
import app.ptt.BinderConnection;
import app.ptt.ErrorCallback;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Iterator;

/**
 * kind selects the target type: 0 means an UpdateServiceConnection, any other value a
 * BinderConnection.
 */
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

                // Callbacks are cleared after the loop, so one death visits each of them once.
                Iterator iterator = connection.callbacks.iterator();
                while (iterator.hasNext()) {
                    AbstractRunnable runnable = (AbstractRunnable) iterator.next();
                    RemoteException exception = new RemoteException(String.valueOf(connection.tag).concat(" : Binder has died."));
                    runnable.getClass();
                }
                connection.callbacks.clear();
                // Pending listeners are read and cleared under the connection lock, so other
                // threads using that lock cannot interleave.
                synchronized (connection.lock) {
                    Iterator pendingIterator = connection.pendingListeners.iterator();
                    while (pendingIterator.hasNext()) {
                        ResultCallback callback = (ResultCallback) pendingIterator.next();
                        RemoteException exception2 = new RemoteException(String.valueOf(connection.tag).concat(" : Binder has died."));
                        // Each listener gets its own exception with the connection tag in the
                        // message.
                        callback.setException(exception2);
                    }
                    connection.pendingListeners.clear();
                }
                break;

            default:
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
        }
    }

    /**
     * kind picks the branch in binderDied, and target must match it.
     */
    public BinderDeathListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
