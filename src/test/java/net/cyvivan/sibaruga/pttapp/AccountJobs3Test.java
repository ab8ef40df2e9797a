package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import app.ptt.ChannelCallbacks;
import app.ptt.SignInCallback;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs A2, A4 and A8 (jobs.md section 1) from the app's start, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobs3Test {
    @Rule public final StandIn backend = new StandIn();

    /** A2: closing the Google account sheet returns to the welcome dialog, and a new tap signs in. */
    @Test
    public void googleSignInStartsAgainAfterTheAccountSheetIsClosed() throws Exception {
        MainActivity main = backend.open().get();
        click(ShadowDialog.getLatestDialog(), "MASUK DENGAN GOOGLE");
        new ChannelCallbacks(credentialRequest(main)).onError(new GetCredentialCancellationException());
        StandIn.idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue("no welcome dialog after the cancel", welcome.isShowing());

        long sequence = main.lState.sequence;
        click(welcome, "MASUK DENGAN GOOGLE");
        assertEquals(sequence + 1, main.lState.sequence);
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                .setId("budi@example.org").setIdToken(backend.stub.auth.googleIdToken("budi@example.org")).build();
        new ChannelCallbacks(credentialRequest(main)).onResult(new GetCredentialResponse(credential));
        waitFor(() -> main.sessionReady);
        assertEquals(BUDI, backend.stub.accessTokens.get(main.accessToken));
    }

    /** The callback the app hands the Credential Manager for its current request. */
    private static SignInCallback credentialRequest(MainActivity main) {
        SignInCallback request = new SignInCallback();
        request.activityRef = main;
        request.requestId = main.retryCount2;
        request.sequence = main.lState.sequence;
        return request;
    }
}
