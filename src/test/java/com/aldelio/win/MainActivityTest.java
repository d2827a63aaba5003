/*
 * Robolectric tests of the main scratch-card screen, steered through its shared preferences:
 * "score"/"balance" feeds the balance label, "myid"/"time" picks the card face, "six"/"time2" is a
 * countdown, and "MyPrefsFile1"/"my_first_time" marks the first launch. Each test either launches
 * with empty preferences or seeds them through relaunch. It then acts through clicks, direct
 * showImage calls or synthetic touches on the ScratchCard, and reads back the preferences, the
 * label and the card's background resource.
 */
package com.aldelio.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import in.myinnos.androidscratchcard.ScratchCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The activities run in this same application, so they read and write the preferences that
     * this context opens.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private MainActivity launch() throws Exception {
        // The screen that the manifest names as the launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException unless the manifest's launcher is MainActivity or a
        // subclass of it, so launching also checks which screen is the launcher.
        Class<? extends MainActivity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        // Starting it with the launcher intent makes the activity see the same intent that a
        // home-screen tap would deliver.
        return Robolectric.buildActivity(screen, launcher).setup().get();
    }

    // A returning user: the first-launch block has run and the balance and card step are stored.
    private MainActivity relaunch(int balance, int time) throws Exception {
        // commit writes synchronously, so all three values are in place before launch creates the
        // activity.
        prefs("MyPrefsFile1").edit().putBoolean("my_first_time", false).commit();
        prefs("score").edit().putInt("balance", balance).commit();
        prefs("myid").edit().putInt("time", time).commit();
        return launch();
    }

    private static void touch(ScratchCard card, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are view pixels; ScratchCard maps them onto its 20 by 20 grid using its
        // width and height.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private String label(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.balancetxt)).getText().toString();
    }

    private int face(MainActivity activity) {
        // The id of the resource the card's background drawable was inflated from, compared with
        // R.drawable ids.
        return shadowOf(activity.findViewById(R.id.scratchCard).getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstLaunchSeedsCardAndOpensSignUpLaterLaunchShowsStoredBalance() throws Exception {
        MainActivity first = launch();
        // With no stored balance the label ends in 1. The face two and the time of 20 match what a
        // single showImage step from time 10 gives in the next test.
        assertEquals(context.getString(R.string.balance) + 1, label(first));
        assertEquals(R.drawable.two, face(first));
        assertEquals(20, prefs("myid").getInt("time", 0));
        assertEquals(4, prefs("six").getInt("time2", 0));
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.banner_container)).getChildCount());
        // Only the first launch opens the sign-up screen; the assertion at the end of this test
        // checks that a later launch does not.
        assertEquals(LoginPage.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        prefs("score").edit().putInt("balance", 25).commit();
        MainActivity later = launch();
        assertEquals(context.getString(R.string.balance) + 25, label(later));
        // The first launch left time at 20, and 20 maps to face three, as the 20 row of the table
        // below shows.
        assertEquals(R.drawable.three, face(later));
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void showImageStepsThroughTheFacesThenCountsDown() throws Exception {
        MainActivity activity = relaunch(1, 10);
        // Each row is the stored time before the call, the face shown and the time stored after.
        // Times 10 to 40 advance by 10; 50 shows face zero and resets the time to 0.
        int[][] steps = {{10, R.drawable.two, 20}, {20, R.drawable.three, 30}, {30, R.drawable.four, 40},
                {40, R.drawable.five, 50}, {50, R.drawable.zero, 0}};
        for (int[] step : steps) {
            prefs("myid").edit().putInt("time", step[0]).commit();
            activity.showImage();
            assertEquals(step[1], face(activity));
            assertEquals(step[2], prefs("myid").getInt("time", -1));
        }
        // While the time is 0, each call keeps face zero and lowers the countdown in "six" by one,
        // from 4 to 3, 2 and 1.
        for (int left = 4; left > 1; left--) {
            activity.showImage();
            assertEquals(R.drawable.zero, face(activity));
            assertEquals(0, prefs("myid").getInt("time", -1));
            assertEquals(left - 1, prefs("six").getInt("time2", -1));
        }
        // With the countdown at 1, the next call shows face one, stores time 10 and restores the
        // countdown to 4, so the cycle restarts at the first row.
        activity.showImage();
        assertEquals(R.drawable.one, face(activity));
        assertEquals(10, prefs("myid").getInt("time", -1));
        assertEquals(4, prefs("six").getInt("time2", -1));
    }

    @Test
    public void scratchingMoreThanATenthAddsTheAdvancedStepOncePerVisit() throws Exception {
        MainActivity activity = relaunch(5, 20);
        ScratchCard card = activity.findViewById(R.id.scratchCard);
        // The tap uses this value for both x and y. It uncovers only the cells within 2.5 cells of
        // one point, about 20 of the 400, which is under a tenth, so the balance stays at 5.
        float middle = card.getHeight() / 2f;

        touch(card, MotionEvent.ACTION_DOWN, middle, middle);
        touch(card, MotionEvent.ACTION_UP, middle, middle);
        assertEquals(5, prefs("score").getInt("balance", -1));

        // Each swipe runs along the middle row from edge to edge and uncovers a band about five
        // cells tall, roughly a quarter of the card. The first swipe takes the balance from 5 to
        // 35, adding 30, the step that follows the seeded time of 20. The second swipe must leave
        // it at 35.
        for (int swipe = 0; swipe < 2; swipe++) {
            touch(card, MotionEvent.ACTION_DOWN, 1, middle);
            touch(card, MotionEvent.ACTION_MOVE, card.getWidth() - 1, middle);
            touch(card, MotionEvent.ACTION_UP, card.getWidth() - 1, middle);
            assertEquals(35, prefs("score").getInt("balance", -1));
            assertEquals(activity.getString(R.string.balance) + 35, label(activity));
        }
    }

    @Test
    public void eachShareSendsToWhatsAppAndAddsTen() throws Exception {
        MainActivity activity = relaunch(1, 10);
        for (int tap = 1; tap <= 2; tap++) {
            activity.findViewById(R.id.sharebtn).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("text/plain", sent.getType());
            assertEquals("com.whatsapp", sent.getPackage());
            assertEquals(activity.getString(R.string.share) + "com.aldelio.win", sent.getStringExtra(Intent.EXTRA_TEXT));
            // Each tap adds 10 to the seeded 1, so the balance reads 11 and then 21.
            assertEquals(1 + 10 * tap, prefs("score").getInt("balance", -1));
        }
        assertEquals(activity.getString(R.string.balance) + 21, label(activity));
    }

    @Test
    public void redeemButtonOpensRedeemAndClosesTheMainScreen() throws Exception {
        MainActivity activity = relaunch(1, 10);
        activity.findViewById(R.id.redeembtn).performClick();
        assertEquals(Redeem.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The main screen finishes itself as it opens Redeem.
        assertTrue(activity.isFinishing());
    }
}
