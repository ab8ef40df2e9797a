package app.ptt;

import java.util.concurrent.CountDownLatch;

/**
 * One token request in flight, shared by every caller that waits for it. The request's callback
 * stores the token in result (only while it is still the pending request) and then opens latch,
 * so waiters read result after await returns; a failed request opens latch with result null.
 */
public class PendingRequest {
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile String result;
}
