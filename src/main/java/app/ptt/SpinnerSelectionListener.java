/*
 * Spinner selection listener whose kind selects one of three behaviours, with value and width
 * carrying that kind's context objects. Kind 0 rebuilds the regency spinner of an AuthSession form
 * for the chosen province and preselects the profile's saved regency. Kind 1 stores the chosen
 * microphone source in the activity preferences and applies it. Other kinds show or hide an
 * address field together with a second view. Clearing the selection does nothing.
 */
package app.ptt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.RangesKt;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object value;
    /**
     * Holds the profile JSONObject for kind 0, the MainActivity for kind 1, and the view toggled
     * along with the address field for other kinds.
     */
    public final Object width;

    public SpinnerSelectionListener(int kind, Object value, Object width) {
        this.kind = kind;
        this.value = value;
        this.width = width;
    }

    @Override
    public final void onItemSelected(AdapterView ad, View view2, int i, long j) {
        try {
            Object match = null;
            Object width = this.width;
            Object value = this.value;
            switch (this.kind) {
                case 0:
                    {
                        AuthSession form = (AuthSession) value;
                        JSONArray regencies;
                        // Position 0 is the header prompt, so spinner position i is province i -
                        // 1. Picking the header leaves an empty regency list.
                        if (i > 0) {
                            regencies = form.provinces.getJSONObject(i - 1).getJSONArray("regencies");
                            Intrinsics.checkNotNullExpressionValue(regencies, "getJSONArray(...)");
                        } else {
                            regencies = new JSONArray();
                        }
                        form.regencies = regencies;
                        Spinner regencySpinner = form.regencySpinner;
                        // The header is put first, so spinner position n is regency n - 1. With
                        // three regencies the spinner holds four entries.
                        List header = CollectionsKt.listOf("Pilih Kabupaten / Kota");
                        IntProgression range = RangesKt.until(0, form.regencies.length());
                        ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                        Iterator iterator = range.iterator();
                        while (((IntProgressionIterator) iterator).hasNext()) {
                            int index = ((IntProgressionIterator) iterator).nextInt();
                            labels.add(form.regencies.getJSONObject(index).getString("label"));
                        }
                        ArrayList options = (ArrayList) CollectionsKt.plus(header, labels);
                        regencySpinner.setAdapter(SpinnerAdapters.create(form.context, options));
                        if (i > 0) {
                            String provinceId = form.provinces.getJSONObject(i - 1).getString("id");
                            JSONObject profile = (JSONObject) width;
                            // Preselection runs only when the chosen province id equals the
                            // profile's provinceCode. Otherwise the spinner stays on the header.
                            if (Intrinsics.areEqual(provinceId, profile.optString("provinceCode"))) {
                                Iterator indexIterator = RangesKt.until(0, form.regencies.length()).iterator();
                                while (true) {
                                    IntProgressionIterator progression = (IntProgressionIterator) indexIterator;
                                    if (!progression.hasNext()) {
                                        break;
                                    }
                                    Object candidate = progression.next();
                                    int index = ((Number) candidate).intValue();
                                    // Linear search by id, where the first matching index wins.
                                    // With no match, match stays null and nothing is selected.
                                    if (Intrinsics.areEqual(form.regencies.getJSONObject(index).getString("id"),
                                            profile.optString("regencyCode"))) {
                                        match = candidate;
                                        break;
                                    }
                                }
                                Integer position = (Integer) match;
                                if (position != null) {
                                    // Skip the header entry at position 0.
                                    regencySpinner.setSelection(position.intValue() + 1);
                                }
                                return;
                            }
                        }
                        return;
                    }
                case 1:
                    // Only positions that index into sources are handled. Anything out of range
                    // writes nothing and leaves the mic source unchanged.
                    if (i >= 0) {
                        List sources = (List) value;
                        if (i < sources.size()) {
                            MainActivity activity = (MainActivity) width;
                            activity.getPreferences().edit().putString("mic_source", (String) sources.get(i)).apply();
                            // apply updates the in-memory preferences at once, so a read made
                            // right after the write sees the new mic_source.
                            activity.applyMicSource();
                        }
                    }
                    return;
                default:
                    {
                        // 8 is View.GONE and 0 is View.VISIBLE. Positions 0 and 1 show the address
                        // field, and position 2 and above hide it.
                        int visibility = i >= 2 ? 8 : 0;
                        EditText address = (EditText) value;
                        // The second view then copies the field's visibility, so both appear and
                        // disappear together.
                        address.setVisibility(visibility);
                        ((View) width).setVisibility(address.getVisibility());
                        // Clears any earlier validation error on the field whenever the option
                        // changes.
                        address.setError(null);
                        return;
                    }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView ad) {
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
