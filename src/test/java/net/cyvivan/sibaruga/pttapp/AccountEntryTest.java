package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.collect;
import static net.cyvivan.sibaruga.pttapp.StandIn.idle;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs from the welcome dialog on the backend stand-in: log in (A3), register (A4). */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryTest {
    @Rule public final StandIn backend = new StandIn();

    @Test
    public void loginAsksForBothFieldsThenStartsAndSavesTheSession() throws Exception {
        MainActivity main = backend.open().get();
        click(ShadowDialog.getLatestDialog(), "MASUK DENGAN NAMA PENGGUNA");
        Dialog login = ShadowDialog.getLatestDialog();
        List<EditText> fields = fields(login);
        click(login, "MASUK");
        assertEquals("Lengkapi username dan password", String.valueOf(fields.get(0).getError()));
        assertNull(backend.sent("POST /v1/auth/login"));

        fields.get(0).setText("budi");
        fields.get(1).setText("rahasia123");
        click(login, "MASUK");
        waitFor(() -> main.sessionReady);

        assertTrue(main.sessionReady);
        assertEquals(BUDI, backend.stub.accessTokens.get(main.accessToken));
        waitFor(() -> main.getAudioSettings().readSession() != null);
        assertEquals(main.accessToken, main.getAudioSettings().readSession().optString("token"));
    }

    @Test
    public void registrationChecksTheFormThenCreatesTheAccountWithItsAddress() throws Exception {
        MainActivity main = backend.open().get();
        click(ShadowDialog.getLatestDialog(), "DAFTAR AKUN BARU");
        Dialog form = ShadowDialog.getLatestDialog();
        List<EditText> fields = fields(form);
        fields.get(0).setText("dewi");
        fields.get(1).setText("Dewi Lestari");
        fields.get(2).setText("dewi@example.org");
        fields.get(3).setText("pendek");
        List<Spinner> spinners = new ArrayList<>();
        collect(form.getWindow().getDecorView(), Spinner.class, spinners);
        spinners.get(1).setSelection(2); // Sumatera Utara
        idle();
        spinners.get(2).setSelection(4); // Kota Medan
        idle();
        fields.get(6).setText("Petisah");

        click(form, "DAFTAR");
        assertEquals("Minimal 8 karakter", String.valueOf(fields.get(3).getError()));
        fields.get(3).setText("rahasia-dewi");
        click(form, "DAFTAR");
        assertEquals("Setujui syarat, aturan komunitas, dan kebijakan privasi untuk mendaftar.", main.binding.hintText.getText().toString());
        assertNull(backend.sent("POST /v1/auth/register"));

        List<CheckBox> boxes = new ArrayList<>();
        collect(form.getWindow().getDecorView(), CheckBox.class, boxes);
        boxes.get(0).performClick();
        click(form, "DAFTAR");
        waitFor(() -> main.sessionReady);

        JSONObject user = backend.stub.userByName("dewi");
        assertEquals("1275", user.getString("regencyCode"));
        assertEquals("Sumatera Utara", user.getString("provinceName"));
        assertEquals("Petisah", user.getString("location"));
        assertEquals(user.getString("id"), backend.stub.accessTokens.get(main.accessToken));
        assertTrue(main.sessionReady);
    }

    static List<EditText> fields(Dialog dialog) {
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        return fields;
    }
}
