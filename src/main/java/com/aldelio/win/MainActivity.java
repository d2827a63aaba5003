/*
 * Runs the scratch card screen, which shows a balance kept in the "score" preferences and cycles
 * the card image through steps stored in "myid"/"time" and "six"/"time2". Scratching past the
 * threshold adds a reward to the balance once per creation of the screen. On the first run it
 * seeds those counters and opens LoginPage on top. Sharing through WhatsApp adds 10 per press,
 * with an interstitial on some presses, and the redeem button moves to Redeem. Every balance
 * change is written with commit() to the key the other screens read.
 */
package com.aldelio.win;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.onesignal.OneSignal;

import in.myinnos.androidscratchcard.ScratchCard;

public class MainActivity extends AppCompatActivity {



    Button redeem,share;
    private int myBalance;
    private AdView adView;
    TextView balancetxt;
    private InterstitialAd interstitialAd;
    private ScratchCard mScratchCard;
    private SharedPreferences sharedPreferences;
    private int time = 1;



    /**
     * Backgrounds chosen by showImage: indexes 1 to 4 for steps 10 to 40, and index 0 for step 50
     * and for the countdown state 0.
     */
    Integer[] Frame_id = {
            R.drawable.zero, R.drawable.two,
            R.drawable.three, R.drawable.four,
            R.drawable.five};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        redeem = findViewById(R.id.redeembtn);
        share = findViewById(R.id.sharebtn);
        balancetxt = findViewById(R.id.balancetxt);
        // PREFS_NAME is an instance field declared further down. Field initializers run before
        // onCreate, so it is already set here.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        interstitialAd = new InterstitialAd(this,getResources().getString(
                R.string.interstial));
        interstitialAd.loadAd();

        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();

        // The flag defaults to true, so this block runs only until it is committed as false below.
        if (prefs.getBoolean("my_first_time", true)) {

            sharedPreferences = getSharedPreferences("myid", MODE_PRIVATE);

            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
            // 10 is the first step that showImage recognizes, so the first card uses Frame_id[1].
            prefsEditor.putInt("time", 10);
            prefsEditor.commit();



            SharedPreferences.Editor sEditor = getSharedPreferences("six", MODE_PRIVATE).edit();
            // "time2" goes into "six", where showImage reads it.
            sEditor.putInt("time2", 4);
            sEditor.commit();
            // The flag is cleared before LoginPage starts. onCreate carries on afterwards, so this
            // screen is still built underneath it.
            prefs.edit().putBoolean("my_first_time", false).commit();
            startActivity(new Intent(getApplicationContext(), LoginPage.class));

        }

        SharedPreferences mPrefs2 = getSharedPreferences("score", MODE_PRIVATE);
        // A missing balance reads as 1 everywhere in the app, so a fresh install shows 1 until
        // LoginPage's OK writes 5.
        int prevbalace = mPrefs2.getInt("balance", 1);
        SharedPreferences.Editor prefsEditor2 = mPrefs2.edit();

        balancetxt.setText(getResources().getString(R.string.balance) + String.valueOf(prevbalace));

        mScratchCard = findViewById(R.id.scratchCard);
        // showImage needs mScratchCard from the line above, and it stores the next step, so the
        // value read into storedTime below is one step ahead of the image now shown.
        showImage();

        // showImage leaves "score" untouched, so this shows the same number as the earlier label
        // update.
        int prevbala = mPrefs2.getInt("balance", 1);

        balancetxt.setText(getResources().getString(R.string.balance) + String.valueOf(prevbala));

        prefsEditor2.commit();

        SharedPreferences mPrefs3 = getSharedPreferences ("myid", MODE_PRIVATE);
        // Worked example: on the first run showImage sees 10, shows Frame_id[1] and stores 20, so
        // storedTime is 20 and a scratch adds 20. After step 50 it stores 0, so scratches during
        // the countdown add 0 until the reset to 10.
        final int storedTime = mPrefs3.getInt("time", 1);
        SharedPreferences.Editor prefsEditor3 = mPrefs3.edit();
        prefsEditor3.commit();

        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {

                {
                    // visiblePercent is compared against 0.1, so uncovering just over that
                    // fraction triggers the reward.
                    if (visiblePercent > 0.1) {

                        SharedPreferences mPrefs = getSharedPreferences("score", MODE_PRIVATE);
                        int prevbalance = mPrefs.getInt("balance", 1);
                        SharedPreferences.Editor prefsEditor = mPrefs.edit();
                        // storedTime is fixed once in onCreate, while the balance is read again
                        // here so that shares made before scratching are included.
                        int newBalance = storedTime+prevbalance;


                        balancetxt.setText(getResources().getString(R.string.balance) + String.valueOf(newBalance));
                        prefsEditor.putInt("balance", newBalance);
                        prefsEditor.commit();

                        // Removing the listener limits the reward to one per onCreate; a new card
                        // needs the activity to be created again.
                        mScratchCard.setOnScratchListener(null);
                    }

                }
            }
        });

        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is shown before leaving, and finish() drops this screen. Redeem's back
                // handler starts a new MainActivity, which runs onCreate and showImage again.
                interstitialAd.show();
                startActivity(new Intent(getApplicationContext(), Redeem.class));
                finish();
            }


        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // counter starts at 4, so the first press only raises it to 5. The second press
                // shows the interstitial and resets it to 2, and after that every fourth press
                // (2→3→4→5→ad) shows it.
                if (counter == 5) {
                    interstitialAd.show();
                    counter = 2;

                    String shareBody = getResources().getString(R.string.share) + getPackageName();
                    Intent myIntent = new Intent();
                    myIntent.setAction(Intent.ACTION_SEND);
                    myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    myIntent.setType("text/plain");
                    // The intent is pinned to the WhatsApp package, so it resolves only when that
                    // app is installed. startActivity comes first, so the balance lines after it
                    // run only once it returns.
                    myIntent.setPackage("com.whatsapp");
                    startActivity(myIntent);


                    SharedPreferences mPrefs2 = getSharedPreferences("score", MODE_PRIVATE);
                    int prevbalac = mPrefs2.getInt("balance", 1);
                    SharedPreferences.Editor prefsEditor2 = mPrefs2.edit();

                    // Both branches add the same 10; they differ only in the ad and the counter
                    // handling.
                    prevbalac = prevbalac + 10;

                    balancetxt.setText(getResources().getString(R.string.balance) + String.valueOf(prevbalac));
                    prefsEditor2.putInt("balance", prevbalac);
                    prefsEditor2.commit();
                }else {

                    counter++;

                    String shareBody = getResources().getString(R.string.share) + getPackageName();
                    Intent myIntent = new Intent();
                    myIntent.setAction(Intent.ACTION_SEND);
                    myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    myIntent.setType("text/plain");
                    myIntent.setPackage("com.whatsapp");
                    startActivity(myIntent);


                    SharedPreferences mPrefs2 = getSharedPreferences("score", MODE_PRIVATE);
                    int prevbalac = mPrefs2.getInt("balance", 1);
                    SharedPreferences.Editor prefsEditor2 = mPrefs2.edit();

                    prevbalac = prevbalac + 10;

                    balancetxt.setText(getResources().getString(R.string.balance) + String.valueOf(prevbalac));
                    prefsEditor2.putInt("balance", prevbalac);
                    prefsEditor2.commit();
                }
            }
        });




        // The banner is created and attached after all listeners are set, and onDestroy releases
        // it along with the interstitial.
        adView = new AdView(MainActivity.this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are destroyed before super.onDestroy() runs last.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * The share press counter lives only in this instance, so each new MainActivity starts again
     * at 4.
     */
    int counter = 4;
    /**
     * Name of the preferences file that holds only the first-run flag.
     */
    final String PREFS_NAME = "MyPrefsFile1";

    // Cycles the scratch card image through the stored "time" steps
    public void showImage() {

        // The default 6 matches none of the cases below, so a missing step leaves the card
        // background as it is and writes nothing.
        SharedPreferences mPrefs3 = getSharedPreferences ("myid", MODE_PRIVATE);
        int storedTime = mPrefs3.getInt("time", 6);
        SharedPreferences.Editor prefsEditor3 = mPrefs3.edit();
        prefsEditor3.commit();

        // Steps 10, 20, 30 and 40 each show the next frame and store the step plus 10.
        if (storedTime == 10) {

            mScratchCard.setBackground(ContextCompat.getDrawable(MainActivity.this, Frame_id[1]));

            SharedPreferences.Editor prefsEditor = mPrefs3.edit();
            prefsEditor.putInt("time", storedTime+10);
            prefsEditor.commit();

        } else if (storedTime == 20) {

            mScratchCard.setBackground(ContextCompat.getDrawable(MainActivity.this, Frame_id[2]));

            SharedPreferences.Editor prefsEditor = mPrefs3.edit();
            prefsEditor.putInt("time", storedTime+10);
            prefsEditor.commit();

        } else if (storedTime == 30) {

            mScratchCard.setBackground(ContextCompat.getDrawable(MainActivity.this, Frame_id[3]));

            SharedPreferences.Editor prefsEditor = mPrefs3.edit();
            prefsEditor.putInt("time", storedTime+10);
            prefsEditor.commit();

        } else if (storedTime == 40) {

            mScratchCard.setBackground(ContextCompat.getDrawable(MainActivity.this, Frame_id[4]));

            SharedPreferences.Editor prefsEditor = mPrefs3.edit();
            prefsEditor.putInt("time", storedTime+10);
            prefsEditor.commit();

        } else if (storedTime == 50) {

            mScratchCard.setBackground(ContextCompat.getDrawable(MainActivity.this, Frame_id[0]));

            SharedPreferences.Editor prefsEditor = mPrefs3.edit();
            // 50 - 50 stores 0, which sends the next call into the countdown branch.
            prefsEditor.putInt("time", storedTime - 50);
            prefsEditor.commit();
        } else if (storedTime == 0) {


            // storedTime is 0 here, so this is Frame_id[0], and the write below stores 0 again.
            mScratchCard.setBackground(ContextCompat.getDrawable(MainActivity.this, Frame_id[storedTime]));

            SharedPreferences.Editor prefsEditor = mPrefs3.edit();
            prefsEditor.putInt("time", storedTime);
            prefsEditor.commit();

            SharedPreferences sixpref = getSharedPreferences ("six", MODE_PRIVATE);
            // time2 counts the calls spent at step 0. Values 4, 3 and 2 are each lowered by one,
            // and at 1 the card resets. From a fresh 4, three calls stay at step 0 and the fourth
            // restarts the cycle.
            int countdown = sixpref.getInt("time2", 4);
            SharedPreferences.Editor prefsEditor2 = sixpref.edit();
            prefsEditor2.commit();
            if (countdown==4) {
                SharedPreferences.Editor prefsEditork = sixpref.edit();
                prefsEditork.putInt("time2", countdown-1);
                prefsEditork.commit();
            }else if (countdown==3) {
                SharedPreferences.Editor prefsEditork = sixpref.edit();
                prefsEditork.putInt("time2", countdown-1);
                prefsEditork.commit();
            }else if (countdown==2) {
                SharedPreferences.Editor prefsEditork = sixpref.edit();
                prefsEditork.putInt("time2", countdown-1);
                prefsEditork.commit();
            }else if (countdown==1) {
                SharedPreferences.Editor prefsEditor22 = mPrefs3.edit();
                // Shown only on the reset call, replacing the Frame_id[0] set just above.
                mScratchCard.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.one));

                // Written to "myid" (mPrefs3), not to "six", so the next showImage call starts
                // again at step 10.
                prefsEditor22.putInt("time", 10);
                prefsEditor22.commit();

                SharedPreferences.Editor sixpr = sixpref.edit();

                sixpr.putInt("time2", 4);
                sixpr.commit();
            }
        }
    }

}
