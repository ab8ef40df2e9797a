/*
 * Click callback that closes the AlertDialog it was built with. The index given at construction
 * picks a switch case, but every case, including default, ends by dismissing the dialog and
 * returning Unit. Index 1 dismisses without checking the clicked view. Every other index first
 * null-checks the view, so a null view throws for those indexes and the dialog stays open.
 */
package app.ptt;

import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements Function1 {
    /**
     * Selects the switch branch in invoke. Any int is accepted, and values outside 0 to 28 fall to
     * default. The occupant actions dialog in LongPressActionListener builds its close button with
     * index 10.
     */
    public final int index;
    /**
     * The dialog that is dismissed on every invocation, whatever the index.
     */
    public final AlertDialog dialog;

    /**
     * The constructor takes the dialog first and the index second, which is the reverse of the
     * field order. Keep this in mind when adding a caller.
     */
    public DismissClickListener(AlertDialog dialogHolder, int i6) {
        this.index = i6;
        this.dialog = dialogHolder;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        // The argument is cast to View before any branch runs. A non-View argument therefore fails
        // with ClassCastException for every index, and a null passes the cast.
        View view = (View) obj;
        switch (this.index) {
            case 0:
                // Case 0 checks the view for null before dismissing. A null view throws
                // NullPointerException here, and the dialog stays open.
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            // Case 1 is the only branch without a null check. A null view still dismisses the
            // dialog for this index.
            case 1:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            // Cases 2 to 28 repeat the steps of case 0: null-check the view, then dismiss.
            // Changing one of these branches affects only the listeners built with that index.
            case 2:
                int i6 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 3:
                int i7 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 4:
                int i8 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 5:
                int i9 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 6:
                int i10 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 7:
                int i11 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 8:
                int i12 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 9:
                int i13 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 10:
                int i14 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 11:
                int i15 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 12:
                int i16 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 13:
                int i17 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 14:
                int i18 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 15:
                int i19 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 16:
                int i20 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 17:
                int i21 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 18:
                int i22 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 19:
                int i23 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 20:
                int i24 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 21:
                int i25 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 22:
                int i26 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 23:
                int i27 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 24:
                int i28 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 25:
                int i29 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 26:
                int i30 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 27:
                int i31 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 28:
                int i32 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
            // Default covers negative indexes and anything above 28. It does the same null check
            // and dismiss, so an index out of range still closes the dialog.
            default:
                int i33 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
