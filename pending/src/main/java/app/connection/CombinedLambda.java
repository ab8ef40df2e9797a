package app.connection;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import m5.h0_2;

import q4.O0_2;
import q4.c1_2;

/**
 * Two-argument function whose behavior is chosen by caseIndex. The type of captured depends on the
 * case.
 */
public final class CombinedLambda extends b5.j_2 implements a5.p_2 {
   public final int caseIndex;
   public final Object captured;

   public CombinedLambda(int caseIndex, Object captured) {
       super(2);
       this.caseIndex = caseIndex;
       this.captured = captured;
   }

   @Override
   public final Object g(Object p1, Object p2) {
       switch (caseIndex) {
           case 0: {
               AudioRecordWriter newValue = (AudioRecordWriter) p1;
               AudioRecordWriter oldValue = (AudioRecordWriter) p2;
               b5.i_2.e(newValue, "newValue");
               b5.i_2.e(oldValue, "oldValue");
               // Identity check, so an equal but distinct writer still posts an update to the
               // owner.
               if (newValue != oldValue) {
                   TrackWrapper captured = (TrackWrapper) this.captured;
                   captured.owner.post(new o4.z_2(captured, newValue));
               }
               return M4.x_2.a;
           }

           case 1: {
               String s = (String) p1;
               b5.i_2.e(s, "id");
               // Plain equality with the captured id. A null captured value yields false.
               return s.equals((String) this.captured);
           }

           case 2: {
               String s2 = (String) p1;
               CallListenerCoroutine entry = (CallListenerCoroutine) p2;
               b5.i_2.e(s2, "<anonymous parameter 0>");
               // Matches by identity only. The key argument is ignored.
               return entry == (CallListenerCoroutine) this.captured;
           }

           case 3: {
               CharSequence charSequence = (CharSequence) p1;
               int startIndex = ((Number) p2).intValue();
               b5.i_2.e(charSequence, "$this$$receiver");
               // Finds the first captured char at or after startIndex, case-sensitive. A hit
               // yields (index, 1), since one char matched. A miss yields null.
               int indexOfAny = j5.k_2.s0(charSequence, (char[]) this.captured, startIndex, false);
               if (indexOfAny >= 0) {
                   return new M4.h_2(indexOfAny, 1);
               }
               return null;
           }

           case 4: {
               // Finds the first of the captured strings at or after the start index; yields (index, length)
               CharSequence charSequence2 = (CharSequence) p1;
               int startIndex2 = ((Number) p2).intValue();
               b5.i_2.e(charSequence2, "$this$$receiver");
               List list = (List) this.captured;
               M4.h_2 match;
               search: {
                   // A single-element list takes a plain substring search instead of the per-index
                   // scan.
                   if (list.size() == 1) {
                       int size = list.size();
                       if (size == 0) {
                           throw new NoSuchElementException("List is empty.");
                       }
                       if (size != 1) {
                           throw new IllegalArgumentException("List has more than one element.");
                       }
                       String s3 = (String) list.get(0);
                       int indexOfAny2 = j5.k_2.r0(charSequence2, s3, startIndex2, false, 4);
                       if (indexOfAny2 >= 0) {
                           match = new M4.h_2(indexOfAny2, s3);
                       } else {
                           match = null;
                       }
                   } else {
                       // A negative start is clamped to 0. At each index the list is tried in
                       // order, so the first listed string that matches wins, not the longest.
                       int index = startIndex2 >= 0 ? startIndex2 : 0;
                       g5.b_2 range = new g5.d_2(index, charSequence2.length(), 1);
                       boolean isString = charSequence2 instanceof String;
                       int step = range.q;
                       int last = range.p;
                       // The String and non-String loops differ only in the matcher used.
                       if (isString) {
                           if (step > 0 && index <= last || step < 0 && last <= index) {
                               while (true) {
                                   Iterator iterator = list.iterator();
                                   Object found;
                                   String s4;
                                   String text;
                                   do {
                                       if (!iterator.hasNext()) {
                                           found = null;
                                           break;
                                       }
                                       found = iterator.next();
                                       s4 = (String) found;
                                       text = (String) charSequence2;
                                   } while (!j5.s_2.e0(0, index, s4.length(), s4, text, false));
                                   String s5 = (String) found;
                                   if (s5 != null) {
                                       match = new M4.h_2(index, s5);
                                       break search;
                                   }
                                   if (index == last) {
                                       break;
                                   }
                                   index += step;
                               }
                               match = null;
                           } else {
                               match = null;
                           }
                       } else if (step > 0 && index <= last || step < 0 && last <= index) {
                           while (true) {
                               Iterator iterator2 = list.iterator();
                               Object found;
                               String s6;
                               do {
                                   if (!iterator2.hasNext()) {
                                       found = null;
                                       break;
                                   }
                                   found = iterator2.next();
                                   s6 = (String) found;
                               } while (!j5.k_2.z0(s6, 0, charSequence2, index, s6.length(), false));
                               String s7 = (String) found;
                               if (s7 != null) {
                                   match = new M4.h_2(index, s7);
                                   break search;
                               }
                               if (index == last) {
                                   break;
                               }
                               index += step;
                           }
                           match = null;
                       } else {
                           match = null;
                       }
                   }
               }
               if (match != null) {
                   // Result is (index, matched length). For example, "ab" found at 3 gives (3, 2).
                   Integer length = ((String) match.p).length();
                   return new M4.h_2(match.o, length);
               }
               return null;
           }

           case 5: {
               q4.b_2 connectionState = (q4.b_2) p1;
               q4.b_2 connectionState2 = (q4.b_2) p2;
               b5.i_2.e(connectionState, "newVal");
               b5.i_2.e(connectionState2, "oldVal");
               // Nothing happens unless the state actually changed.
               if (connectionState != connectionState2) {
                   switch (connectionState.ordinal()) {
                       // Ordinal 1 first resets l_2. Coming from DISCONNECTED or CONNECTING it
                       // emits a connected event. Coming from RECONNECTING it emits a reconnected
                       // event.
                       case 1: {
                           ((io.livekit.android.room.a_2) this.captured).l_2 = new U0.H_2(false);
                           if (connectionState2 != q4.b_2.DISCONNECTED && connectionState2 != q4.b_2.CONNECTING) {
                               if (connectionState2 == q4.b_2.RECONNECTING) {
                                   H4.n_2 debug = H4.n_2.DEBUG;
                                   if (debug.compareTo(H4.l.a) >= 0) {
                                       H4.k_2.h0(debug, null, "primary ICE reconnected");
                                   }
                                   c1_2 room = ((io.livekit.android.room.a_2) this.captured).h;
                                   if (room != null) {
                                       // Room state is set to CONNECTED before the event is
                                       // emitted.
                                       room.w(O0_2.CONNECTED);
                                       o4.u_2 reconnectedEvent = new o4.u_2();
                                       r5.e_2 coroutineScope = room.G;
                                       // room.G must be set before events are emitted. A null
                                       // scope throws through b5.i_2.i.
                                       if (coroutineScope == null) {
                                           b5.i_2.i("coroutineScope");
                                           throw null;
                                       }
                                       room.H.i(reconnectedEvent, coroutineScope);
                                   }
                               } else if (connectionState2 == q4.b_2.RESUMING) {
                                   c1_2 room = ((io.livekit.android.room.a_2) this.captured).h;
                               }
                           } else {
                               H4.n_2 debug = H4.n_2.DEBUG;
                               if (debug.compareTo(H4.l.a) >= 0) {
                                   H4.k_2.h0(debug, null, "primary ICE connected");
                               }
                               c1_2 room = ((io.livekit.android.room.a_2) this.captured).h;
                               if (room != null) {
                                   room.w(O0_2.CONNECTED);
                                   o4.q_2 connectedEvent = new o4.q_2();
                                   r5.e_2 coroutineScope = room.G;
                                   if (coroutineScope == null) {
                                       b5.i_2.i("coroutineScope");
                                       throw null;
                                   }
                                   room.H.i(connectedEvent, coroutineScope);
                               }
                           }
                           break;
                       }
                       case 2: {
                           H4.n_2 debug = H4.n_2.DEBUG;
                           if (debug.compareTo(H4.l.a) >= 0) {
                               H4.k_2.h0(debug, null, "primary ICE disconnected");
                           }
                           // Only a drop from CONNECTED calls o(). Leaving other states is just
                           // logged.
                           if (connectionState2 == q4.b_2.CONNECTED) {
                               ((io.livekit.android.room.a_2) this.captured).o();
                           }
                           break;
                       }
                       default:
                           break;
                   }
               }
               return M4.x_2.a;
           }

           default: {
               // Counts context elements and checks that emissions come from the collecting coroutine
               int count = ((Number) p1).intValue();
               Q4.g_2 coroutineElement = (Q4.g_2) p2;
               Q4.h_2 key = coroutineElement.getKey();
               Q4.g_2 collectElement = ((q5.z_2) this.captured).s.o(key);
               // For the Job key, walks up from the emitting job past r5.s_2 jobs until it hits
               // collectJob or another job. Any job other than collectJob throws.
               if (key == m5.z_2.p) {
                   h0_2 collectJob = (h0_2) collectElement;
                   Object emissionParent = null;
                   for (h0_2 job = (h0_2) coroutineElement; job != null; job = job.getParent()) {
                       if (job == collectJob || !(job instanceof r5.s_2)) {
                           emissionParent = job;
                           break;
                       }
                   }
                   if (emissionParent != collectJob) {
                       throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                               + emissionParent + ", expected child of " + collectJob
                               + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                               .toString());
                   }
                   // A Job element counts toward the total only when the collector has a job.
                   return collectJob != null ? count + 1 : count;
               }
               // Any other element must be the same instance as in the collector's context. A
               // mismatch returns Integer.MIN_VALUE, which the remaining +1 steps cannot lift back
               // to a small count.
               return coroutineElement != collectElement ? Integer.MIN_VALUE : count + 1;
           }
       }
   }
}
