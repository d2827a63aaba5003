/*
 * Robolectric tests of the redeem screen, which shows the same "score"/"balance" preference as the
 * main screen. They check the balance label and the two banner containers. They check that each of
 * the four payout cards opens a dialog that cannot be cancelled and whose positive button sends
 * the share text to WhatsApp and adds 10. They also check that back opens a new main screen.
 */
package com.aldelio.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    /**
     * Created for each test instance from the Robolectric application, which is the context the
     * Redeem activities use as well.
     */
    private final SharedPreferences score =
            RuntimeEnvironment.getApplication().getSharedPreferences("score", Context.MODE_PRIVATE);

    private static String label(Redeem activity) {
        return ((TextView) activity.findViewById(R.id.redeemtextbalance)).getText().toString();
    }

    @Test
    public void showsStoredBalanceAndTwoBanners() {
        Redeem fresh = Robolectric.setupActivity(Redeem.class);
        // With nothing stored, the label shows 1, the same default the main screen shows.
        assertEquals(fresh.getString(R.string.balance) + 1, label(fresh));

        score.edit().putInt("balance", 25).commit();
        Redeem activity = Robolectric.setupActivity(Redeem.class);
        assertEquals(activity.getString(R.string.balance) + 25, label(activity));
        // Each banner container holds exactly one child view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.redeembanner_container)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.redeembanner_container2)).getChildCount());
    }

    @Test
    public void eachCardsDialogSharesAndAddsTen() {
        score.edit().putInt("balance", 25).commit();
        Redeem activity = Robolectric.setupActivity(Redeem.class);
        // These arrays run in parallel: the same index gives the card's view id, the expected
        // dialog title and the expected message resource.
        int[] cards = {R.id.paytmcard, R.id.phonepecard, R.id.paypalcard, R.id.bankcard};
        String[] titles = {"Paytm", "PhonePay", "PayPal", "Bank"};
        int[] messages = {R.string.paytmdialog, R.string.phonepaydialog, R.string.paypaldialog, R.string.bankdialog};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(titles[i], ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            // The message joins the card's own text and the share offer with " OR ".
            assertEquals(activity.getString(messages[i]) + " OR " + activity.getString(R.string.shareredeem),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Back leaves the dialog showing, so the positive button is the only way to close it.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work the click posted, such as the share start and the dismissal, before
            // the checks.
            shadowOf(Looper.getMainLooper()).idle();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("text/plain", sent.getType());
            assertEquals("com.whatsapp", sent.getPackage());
            assertEquals(activity.getString(R.string.share) + "com.aldelio.win", sent.getStringExtra(Intent.EXTRA_TEXT));
            // All four cards use one activity, so the credits add up: 35 after Paytm, 45, 55, then
            // 65 after Bank. The label is updated in place each time.
            int balance = 25 + 10 * (i + 1);
            assertEquals(balance, score.getInt("balance", -1));
            assertEquals(activity.getString(R.string.balance) + balance, label(activity));
            // Confirming closes the dialog, so the next card's click produces a fresh latest
            // dialog.
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void backOpensANewMainScreenAndClosesRedeem() {
        Redeem activity = Robolectric.setupActivity(Redeem.class);
        activity.onBackPressed();
        // Back starts a new MainActivity rather than just returning, and Redeem finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
