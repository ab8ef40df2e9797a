package app.ptt;

import okhttp3.Request;

/**
 * One GET as the read coalescer runs it: the request goes through the shared HTTP client with the
 * caller's priority, realtime and image flags, the cache allowed. Every caller waiting on the same
 * key gets this reply.
 */
public final class RequestTask {
    public final ApiClient2 client;
    public final Request request;
    public final boolean priority;
    public final boolean realtime;
    public final boolean images;

    public RequestTask(ApiClient2 client, Request request, boolean priority, boolean realtime, boolean images) {
        this.client = client;
        this.request = request;
        this.priority = priority;
        this.realtime = realtime;
        this.images = images;
    }

    public final ReplyResult execute() {
        return this.client.execute(this.request, this.priority, this.realtime, this.images, false);
    }
}
