/*
 * Exposes one shared SessionHelper, created at class load, through a mutable static field.
 */
package app.ptt;

import app.connection.SessionHelper;

public abstract class ChatDefaults {

    public static SessionHelper defaultOptions = new SessionHelper(null, null, 7);
}
