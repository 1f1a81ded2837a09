/*
 * Tests SocialAccountClient with a callback that writes each report into calls as text: the kind,
 * then the account JSON and the error JSON, each empty when absent. Sign-in starts
 * SocialAccountActivity, whose sign-in screen is answered through Robolectric. The activity must
 * finish once it hands the result on.
 */
package com.miletro.android.googleaccount;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.miletro.hovmobile.AppEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialAccountClientTest {
    private final List<String> calls = new ArrayList<>();
    private final Activity activity = Robolectric.setupActivity(AppEntry.class);
    private final SocialAccountClient client = new SocialAccountClient(activity, new SocialAccountCallback() {
        @Override
        public void statusRequestComplete(String accountJson, String errorJson) {
            calls.add("status " + accountJson + " " + errorJson);
        }

        @Override
        public void signInComplete(String accountJson, String errorJson) {
            calls.add("signIn " + accountJson + " " + errorJson);
        }

        @Override
        public void signOutComplete(String errorJson) {
            calls.add("signOut " + errorJson);
        }
    });

    /** Android starts SocialAccountActivity, and the sign-in screen that it opens answers. */
    private void signInScreenAnswers(int resultCode, Intent data) {
        // The client's launch of SocialAccountActivity is taken from the application's started
        // activities, and the activity is built from that very intent.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        SocialAccountActivity signInActivity = Robolectric.buildActivity(SocialAccountActivity.class, started).setup().get();
        // Answers the request for a result that the activity itself started, as the sign-in screen
        // would.
        shadowOf(signInActivity).receiveResult(shadowOf(signInActivity).getNextStartedActivityForResult().intent, resultCode, data);
        assertTrue(signInActivity.isFinishing());
    }

    private void signIn(String email) {
        client.signIn();
        signInScreenAnswers(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_EMAIL, email));
    }

    @Test
    public void requestStatusSignsInSilentlyOnlyWhenSignedIn() {
        client.init("client-7");
        client.requestStatus();
        signIn("ann.lee@example.com");
        // Drops the reports of the first status request and of the sign-in, so only the next
        // status counts.
        calls.clear();

        client.requestStatus();
        // Once signed in, the status comes later, on the main looper; it ends with a space because
        // the error part is empty.
        shadowOf(getMainLooper()).idle();

        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("status {") && calls.get(0).endsWith("} "));
    }

    @Test
    public void signInReportsThePickedAccountOrTheError() throws Exception {
        client.init("client-7");
        signIn("ann.lee@example.com");
        JSONObject account = new JSONObject(calls.get(0).substring("signIn ".length()).trim());
        assertEquals("ann.lee@example.com", account.getString("email"));
        assertEquals("Ann", account.getString("givenName"));
        assertEquals("Lee", account.getString("familyName"));
        assertEquals("Ann Lee", account.getString("displayName"));
        assertEquals("", account.getString("photoUrl"));
        // The token joins the client id given to init and the email.
        assertEquals("client-7:ann.lee@example.com", account.getString("idToken"));
        assertTrue(account.has("id"));

        client.signIn();
        signInScreenAnswers(Activity.RESULT_CANCELED, null);
        // A cancelled screen gives an empty account, hence the two spaces, and status code -100.
        assertTrue(calls.get(1).startsWith("signIn  {\"statusCode\":-100"));
    }

    @Test
    public void aSignInInProgressFailureIsRetriedOnce() {
        client.init("client-7");
        client.signIn();
        signInScreenAnswers(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, 12502));
        // The first 12502 is not reported: the client starts the screen again, and the next answer
        // goes to that new screen.
        assertTrue(calls.isEmpty());

        signInScreenAnswers(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, 12502));
        assertTrue(calls.get(0).startsWith("signIn  {\"statusCode\":12502"));
    }

    @Test
    public void signOutWhenSignedInAndWhenNot() throws Exception {
        client.init("client-7");
        client.signOut();
        JSONObject error = new JSONObject(calls.get(0).substring("signOut ".length()));
        assertEquals(-2, error.getInt("statusCode"));
        assertEquals("Nothing to do, not signed in.", error.getString("message"));

        signIn("ann.lee@example.com");
        client.signOut();
        shadowOf(getMainLooper()).idle();
        // calls[1] is the sign-in; this sign-out, after the looper runs, has an empty error.
        assertEquals("signOut ", calls.get(2));
        client.requestStatus();
        // After sign-out the status has both parts empty and comes at once, without idling the
        // looper.
        assertEquals("status  ", calls.get(3));
    }

    @Test
    public void setLogLevelTakesOnlyTheLevelsUnityKnows() {
        client.setLogLevel(2);
        client.setLogLevel(9);
        client.init("client-7");

        // Level 2 is Unity's Warning, so the rejected level 9 is the only line under the tag and
        // messages below warnings stay out.
        assertEquals("Wrong log level 9", ShadowLog.getLogsForTag("SocialAccountClient").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("SocialAccountClient").size());
        // Level 3, Unity's Log, puts debug back, since Logger's level is shared by every logger
        // and would carry into later tests.
        client.setLogLevel(3);
    }
}
