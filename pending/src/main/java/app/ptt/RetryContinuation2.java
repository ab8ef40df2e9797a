package app.ptt;

public final class RetryContinuation2 extends S4.c_2 {
   public final PresentationImageLoader owner;
   public m5.G_2 scope;
   public String stringArg;
   public PresentationImageLoader self;
   public Object result;
   public int label;

   /**
    * Continuation that re-enters PresentationImageLoader.loadBitmap with itself.
    */
   public RetryContinuation2(PresentationImageLoader owner, S4.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object n(Object result) {
      this.result = result;
      // Only the sign bit of label is set. The lower bits keep their saved value.
      this.label |= Integer.MIN_VALUE;
      return PresentationImageLoader.loadBitmap(this.owner, null, this);
   }
}
