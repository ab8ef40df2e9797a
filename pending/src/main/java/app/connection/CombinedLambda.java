/*
 * A two-argument function object whose behavior is chosen by caseIndex, fixed at construction
 * together with one captured value that each case casts to its own type. Cases 0 and 5 react to a
 * change from an old value to a new one and return Unit. Cases 1 and 2 are predicates, and cases 3
 * and 4 search a CharSequence from a start index, returning an (index, length) pair or null. Any
 * other index is a fold step over coroutine context elements that counts matching elements and
 * checks that emissions come from the collecting job. Each caseIndex must be paired with the
 * captured type its case expects, or the cast fails with ClassCastException.
 */
package app.connection;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlinx.coroutines.Job;
import io.livekit.android.room.Room;
import io.livekit.android.room.ConnectionState;
import io.livekit.android.util.LKLog;
import io.livekit.android.util.LoggingLevel;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.CoroutineScope;

public final class CombinedLambda extends Lambda implements Function2 {
   /**
    * Selects the branch in invoke; any value outside 0 to 5 falls to the context-fold case.
    */
   public final int caseIndex;
   /**
    * Value closed over by the selected case: a TrackWrapper, a String, a CallListenerCoroutine, a
    * char array, a List of strings, an a_2 instance or a SafeCollector, depending on caseIndex.
    */
   public final Object captured;

