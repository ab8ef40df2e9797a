// Library-internal parts of the R8-merged class HttpCallHandler (app/ptt/HttpCallHandler.java).
// They are okhttp's internal Exchange (okhttp3.internal.connection.Exchange: RealCall, ExchangeFinder,
// ExchangeCodec, RealConnection, StreamResetException under the obfuscated K5, L5, N5, U5 names) merged
// into it. They use okhttp-internal members with no mapping, so they cannot compile outside their
// library. They are kept here verbatim, out of the build. HttpCallHandler keeps the app's parts: the
// ApiClient2 response callback and the speaker list.

// ---- HttpCallHandler.java lines 41-49: exchange constructor
    public HttpCallHandler(K5.i_2 call, K5.e_2 finder, L5.e_2 codec) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(finder, "finder");
        this.calls = call;
        this.handler = finder;
        this.connection = codec;
        this.timeoutRunnable = codec.h();
    }


// ---- HttpCallHandler.java lines 55-73: body of finishExchange
        if (iOException != null) {
            reportFailure(iOException);
        }
        K5.i_2 call = (K5.i_2) this.calls;
        if (requestDone) {
            if (iOException != null) {
                Intrinsics.checkNotNullParameter(call, "call");
            } else {
                Intrinsics.checkNotNullParameter(call, "call");
            }
        }
        if (responseDone) {
            if (iOException != null) {
                Intrinsics.checkNotNullParameter(call, "call");
            } else {
                Intrinsics.checkNotNullParameter(call, "call");
            }
        }
        return call.i(this, requestDone, responseDone, iOException);

// ---- HttpCallHandler.java lines 81-96: body of upgradeToSocket
        K5.i_2 call = (K5.i_2) this.calls;
        if (call.x) {
            throw new IllegalStateException("Check failed.");
        }
        call.x = true;
        call.s.j();
        K5.l realConnection = ((L5.e_2) this.connection).h();
        Socket socket = realConnection.d;
        Intrinsics.checkNotNull(socket);
        U5.s_2 source = realConnection.h;
        Intrinsics.checkNotNull(source);
        U5.r_2 sink = realConnection.i;
        Intrinsics.checkNotNull(sink);
        socket.setSoTimeout(0);
        realConnection.l();
        return new Pipe(source, sink, this);

// ---- HttpCallHandler.java lines 99-117: openBody
    public L5.h_2 openBody(Response response) throws IOException {
        L5.e_2 codec = (L5.e_2) this.connection;
        try {
            // keeps the checked IOException catch below legal
            if (false) {
                throw (IOException) null;
            }
            String contentType = response.header("Content-Type");
            long contentLength = codec.b(response);
            U5.y_2 source = codec.g(response);
            return new L5.h_2(contentType, contentLength, new U5.s_2(new K5.d_2(this, source, contentLength)));
        } catch (IOException e) {
            Intrinsics.checkNotNullParameter((K5.i_2) this.calls, "call");
            reportFailure(e);
            // The failure is recorded and then rethrown, so the caller still sees it.
            throw e;
        }
    }


// ---- HttpCallHandler.java lines 132-144: body of readHeaders
        try {
            Response.Builder builder = ((L5.e_2) this.connection).f(expectContinue);
            if (builder != null) {
                // A returned builder gets this handler in m. A null builder is passed back
                // unchanged.
                builder.m = this;
            }
            return builder;
        } catch (IOException e) {
            Intrinsics.checkNotNullParameter((K5.i_2) this.calls, "call");
            reportFailure(e);
            throw e;
        }

// ---- HttpCallHandler.java lines 307-333: body of reportFailure
        this.released = true;
        ((K5.e_2) this.handler).c(iOException);
        K5.l realConnection = ((L5.e_2) this.connection).h();
        K5.i_2 call = (K5.i_2) this.calls;
        // Updated under the connection's lock, so counters n and l_2 change atomically.
        synchronized (realConnection) {
            Intrinsics.checkNotNullParameter(call, "call");
            if (iOException instanceof N5.C_2) {
                // Code 8 sets j and increments l_2 only from its second occurrence (n counts
                // them). Any other code does so unless it is 9 on a call with C set.
                if (((N5.C_2) iOException).o == 8) {
                    if (++realConnection.n > 1) {
                        realConnection.j = true;
                        realConnection.l_2++;
                    }
                } else if (((N5.C_2) iOException).o != 9 || !call.C) {
                    realConnection.j = true;
                    realConnection.l_2++;
                }
            } else if (realConnection.g == null || iOException instanceof N5.a_2) {
                realConnection.j = true;
                if (realConnection.m == 0) {
                    K5.l.d(call.o, realConnection.b, iOException);
                    realConnection.l_2++;
                }
            }
        }
