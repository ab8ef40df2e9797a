/*
 * Resumption state for PresentationImageLoader.loadBitmap. It stores the resumed result, a state
 * label and the saved locals between suspensions. On resumption it calls loadBitmap again with
 * itself as the continuation.
 */
package app.ptt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Deferred;

public final class RetryContinuation2 extends ContinuationImpl {
   public final PresentationImageLoader owner;
   public Deferred scope;
   public String stringArg;
   public PresentationImageLoader self;
   public Object result;
   public int label;

   public RetryContinuation2(PresentationImageLoader owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks this call as a resumption, so loadBitmap can reuse this object
      // instead of creating a new continuation.
      this.label |= Integer.MIN_VALUE;
      // null is passed as the first argument; the call's result is returned directly.
      return this.owner.loadBitmap(null, this);
   }
}