   public CombinedLambda(int caseIndex, Object captured) {
       // Arity 2 tells the Lambda base class that this is a two-argument function.
       super(2);
       this.caseIndex = caseIndex;
       this.captured = captured;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
       switch (caseIndex) {
           case 0: {
               AudioRecordWriter newValue = (AudioRecordWriter) p1;
               AudioRecordWriter oldValue = (AudioRecordWriter) p2;
               Intrinsics.checkNotNullParameter(newValue, "newValue");
               Intrinsics.checkNotNullParameter(oldValue, "oldValue");
               // Only a change of writer by reference is forwarded, so setting the same instance
               // again does nothing.
               if (newValue != oldValue) {
                   TrackWrapper captured = (TrackWrapper) this.captured;
                   captured.owner.post(new o4.z_2(captured, newValue));
               }
               return Unit.INSTANCE;
           }

           case 1: {
               String s = (String) p1;
               Intrinsics.checkNotNullParameter(s, "id");
               // The match is case-sensitive because it uses String.equals, and a null captured id
               // simply yields false.
               return s.equals((String) this.captured);
           }

           case 2: {
               String s2 = (String) p1;
               CallListenerCoroutine entry = (CallListenerCoroutine) p2;
               Intrinsics.checkNotNullParameter(s2, "<anonymous parameter 0>");
               // This is an identity check, true only for the exact captured instance even if
               // another entry is equal; the key argument is only null-checked.
               return entry == (CallListenerCoroutine) this.captured;
           }

           case 3: {
               CharSequence charSequence = (CharSequence) p1;
               int startIndex = ((Number) p2).intValue();
               Intrinsics.checkNotNullParameter(charSequence, "$this$$receiver");
               // The search starts at startIndex and is case-sensitive. A hit always has length 1,
               // so chars {',', ';'} in "a;b" from 0 give (1, 1).
               int indexOfAny = StringsKt.indexOfAny(charSequence, (char[]) this.captured, startIndex, false);
               if (indexOfAny >= 0) {
                   return new Pair(indexOfAny, 1);
               }
               // null tells the caller that no delimiter occurs from startIndex onward.
               return null;
           }

           case 4: {
               // Finds the first of the captured strings at or after the start index; yields (index, length)
               CharSequence charSequence2 = (CharSequence) p1;
               int startIndex2 = ((Number) p2).intValue();
               Intrinsics.checkNotNullParameter(charSequence2, "$this$$receiver");
               List list = (List) this.captured;
               Pair match;
               search: {
                   // With exactly one candidate, a single indexOf replaces checking every
                   // candidate at each position.
                   if (list.size() == 1) {
                       int size = list.size();
                       if (size == 0) {
                           throw new NoSuchElementException("List is empty.");
                       }
                       if (size != 1) {
                           throw new IllegalArgumentException("List has more than one element.");
                       }
                       String s3 = (String) list.get(0);
                       // For example, candidate "ab" in "xxab" from 0 gives index 2, so the pair
                       // is (2, "ab") and the result becomes (2, 2).
                       int indexOfAny2 = StringsKt.indexOf(charSequence2, s3, startIndex2, false);
                       if (indexOfAny2 >= 0) {
                           match = new Pair(indexOfAny2, s3);
                       } else {
                           match = null;
                       }
                   } else {
                       // A negative start is clamped to 0. The range includes length() itself, so
                       // an empty candidate can still match at the very end.
                       int index = startIndex2 >= 0 ? startIndex2 : 0;
                       IntProgression range = new IntRange(index, charSequence2.length());
                       // A String receiver uses regionMatches, and any other CharSequence uses
                       // regionMatchesImpl; the scan is otherwise the same.
                       boolean isString = charSequence2 instanceof String;
                       int step = range.getStep();
                       int last = range.getLast();
                       if (isString) {
                           // When the start lies beyond length(), the range is empty, the scan is
                           // skipped and no match is reported.
                           if (step > 0 && index <= last || step < 0 && last <= index) {
                               // Positions are tried in ascending order and candidates in list
                               // order at each position, so the earliest position wins and ties go
                               // to the earlier entry. For example, ["b", "ab"] in "xab" from 0
                               // matches "ab" at position 1 before position 2 is tried, giving (1,
                               // 2).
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
                                   } while (!StringsKt.regionMatches(s4, 0, text, index, s4.length(), false));
                                   String s5 = (String) found;
                                   if (s5 != null) {
                                       match = new Pair(index, s5);
                                       break search;
                                   }
                                   // The last position is checked before stepping, so the loop
                                   // ends exactly at length().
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
                               } while (!StringsKt.regionMatchesImpl(s6, 0, charSequence2, index, s6.length(), false));
                               String s7 = (String) found;
                               if (s7 != null) {
                                   match = new Pair(index, s7);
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
                   // The matched string is replaced by its length, so both search cases return the
                   // same (index, length) shape.
                   Integer length = ((String) match.getSecond()).length();
                   return new Pair(match.getFirst(), length);
               }
               return null;
           }

           case 5: {
               ConnectionState connectionState = (ConnectionState) p1;
               ConnectionState connectionState2 = (ConnectionState) p2;
               Intrinsics.checkNotNullParameter(connectionState, "newVal");
               Intrinsics.checkNotNullParameter(connectionState2, "oldVal");
               // Only real transitions are handled; equal old and new states return Unit without
               // any effect.
               if (connectionState != connectionState2) {
                   // Only ordinals 1 and 2 of the new state are acted on; every other ordinal
                   // falls to default.
                   switch (connectionState.ordinal()) {
                       case 1: {
                           ((io.livekit.android.room.a_2) this.captured).l_2 = new U0.H_2(false);
                           // An old state of DISCONNECTED or CONNECTING takes the first-connect
                           // path and RECONNECTING takes the reconnect path. RESUMING and any
                           // other old state set no room state and post no event.
                           if (connectionState2 != ConnectionState.DISCONNECTED && connectionState2 != ConnectionState.CONNECTING) {
                               if (connectionState2 == ConnectionState.RECONNECTING) {
                                   LoggingLevel debug = LoggingLevel.DEBUG;
                                   if (debug.compareTo(LKLog.Companion.getLoggingLevel()) >= 0) {
                                       H4.k_2.h0(debug, null, "primary ICE reconnected");
                                   }
                                   // When h is null, only the l_2 reset above takes effect.
                                   Room room = ((io.livekit.android.room.a_2) this.captured).h;
                                   if (room != null) {
                                       room.setState(Room.State.CONNECTED);
                                       o4.u_2 reconnectedEvent = new o4.u_2();
                                       CoroutineScope coroutineScope = room.coroutineScope;
                                       // room.coroutineScope must be set before events are emitted. A null
                                       // scope throws through Intrinsics.throwUninitializedPropertyAccessException.
                                       if (coroutineScope == null) {
                                           Intrinsics.throwUninitializedPropertyAccessException("coroutineScope");
                                           throw null;
                                       }
                                       room.eventBus.postEvent(reconnectedEvent, coroutineScope);
                                   }
                               } else if (connectionState2 == ConnectionState.RESUMING) {
                                   Room room = ((io.livekit.android.room.a_2) this.captured).h;
                               }
                           } else {
                               LoggingLevel debug = LoggingLevel.DEBUG;
                               if (debug.compareTo(LKLog.Companion.getLoggingLevel()) >= 0) {
                                   H4.k_2.h0(debug, null, "primary ICE connected");
                               }
                               Room room = ((io.livekit.android.room.a_2) this.captured).h;
                               if (room != null) {
                                   room.setState(Room.State.CONNECTED);
                                   // A different event object is posted here than in the reconnect
                                   // branch: o4.q_2 instead of o4.u_2.
                                   o4.q_2 connectedEvent = new o4.q_2();
                                   CoroutineScope coroutineScope = room.coroutineScope;
                                   if (coroutineScope == null) {
                                       Intrinsics.throwUninitializedPropertyAccessException("coroutineScope");
                                       throw null;
                                   }
                                   room.eventBus.postEvent(connectedEvent, coroutineScope);
                               }
                           }
                           break;
                       }
                       case 2: {
                           LoggingLevel debug = LoggingLevel.DEBUG;
                           if (debug.compareTo(LKLog.Companion.getLoggingLevel()) >= 0) {
                               H4.k_2.h0(debug, null, "primary ICE disconnected");
                           }
                           // o() on the captured object runs only when the state drops straight
                           // from CONNECTED; a drop from any other state only reaches the
                           // level-gated call.
                           if (connectionState2 == ConnectionState.CONNECTED) {
                               ((io.livekit.android.room.a_2) this.captured).o();
                           }
                           break;
                       }
                       default:
                           break;
                   }
               }
               return Unit.INSTANCE;
           }

           default: {
               // Counts context elements and checks that emissions come from the collecting coroutine
               int count = ((Number) p1).intValue();
               CoroutineContext.Element coroutineElement = (CoroutineContext.Element) p2;
               CoroutineContext.Key key = coroutineElement.getKey();
               // The same key is looked up in the context saved when collection started, which
               // yields null when that context lacks the element.
               CoroutineContext.Element collectElement = ((SafeCollector) this.captured).collectContext.get(key);
               // For the Job key, walks up from the emitting job past ScopeCoroutine jobs until it hits
               // collectJob or another job. Any job other than collectJob throws.
               if (key == Job.Key) {
                   Job collectJob = (Job) collectElement;
                   Object emissionParent = null;
                   // ScopeCoroutine layers are skipped while walking up, so an emission from
                   // inside them still counts as coming from the collector's own job.
                   for (Job job = (Job) coroutineElement; job != null; job = job.getParent()) {
                       if (job == collectJob || !(job instanceof ScopeCoroutine)) {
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
                   // A Job key adds one to the count only when the collect context had a job.
                   return collectJob != null ? count + 1 : count;
               }
               // Any other element must be the identical instance seen at collect time. A mismatch
               // returns Integer.MIN_VALUE, which keeps the running total negative for the
               // remaining steps, so it can never reach a non-negative element count.
               return coroutineElement != collectElement ? Integer.MIN_VALUE : count + 1;
           }
       }
   }
}
