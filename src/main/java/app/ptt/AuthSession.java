/*
 * The form constructor reads a country list and a province list from two raw resources and puts
 * Indonesia ahead of the other sorted countries. It builds the labelled widgets into a new
 * vertical container, attaches spinner listeners and restores the selections from the initial
 * JSON. After that, toJson reads the current widget state, validate checks that JSON against the
 * rules for the selected country, and fillDraft merges it into another object. The spinner
 * positions are the shared state. countrySpinner indexes regions directly, while the province and
 * regency spinners carry a hint row at position 0, so their list indices are one lower.
 */
package app.ptt;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import util.HashUtils;

/**
 * Value holder whose equality covers all three fields.
 * They are the login's token, refreshToken and profileCompleted.
 *
 * Built with a parent layout instead, it is the address form helper.
 * Builds the country and region form inside parent and turns it into location JSON. Indonesian
 * addresses use province and regency spinners; other countries use free-text fields.
 */
public final class AuthSession {
    /**
     * Set only by the three-argument constructor; the form constructor leaves them null and false.
     */
    public final String token;
    public final String refreshToken;
    public final boolean profileCompleted;

    public final Context context;
    /**
     * The only reassignable field. It starts empty, and toJson reads entry position-1 for the
     * regency spinner's position, so it has to line up with that spinner's items after the hint
     * row.
     */
    public JSONArray regencies;
    /**
     * Country objects with Indonesia first. A countrySpinner position is used directly as an index
     * into this list.
     */
    public final ArrayList regions;
    /**
     * Province objects; a provinceSpinner position p above 0 maps to entry p-1.
     */
    public final JSONArray provinces;
    public final Spinner countrySpinner;
    public final LinearLayout provinceLayout;
    public final Spinner provinceSpinner;
    public final Spinner regencySpinner;
    public final LinearLayout foreignRegionLayout;
    public final EditText foreignProvinceField;
    public final EditText foreignRegencyField;
    public final EditText locationField;

