/*
 * Holds one SessionHelper in a final field set at construction.
 */
package app.connection;

public final class HelperHolder {
	public final SessionHelper helper;

	public HelperHolder(SessionHelper helper) {
		this.helper = helper;
	}
}
