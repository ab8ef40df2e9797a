/*
 * Function5 adapter that casts and unboxes its five arguments, then forwards them to
 * playerCommand2 on the bound receiver and returns Unit.
 */
package app.ptt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ProcessorFunctionAdapter extends FunctionReferenceImpl implements Function5 {
   public ProcessorFunctionAdapter(int arity, int flags, Class owner, Object receiver, String name, String signature) {
      // The constructor takes flags second but passes it last to the superclass, after receiver,
      // owner, name and signature.
      super(arity, receiver, owner, name, signature, flags);
   }

   public final Object invoke(Object name, Object index, Object flag, Object first, Object second) {
      String nameText = (String) name;
      int indexValue = ((Number) index).intValue();
      // A null index or flag throws NullPointerException on unboxing; wrong argument types throw
      // ClassCastException.
      boolean flagValue = (Boolean) flag;
      List firstList = (List) first;
      List secondList = (List) second;
      ((PlaybackController2) this.receiver).playerCommand2(nameText, indexValue, flagValue, firstList, secondList);
      return Unit.INSTANCE;
   }
}