    /**
     * Leaves every form field null, so the form methods throw if they are called on an instance
     * built this way.
     */
    public AuthSession(String token, String refreshToken, boolean profileCompleted) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.profileCompleted = profileCompleted;
        this.context = null;
        this.regions = null;
        this.provinces = null;
        this.countrySpinner = null;
        this.provinceLayout = null;
        this.provinceSpinner = null;
        this.regencySpinner = null;
        this.foreignRegionLayout = null;
        this.foreignProvinceField = null;
        this.foreignRegencyField = null;
        this.locationField = null;
    }

    /**
     * Each argument must be non-null; a null throws from the checkNotNullParameter calls before
     * anything is read.
     */
    public AuthSession(Context context, LinearLayout parent, JSONObject initialValue) {
        this.token = null;
        this.refreshToken = null;
        this.profileCompleted = false;
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(parent, "parent");
            Intrinsics.checkNotNullParameter(initialValue, "initial");
            this.context = context;
            InputStream countriesStream = context.getResources().openRawResource(2131820600);
            Intrinsics.checkNotNullExpressionValue(countriesStream, "openRawResource(...)");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(countriesStream, Charsets.UTF_8), 8192);
            String text;
            // If reading fails, the reader is closed with the pending error attached and the error
            // is rethrown. On success the reader is closed explicitly below.
            try {
                text = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(bufferedReader, error);
                }
            }
            bufferedReader.close();
            // Each entry must be a JSON object with "code" and "name" strings, otherwise
            // getJSONObject or getString throws out of the constructor.
            JSONArray countryArray = new JSONArray(text);
            IntProgression range = RangesKt.until(0, countryArray.length());
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (((IntProgressionIterator) iterator).hasNext()) {
                arrayList.add(countryArray.getJSONObject(((IntProgressionIterator) iterator).nextInt()));
            }
            Iterable countries = CollectionsKt.sortedWith(arrayList, new SortComparator(2));
            // Indonesia is listed first, followed by all other countries
            ArrayList indonesia = new ArrayList();
            // The two filtering passes keep the sorted order inside each group: sorted [AU, ID,
            // JP] becomes [ID, AU, JP].
            for (Object country : countries) {
                if (Intrinsics.areEqual(((JSONObject) country).getString("code"), "ID")) {
                    indonesia.add(country);
                }
            }
            ArrayList others = new ArrayList();
            for (Object country : countries) {
                if (!Intrinsics.areEqual(((JSONObject) country).getString("code"), "ID")) {
                    others.add(country);
                }
            }
            this.regions = (ArrayList) CollectionsKt.plus(indonesia, others);
            InputStream regionsStream = this.context.getResources().openRawResource(2131820601);
            Intrinsics.checkNotNullExpressionValue(regionsStream, "openRawResource(...)");
            BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(regionsStream, Charsets.UTF_8), 8192);
            String text2;
            try {
                text2 = TextStreamsKt.readText(bufferedReader2);
            } catch (Throwable error2) {
                try {
                    throw error2;
                } finally {
                    CloseableKt.closeFinally(bufferedReader2, error2);
                }
            }
            bufferedReader2.close();
            // Each province needs "label" and "id" strings. They are read when the adapter is
            // built and when a selection is matched or exported.
            this.provinces = new JSONObject(text2).getJSONArray("provinces");
            LinearLayout content = new LinearLayout(this.context);
            content.setOrientation(1);
            content.setTag(this);
            // The order of these additions fixes the on-screen order: country, then the Indonesian
            // block, then the foreign block, then location.
            this.countrySpinner = addSpinner(content, "Negara");
            LinearLayout linearLayout = new LinearLayout(this.context);
            linearLayout.setOrientation(1);
            content.addView(linearLayout);
            this.provinceLayout = linearLayout;
            this.provinceSpinner = addSpinner(this.provinceLayout, "Provinsi");
            this.regencySpinner = addSpinner(this.provinceLayout, "Kabupaten / Kota");
            LinearLayout linearLayout2 = new LinearLayout(this.context);
            linearLayout2.setOrientation(1);
            content.addView(linearLayout2);
            this.foreignRegionLayout = linearLayout2;
            // The foreign fields are prefilled only when the initial countryCode is present and is
            // not ID. A missing code counts as ID and leaves them empty. Input is capped at 120
            // characters.
            this.foreignProvinceField = addTextField(this.foreignRegionLayout, "Provinsi / Negara bagian · opsional", Intrinsics.areEqual(initialValue.optString("countryCode", "ID"), "ID") ? "" : initialValue.optString("provinceName"), 120);
            this.foreignRegencyField = addTextField(this.foreignRegionLayout, "Kota / Wilayah · wajib", Intrinsics.areEqual(initialValue.optString("countryCode", "ID"), "ID") ? "" : initialValue.optString("regencyName"), 120);
            String location = initialValue.optString("location");
            Intrinsics.checkNotNullExpressionValue(location, "optString(...)");
            this.locationField = addTextField(content, "Lokasi / Kelurahan / Kawasan", location, 80);
            // Starts empty, so toJson finds no regency until this array is replaced.
            this.regencies = new JSONArray();
            parent.addView(content);
            Context context2 = this.context;
            ArrayList arrayList2 = this.regions;
            ArrayList countryLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
            Iterator regionIterator = arrayList2.iterator();
            while (regionIterator.hasNext()) {
                JSONObject country = (JSONObject) regionIterator.next();
                // Each country label is its name followed by its code in parentheses.
                countryLabels.add(country.getString("name") + " (" + country.getString("code") + ")");
            }
            this.countrySpinner.setAdapter(ChatHelpersKt.createAdapter(context2, countryLabels));
            Spinner spinner = this.provinceSpinner;
            Context context3 = this.context;
            List provinceHint = CollectionsKt.listOf("Pilih Provinsi");
            IntProgression range2 = RangesKt.until(0, this.provinces.length());
            ArrayList provinceLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(range2, 10));
            Iterator iterator3 = range2.iterator();
            while (((IntProgressionIterator) iterator3).hasNext()) {
                provinceLabels.add(this.provinces.getJSONObject(((IntProgressionIterator) iterator3).nextInt()).getString("label"));
            }
            // The hint sits at position 0 ahead of the province labels, which causes the one-off
            // index shifts in toJson and below.
            spinner.setAdapter(ChatHelpersKt.createAdapter(context3, CollectionsKt.plus(provinceHint, provinceLabels)));
            this.regencySpinner.setAdapter(ChatHelpersKt.createAdapter(this.context, CollectionsKt.listOf("Pilih Kabupaten / Kota")));
            // Both listeners are attached before the initial selections below are applied. The
            // province listener also receives the initial JSON.
            this.provinceSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(0, this, initialValue));
            this.countrySpinner.setOnItemSelectedListener(new SelectionListener(2, this));
            Spinner spinner2 = this.countrySpinner;
            Iterator iterator4 = this.regions.iterator();
            // Linear search for the initial countryCode, which defaults to ID. An unknown code
            // leaves index at -1, and the spinner falls back to position 0, which is Indonesia
            // whenever it is in the list.
            int index = 0;
            while (true) {
                if (!iterator4.hasNext()) {
                    index = -1;
                    break;
                } else if (Intrinsics.areEqual(((JSONObject) iterator4.next()).getString("code"), initialValue.optString("countryCode", "ID"))) {
                    break;
                } else {
                    index++;
                }
            }
            spinner2.setSelection(index < 0 ? 0 : index);
            // Finds the province whose "id" matches the initial provinceCode. Without a match the
            // province spinner stays on its hint row.
            Iterator iterator5 = RangesKt.until(0, this.provinces.length()).iterator();
            Object match = null;
            while (((IntProgressionIterator) iterator5).hasNext()) {
                Object next = iterator5.next();
                if (Intrinsics.areEqual(this.provinces.getJSONObject(((Number) next).intValue()).getString("id"), initialValue.optString("provinceCode"))) {
                    match = next;
                    break;
                }
            }
            Integer provinceIndex = (Integer) match;
            if (provinceIndex != null) {
                // position 0 holds the "Pilih Provinsi" hint
                this.provinceSpinner.setSelection(provinceIndex.intValue() + 1);
            }
            // Applies the visibility rules for the country selected above.
            updateVisibility();
        } catch (Throwable error) {
            // Any error from reading the resources or parsing the JSON leaves the constructor
            // unwrapped, checked exceptions included.
            throw rethrowUnchecked(error);
        }
    }

    /**
     * Multiplies by the screen density and truncates: 10 dp at density 2.75 gives 27.5, which is
     * returned as 27 px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * this.context.getResources().getDisplayMetrics().density);
    }

    /**
     * Adds a label above a full-width, single-line field 42 dp tall. The length filter limits
     * typed input to maxLength characters.
     */
    public final EditText addTextField(LinearLayout parent, String label, String initialValue, int maxLength) {
        addLabel(parent, label);
        EditText editText = new EditText(this.context);
        editText.setText(initialValue);
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(-5654853);
        editText.setTextSize(14.0f);
        editText.setSingleLine(true);
        editText.setBackgroundResource(2131231012);
        editText.setPadding(dpToPx(10), 0, dpToPx(10), 0);
        editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(maxLength)});
        parent.addView(editText, new LinearLayout.LayoutParams(-1, dpToPx(42)));
        return editText;
    }

    /**
     * Uses the same label-then-control layout as the text fields, so the rows match in height.
     */
    public final Spinner addSpinner(LinearLayout parent, String label) {
        addLabel(parent, label);
        Spinner spinner = new Spinner(this.context);
        spinner.setBackgroundResource(2131231012);
        parent.addView(spinner, new LinearLayout.LayoutParams(-1, dpToPx(42)));
        return spinner;
    }

    public final void addLabel(LinearLayout parent, String text) {
        TextView textView = new TextView(this.context);
        textView.setText(text);
        textView.setTextSize(11.0f);
        textView.setTextColor(-9048843);
        textView.setPadding(0, dpToPx(8), 0, dpToPx(4));
        parent.addView(textView);
    }

    /**
     * A selected position that is not a valid index, such as -1 when nothing is selected, falls
     * back to ID.
     */
    public final String getCountryCode() {
        String code;
        JSONObject country = (JSONObject) CollectionsKt.getOrNull(this.regions, this.countrySpinner.getSelectedItemPosition());
        return (country == null || (code = country.optString("code")) == null) ? "ID" : code;
    }

    /**
     * 0 is VISIBLE and 8 is GONE, so exactly one of the Indonesian and foreign blocks shows. The
     * location hint marks the field as required only for Indonesia.
     */
    public final void updateVisibility() {
        this.provinceLayout.setVisibility(getCountryCode().equals("ID") ? 0 : 8);
        this.foreignRegionLayout.setVisibility(!getCountryCode().equals("ID") ? 0 : 8);
        this.locationField.setHint(getCountryCode().equals("ID") ? "Wajib diisi" : "Opsional");
    }

    /**
     * Validates the same trimmed JSON that toJson would send and stops at the first failure. For
     * Indonesia, the province and regency codes must be non-blank and the location must be at
     * least two characters, and every failure is reported on the location field. For other
     * countries only the city field is required.
     */
    public final boolean validate() {
        JSONObject json = toJson();
        if (getCountryCode().equals("ID")) {
            String provinceCode = json.optString("provinceCode");
            Intrinsics.checkNotNullExpressionValue(provinceCode, "optString(...)");
            if (StringsKt.isBlank(provinceCode)) {
                this.locationField.setError("Pilih Provinsi, Kabupaten/Kota dan isi lokasi");
                return false;
            }
            String regencyCode = json.optString("regencyCode");
            Intrinsics.checkNotNullExpressionValue(regencyCode, "optString(...)");
            // Location is already trimmed, so "A" fails and "AB" passes.
            if (StringsKt.isBlank(regencyCode) || json.optString("location").length() < 2) {
                this.locationField.setError("Pilih Provinsi, Kabupaten/Kota dan isi lokasi");
                return false;
            }
        }
        // The text is trimmed first, so a city made only of spaces fails.
        if (!getCountryCode().equals("ID") && StringsKt.trim(this.foreignRegencyField.getText().toString()).toString().length() == 0) {
            this.foreignRegencyField.setError("Isi kota / wilayah");
            return false;
        }
        return true;
    }

    public final JSONObject toJson() {
        try {
            // countryName clamps a -1 position to 0 and so reads the first country. countryCode
            // comes from getCountryCode, which falls back to ID on its own.
            JSONObject json = new JSONObject().put("countryCode", getCountryCode()).put("countryName", ((JSONObject) this.regions.get(Math.max(this.countrySpinner.getSelectedItemPosition(), 0))).getString("name")).put("location", StringsKt.trim(this.locationField.getText().toString()).toString());
            if (getCountryCode().equals("ID")) {
                // spinner position 0 is the hint entry, so list indices are shifted by one
                JSONObject province = this.provinceSpinner.getSelectedItemPosition() > 0 ? this.provinces.getJSONObject(this.provinceSpinner.getSelectedItemPosition() - 1) : new JSONObject();
                // A regency position past the end of regencies, for example position 3 with two
                // entries, yields an empty object instead of throwing. The codes then become empty
                // and validate fails.
                JSONObject regency = (this.regencySpinner.getSelectedItemPosition() <= 0 || this.regencySpinner.getSelectedItemPosition() > this.regencies.length()) ? new JSONObject() : this.regencies.getJSONObject(this.regencySpinner.getSelectedItemPosition() - 1);
                json.put("provinceCode", province.optString("id")).put("provinceName", province.optString("label")).put("regencyCode", regency.optString("id")).put("regencyName", regency.optString("label"));
            } else {
                // Outside Indonesia the codes are sent empty, and the names come from the trimmed
                // free-text fields.
                json.put("provinceCode", "").put("provinceName", StringsKt.trim(this.foreignProvinceField.getText().toString()).toString()).put("regencyCode", "").put("regencyName", StringsKt.trim(this.foreignRegencyField.getText().toString()).toString());
            }
            Intrinsics.checkNotNull(json);
            return json;
        } catch (JSONException error) {
            // A JSONException from put or getString is rethrown unwrapped.
            throw rethrowUnchecked(error);
        }
    }

    /**
     * Copies each key of toJson into target, overwriting keys target already has and leaving its
     * other keys untouched.
     */
    public final void fillDraft(JSONObject target) throws JSONException {
        Intrinsics.checkNotNullParameter(target, "draft");
        JSONObject jsonObject = toJson();
        Iterator<String> keys = jsonObject.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, jsonObject.get(key));
        }
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Compares only the login fields. Any two form instances, whose login fields are all null and
     * false, are therefore equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthSession)) {
            return false;
        }
        AuthSession authSession = (AuthSession) obj;
        if (!Intrinsics.areEqual(this.token, authSession.token)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.refreshToken, authSession.refreshToken)) {
            return false;
        }
        return this.profileCompleted == authSession.profileCompleted;
    }

    /**
     * Calls token.hashCode() directly, so it requires a non-null token. The boolean adds 1231 or
     * 1237, the same values Boolean.hashCode uses.
     */
    public final int hashCode() {
        int hash = HashUtils.combine(this.refreshToken, this.token.hashCode() * 31, 31);
        return (this.profileCompleted ? 1231 : 1237) + hash;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AuthSession(token=");
        sb.append(this.token);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", profileCompleted=");
        sb.append(this.profileCompleted);
        sb.append(")");
        return sb.toString();
    }
}
