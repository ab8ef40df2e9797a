package uniffi.livekit_net;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RustBufferResultLifter extends Lambda implements Function1 {
   public static final RustBufferResultLifter INSTANCE = new RustBufferResultLifter(1);

   public RustBufferResultLifter(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object buffer) {
      RustBuffer.ByValue rbuffer = (RustBuffer.ByValue)buffer;
      Intrinsics.checkNotNullParameter(rbuffer, "it");
      // This decodes the RustBuffer into a ConnectionRecord. The cast makes any other result type
      // fail here rather than at the caller.
      return (ConnectionRecord)FfiConverterHelper.lift(WrapperRecordConverter.INSTANCE, rbuffer);
   }
}
