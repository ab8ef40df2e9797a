/*
 * Comparator whose kind picks one of several orderings for channel and member lists. Kinds 4, 5
 * and the default wrap another ChannelComparator and apply their own rule only when it reports a
 * tie, so they can be stacked into multi-level sorts. Kind 1 does the same on top of a
 * SortComparator. Boolean keys compare false before true, which decides the side flagged entries
 * land on.
 */
package app.ptt;

import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ChannelComparator implements Comparator {
    /**
     * 0 to 5 have their own branch; any other value breaks delegate ties by slug.
     */
    public final int kind;
    public final Object delegate;

    public ChannelComparator(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0:
                Function1 callback2 = (Function1) this.delegate;
                // Kind 0 compares whatever keys the selector function returns, with compareValues
                // placing null keys first.
                return ComparisonsKt.compareValues((Comparable) callback2.invoke(left), (Comparable) callback2.invoke(right));
            case 1:
                int compare = ((SortComparator) this.delegate).compare(left, right);
                // Ties fall back to display names lowercased with the root locale, so letter case
                // never separates entries and the order does not depend on the device language.
                if (compare == 0) {
                    Locale locale = Locale.ROOT;
                    String lowerCase = ((ChatMember) left).user.displayName.toLowerCase(locale);
                    String lowerCase2 = ((ChatMember) right).user.displayName.toLowerCase(locale);
                    return ComparisonsKt.compareValues(lowerCase, lowerCase2);
                }
                return compare;
            case 2:
                String leftId = ((ChannelOccupant) left).id;
                MainActivity mainActivity = (MainActivity) this.delegate;
                ChannelOccupant currentUser = mainActivity.currentUser;
                // Kind 2 puts the current user ahead of everyone else: their entry maps to false
                // and all others to true. With no current user, every entry maps to true and all
                // compare equal.
                Boolean leftIsOther = Boolean.valueOf(!Intrinsics.areEqual(leftId, currentUser != null ? currentUser.id : null));
                String rightId = ((ChannelOccupant) right).id;
                ChannelOccupant currentUser2 = mainActivity.currentUser;
                return ComparisonsKt.compareValues(leftIsOther, Boolean.valueOf(!Intrinsics.areEqual(rightId, currentUser2 != null ? currentUser2.id : null)));
            case 3:
                String slug = (String) this.delegate;
                // Kind 3 flags entries whose slug equals the given non-blank slug; flagged entries
                // compare greater, so they come after the rest in ascending order. A null or blank
                // slug flags nothing.
                return ComparisonsKt.compareValues(Boolean.valueOf(slug != null && !StringsKt.isBlank(slug) && Intrinsics.areEqual(((HomeChannel) left).slug, slug)), Boolean.valueOf(slug != null && !StringsKt.isBlank(slug) && Intrinsics.areEqual(((HomeChannel) right).slug, slug)));
            case 4:
                int compare2 = ((ChannelComparator) this.delegate).compare(left, right);
                if (compare2 == 0) {
                    // Order by the first number in the channel code; codes without one sort last.
                    Pattern pattern = Pattern.compile("[0-9]+");
                    String leftCode = ((HomeChannel) left).code;
                    MatchResult leftMatch = new Regex(pattern).find(leftCode, 0);
                    Long leftNumber;
                    if (leftMatch != null) {
                        // A digit run too long for a Long also parses to null and is ranked like a
                        // code with no number.
                        leftNumber = StringsKt.toLongOrNull(leftMatch.getValue());
                        if (leftNumber == null) {
                            leftNumber = Long.MAX_VALUE;
                        }
                    } else {
                        leftNumber = Long.MAX_VALUE;
                    }
                    Pattern pattern2 = Pattern.compile("[0-9]+");
                    String rightCode = ((HomeChannel) right).code;
                    MatchResult rightMatch = new Regex(pattern2).find(rightCode, 0);
                    Long rightNumber;
                    if (rightMatch != null) {
                        rightNumber = StringsKt.toLongOrNull(rightMatch.getValue());
                        if (rightNumber == null) {
                            rightNumber = Long.MAX_VALUE;
                        }
                    } else {
                        rightNumber = Long.MAX_VALUE;
                    }
                    // For example, "CH3" yields 3 and "CH12" yields 12, so CH3 comes first even
                    // though it is greater as text.
                    return ComparisonsKt.compareValues(leftNumber, rightNumber);
                }
                return compare2;
            case 5:
                int compare3 = ((ChannelComparator) this.delegate).compare(left, right);
                // Kind 5 breaks delegate ties by comparing the code text.
                return compare3 == 0 ? ComparisonsKt.compareValues(((HomeChannel) left).code, ((HomeChannel) right).code) : compare3;
            default:
                int compare4 = ((ChannelComparator) this.delegate).compare(left, right);
                // The remaining kinds break delegate ties by comparing slug text.
                return compare4 == 0 ? ComparisonsKt.compareValues(((HomeChannel) left).slug, ((HomeChannel) right).slug) : compare4;
        }
    }
}
