package app.ptt;

import java.util.List;

public final class ProcessorFunctionAdapter extends b5.g_2 implements a5.s_2 {
   public ProcessorFunctionAdapter(int arity, int flags, Class owner, Object receiver, String name, String signature) {
      super(arity, flags, owner, receiver, name, signature);
   }

   /**
    * Casts the five untyped arguments and forwards them to playerCommand2. A wrong type throws
    * ClassCastException. A null index or flag throws on unboxing.
    */
   public final void i(Object name, Object index, Object flag, Object first, Object second) {
      String nameText = (String) name;
      int indexValue = ((Number) index).intValue();
      boolean flagValue = (Boolean) flag;
      List firstList = (List) first;
      List secondList = (List) second;
      ((PlaybackController2) this.p).playerCommand2(nameText, indexValue, flagValue, firstList, secondList);
   }
}
