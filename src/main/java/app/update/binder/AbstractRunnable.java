/*
 * Empty Runnable base type; BinderDeathListener walks a list of these.
 */
package app.update.binder;

public abstract class AbstractRunnable implements Runnable {
}
