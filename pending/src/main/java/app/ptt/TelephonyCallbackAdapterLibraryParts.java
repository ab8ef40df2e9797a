// Library-internal part of app.ptt.TelephonyCallbackAdapter, kept out of the build (not compiled):
// TelephonyCallbackAdapter is media3's NetworkTypeObserver display-info callback, and the call below
// reaches NetworkTypeObserver's private updateNetworkType, which cannot be called from outside that
// library. The line is moved verbatim from onDisplayInfoChanged.

// onDisplayInfoChanged, after `boolean nsa = ...`:
        NetworkTypeReporter.updateNetworkType(this.reporter, nsa ? 10 : 5);
