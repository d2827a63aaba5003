/*
 * Robolectric tests that drive the sign-up screen through its name and phone fields and its submit
 * button. A valid name with a ten-digit phone makes the screen's web view load an insert.php
 * address carrying both values, then shows a dialog whose positive button stores a balance of 5,
 * opens the store page and closes the screen. Bad input only raises a toast.
 */
package com.aldelio.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own LoginPage
     * that has been created, started and resumed.
     */
    private final LoginPage activity = Robolectric.setupActivity(LoginPage.class);

    /**
     * Both fields are set before the click, so the submit handler reads these values; the click
     * handler runs synchronously inside performClick.
     */
    private void submit(String name, String phone) {
        ((EditText) activity.findViewById(R.id.nametxt)).setText(name);
        ((EditText) activity.findViewById(R.id.phoneText)).setText(phone);
        activity.findViewById(R.id.submit).performClick();
    }

    private String loaded() {
        // Null when the web view was never asked to load anything, which the rejection test relies
        // on.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void signUpSendsNameAndPhoneThenOkSetsBalanceAndOpensStorePage() {
        SharedPreferences score = RuntimeEnvironment.getApplication().getSharedPreferences("score", Context.MODE_PRIVATE);
        // Seeding 40 lets the later check of 5 show that the OK button overwrites the balance
        // rather than adding to it.
        score.edit().putInt("balance", 40).commit();
        submit("Ann Lee", "9876543210");
        // The space in "Ann Lee" shows that the name is URL-encoded as %20 in the query.
        assertTrue(loaded().endsWith("insert.php?name=Ann%20Lee&phone=9876543210"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Scratch Cash", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.rateusdialog), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog stays up after back, so it cannot be cancelled and the only way on is the
        // positive button.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper, such as the dismissal and the
        // activity start, before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, score.getInt("balance", -1));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.aldelio.win"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectsAnEmptyNameAndAPhoneThatIsNotTenDigits() {
        // Each row holds a name, a phone and the expected toast. Letters, a mix ending in '+' and
        // five digits all fail, so the phone needs exactly ten characters and every one must be a
        // digit.
        String[][] cases = {{"", "9876543210", "Please Enter Your Name"},
                {"Ann", "abcdefghij", "Phone number is not valid"},
                {"Ann", "98765abc1+", "Phone number is not valid"},
                {"Ann", "12345", "Phone number is not valid"}};
        // All rows reuse one activity, and each check reads only the newest toast.
        for (String[] rejected : cases) {
            submit(rejected[0], rejected[1]);
            assertEquals(rejected[2], ShadowToast.getTextOfLatestToast());
        }
        // No rejected submission loaded a URL or opened the dialog.
        assertNull(loaded());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
