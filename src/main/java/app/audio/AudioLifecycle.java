/*
 * Start and stop pair for an audio component's lifecycle.
 */
package app.audio;

public interface AudioLifecycle {
    void start();

    void stop();
}
