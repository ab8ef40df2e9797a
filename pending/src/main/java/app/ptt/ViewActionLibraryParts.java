package app.ptt;

// Library-internal parts of ViewAction: the body of its upload-attempt case (mode 1) and the
// constructor for it. They are datatransport Uploader internals (X1.g_2 = Uploader, R1.i_2 =
// TransportContext, Z1/Y1 = its SynchronizationGuard and event store, A1.F_2/C0.A_2 = its lambdas)
// and cannot compile outside their library, so they are kept out of the build. Moved verbatim.
final class ViewActionLibraryParts {
    // ViewAction.run(), default case:
    void runDefaultCase() {
                R1.i_2 request = (R1.i_2) this.view;
                int attempt = this.position;
                Runnable runnable = (Runnable) this.callback;
                X1.g_2 loader = (X1.g_2) this.target;
                Z1.c_2 queue = loader.f;
                // The finally block runs the callback on every path: sent now, queued, or failed
                // with Z1.a_2.
                try {
                    try {
                        Y1.d_2 listener = loader.c;
                        ((Y1.h_2) queue).g(new A1.F_2(27, listener));
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) loader.a.getSystemService("connectivity")).getActiveNetworkInfo();
                        // With no active connected network, the request is queued instead of sent
                        // now.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            loader.a(request, attempt);
                            return;
                        }
                        ((Y1.h_2) queue).g(new C0.A_2(loader, request, attempt));
                    } catch (Z1.a_2 e) {
                        // On failure, the request goes to loader.d with attempt + 1.
                        loader.d.a(request, attempt + 1, false);
                    }
                    return;
                } finally {
                    runnable.run();
                }
    }

    // ViewAction's second constructor:
    public ViewAction(X1.g_2 target, R1.i_2 view, int position, Runnable callback) {
        this.mode = 1;
        this.target = target;
        this.view = view;
        this.position = position;
        this.callback = callback;
    }
}
