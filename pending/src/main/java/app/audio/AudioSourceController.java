/*
 * Contract for attaching an audio source to a Connection and stopping it.
 */
package app.audio;

import app.ptt.Connection;

public interface AudioSourceController {
    void attach(Connection connection);

    void stop();
}
