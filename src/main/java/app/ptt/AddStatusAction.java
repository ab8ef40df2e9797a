package app.ptt;

import android.widget.LinearLayout;

import java.util.List;
import java.util.UUID;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * "+ TAMBAH STATUS" in the event mode dialog: appends a new status with a fresh id and a
 * numbered label to the shared list and renders the rows again, so it can be renamed, moved or
 * removed before "SIMPAN DAFTAR STATUS".
 */
public final class AddStatusAction implements Function1 {
    public final List statuses;
    public final MainActivity activity;
    public final LinearLayout editor;
    public final int kind;

    public AddStatusAction(List statuses, MainActivity activity, LinearLayout editor, int kind) {
        this.statuses = statuses;
        this.activity = activity;
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object view) {
        List statuses = this.statuses;
        statuses.add(new Pair(UUID.randomUUID().toString(), "Status " + (statuses.size() + 1)));
        EventModeLoader.Companion.renderStatusRows(this.editor, statuses, this.activity);
        return Unit.INSTANCE;
    }
}
