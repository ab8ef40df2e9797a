/*
 * Creates threads whose name depends on the index given at construction, so each executor built on
 * one instance gets uniformly named workers. Indices 0 through 4 mark their threads as daemon,
 * which do not keep the JVM running on their own.
 */
package app.ptt;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    // Picks the thread name; all but the default are daemon threads.
    public final int index;

    public NamedThreadFactory(int index) {
        this.index = index;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (this.index) {
            case 0:
        Thread returnThread = new Thread(r, "sibaruga-record-deadline");
        returnThread.setDaemon(true);
        return returnThread;
    
            case 1:
        Thread returnThread2 = new Thread(r, "vip-sprite-decoder");
        returnThread2.setDaemon(true);
        return returnThread2;
    
            case 2:
        Thread returnThread3 = new Thread(r, "Sibaruga-CH-Recorder");
        returnThread3.setDaemon(true);
        return returnThread3;
    
            case 3:
        Thread returnThread4 = new Thread(r, "Sibaruga-GET");
        returnThread4.setDaemon(true);
        return returnThread4;
    
            case 4:
        Thread returnThread5 = new Thread(r, "sibaruga-join-timings");
        returnThread5.setDaemon(true);
        return returnThread5;
    
            // Negative or larger indices land here; this thread is not marked daemon, so it
            // inherits the daemon status of the thread that creates it.
            default:
        return new Thread(r, "ExoPlayer:AudioTrackReleaseThread");
    
        }
    }

}
