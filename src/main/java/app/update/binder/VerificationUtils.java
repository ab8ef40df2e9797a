/*
 * Holds one static Logger, created with a fixed tag when the class is first initialised.
 */
package app.update.binder;

import app.ptt.Logger;

public abstract class VerificationUtils {
    public static final Logger log = new Logger("PhoneskyVerificationUtils", 1);
}
