// Library-internal parts of CleanupTask: these case bodies use package-private or unmappable library
// internals and cannot compile outside their library; they are kept out of the build.
package app.ptt;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import livekit.org.webrtc.EglBase10Impl;
import livekit.org.webrtc.EglBase14Impl;

final class CleanupTaskLibraryParts {
    // CleanupTask.java, case default (moved verbatim):
    /*
                EglBase14Impl.EglConnection.b();
                break;
    */
    // CleanupTask.java, case 3 (moved verbatim):
    /*
                EglBase10Impl.EglConnection.b();
                break;
    */
    // CleanupTask.java, case 2 (moved verbatim):
    /*
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
    */
}
