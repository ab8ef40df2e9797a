/*
 * Mutable holder for a ViewAction session and a ScaledAnimator uploader.
 */
package app.ptt;

public final class SessionHolder {
    public ViewAction session;
    public ScaledAnimator uploader;
}
