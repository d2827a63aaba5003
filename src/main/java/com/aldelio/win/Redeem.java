/*
 * Shows the stored balance and four payout cards, and each card opens a dialog that cannot be
 * dismissed and has only a SHARE button. SHARE sends the share text to WhatsApp, adds 10 to the
 * "score"/"balance" entry used by MainActivity and LoginPage, updates the label, closes the dialog
 * and shows an interstitial. Two banners load in separate containers. Back shows the interstitial
 * before starting a new MainActivity. The four cards differ only in their dialog title and message
 * string.
 */
package com.aldelio.win;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class Redeem extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each card is wired to this activity's onClick, which tells the cards apart by view id.
     */
    CardView paytm,phonepe,bank,paypal;
    TextView balancetxt;
    private AdView adView;
    private AdView adView2;
    /**
     * A single interstitial serves the back handler and every SHARE button; it is loaded once, in
     * onCreate.
     */
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        paytm = findViewById(R.id.paytmcard);
        paypal = findViewById(R.id.paypalcard);
        bank = findViewById(R.id.bankcard);
        phonepe = findViewById(R.id.phonepecard);
        balancetxt = findViewById(R.id.redeemtextbalance);
        interstitialAd = new InterstitialAd(this,getResources().getString(
                R.string.interstial));
        interstitialAd.loadAd();

        // Registering this activity for all four cards sends every tap to the one switch in
        // onClick.
        paytm.setOnClickListener(this);
        paypal.setOnClickListener(this);
        bank.setOnClickListener(this);
        phonepe.setOnClickListener(this);

        SharedPreferences mPrefs2 = getSharedPreferences("score", MODE_PRIVATE);
        // Uses the same key and default as MainActivity, so a missing balance reads as 1.
        int prevbala = mPrefs2.getInt("balance", 1);
        SharedPreferences.Editor prefsEditor2 = mPrefs2.edit();

        balancetxt.setText(getResources().getString(R.string.balance) + String.valueOf(prevbala));


        prefsEditor2.commit();

        adView = new AdView(Redeem.this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.redeembanner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();


        // The second banner uses the same unit string but is a separate AdView, because a view can
        // be added to only one parent container.
        adView2 = new AdView(Redeem.this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer2 = findViewById(R.id.redeembanner_container2);

        // Add the ad view to your activity layout
        adContainer2.addView(adView2);

        // Request an ad
        adView2.loadAd();
    }


    @Override
    protected void onDestroy() {
        // All three ad objects created in onCreate are destroyed before super.onDestroy().
        adView.destroy();
        adView2.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back doesn't just pop this screen: it starts a new MainActivity, whose onCreate runs
        // again and advances the card step, and then finishes this one.
        interstitialAd.show();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }


    @Override
    public void onClick(View view) {

        // Switching on view ids needs R.id values to be constants. A tap on any other view matches
        // no case and does nothing.
        switch (view.getId()) {
            case R.id.paytmcard:
                // Each dialog's message joins a payout-specific string to R.string.shareredeem
                // with " OR " between them.
                AlertDialog dialog1 = new AlertDialog.Builder(this,  R.style.NightDialogTheme)
                        .setTitle("Paytm")
                        .setMessage(getResources().getString(R.string.paytmdialog) + " OR " + getResources().getString(R.string.shareredeem))
                        .setPositiveButton("SHARE", new DialogInterface.OnClickListener() {
                            // The balance is read from preferences rather than from the label, so
                            // it includes changes made elsewhere; for example, a stored 25 becomes
                            // 35.
                            public void onClick(DialogInterface dialog, int which) {


                                String shareBody = getResources().getString(R.string.share) + getPackageName();
                                Intent myIntent = new Intent();
                                myIntent.setAction(Intent.ACTION_SEND);
                                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                myIntent.setType("text/plain");
                                myIntent.setPackage("com.whatsapp");
                                // startActivity runs before the balance update, so the 10 is added
                                // only after the share intent has been launched.
                                startActivity(myIntent);


                                SharedPreferences mPrefs2 = getSharedPreferences("score", MODE_PRIVATE);
                                int prevbala = mPrefs2.getInt("balance", 1);
                                SharedPreferences.Editor prefsEditor2 = mPrefs2.edit();

                                prevbala = prevbala + 10;

                                balancetxt.setText(getResources().getString(R.string.balance) + String.valueOf(prevbala));
                                prefsEditor2.putInt("balance", prevbala);
                                // commit() writes synchronously, so MainActivity reads the new
                                // value when it is created again.
                                prefsEditor2.commit();

                                // The dialog is cancelled first, then the interstitial is shown
                                // over this screen.
                                dialog.cancel();
                                interstitialAd.show();

                            }
                        })

                        .create();
                // Non-cancelable: back and outside taps are ignored, so SHARE is the only way to
                // close it.
                dialog1.setCancelable(false);
                dialog1.show();


                break;
            case R.id.phonepecard:
                // Same flow as the Paytm case with its own title and message; SHARE is again the
                // only button.
                AlertDialog dialog2 = new AlertDialog.Builder(this,  R.style.NightDialogTheme)
                        .setTitle("PhonePay")
                        .setMessage(getResources().getString(R.string.phonepaydialog) + " OR " + getResources().getString(R.string.shareredeem))
                        .setPositiveButton("SHARE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                String shareBody = getResources().getString(R.string.share) + getPackageName();
                                Intent myIntent = new Intent();
                                myIntent.setAction(Intent.ACTION_SEND);
                                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                myIntent.setType("text/plain");
                                myIntent.setPackage("com.whatsapp");
                                startActivity(myIntent);


                                SharedPreferences mPrefs2 = getSharedPreferences("score", MODE_PRIVATE);
                                int prevbala = mPrefs2.getInt("balance", 1);
                                SharedPreferences.Editor prefsEditor2 = mPrefs2.edit();

                                // Adds 10 per SHARE press, so reopening the dialog and pressing
                                // again adds another 10 each time.
                                prevbala = prevbala + 10;

                                balancetxt.setText(getResources().getString(R.string.balance) + String.valueOf(prevbala));
                                prefsEditor2.putInt("balance", prevbala);
                                prefsEditor2.commit();

                                dialog.cancel();
                                interstitialAd.show();


                            }
                        })

                        .create();
                dialog2.setCancelable(false);
                dialog2.show();
                break;
            case R.id.paypalcard:

                // PayPal dialog with the same SHARE flow: WhatsApp share, +10, dismiss, then the
                // interstitial.
                AlertDialog dialog3 = new AlertDialog.Builder(this,  R.style.NightDialogTheme)
                        .setTitle("PayPal")
                        .setMessage(getResources().getString(R.string.paypaldialog) + " OR " + getResources().getString(R.string.shareredeem))
                        .setPositiveButton("SHARE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                String shareBody = getResources().getString(R.string.share) + getPackageName();
                                Intent myIntent = new Intent();
                                myIntent.setAction(Intent.ACTION_SEND);
                                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                myIntent.setType("text/plain");
                                myIntent.setPackage("com.whatsapp");
                                startActivity(myIntent);


                                SharedPreferences mPrefs2 = getSharedPreferences("score", MODE_PRIVATE);
                                int prevbala = mPrefs2.getInt("balance", 1);
                                SharedPreferences.Editor prefsEditor2 = mPrefs2.edit();

                                // For example, a missing balance reads as 1 and is stored as 11.
                                prevbala = prevbala + 10;

                                balancetxt.setText(getResources().getString(R.string.balance) + String.valueOf(prevbala));
                                prefsEditor2.putInt("balance", prevbala);
                                prefsEditor2.commit();

                                dialog.cancel();
                                interstitialAd.show();


                            }
                        })

                        .create();
                dialog3.setCancelable(false);
                dialog3.show();
                break;
            case R.id.bankcard:

                // Bank dialog, the last of the four; its handling matches the others apart from
                // title and message.
                AlertDialog dialog4 = new AlertDialog.Builder(this,  R.style.NightDialogTheme)
                        .setTitle("Bank")
                        .setMessage(getResources().getString(R.string.bankdialog) + " OR " + getResources().getString(R.string.shareredeem))
                        .setPositiveButton("SHARE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                String shareBody = getResources().getString(R.string.share) + getPackageName();
                                Intent myIntent = new Intent();
                                myIntent.setAction(Intent.ACTION_SEND);
                                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                myIntent.setType("text/plain");
                                myIntent.setPackage("com.whatsapp");
                                startActivity(myIntent);


                                SharedPreferences mPrefs2 = getSharedPreferences("score", MODE_PRIVATE);
                                int prevbala = mPrefs2.getInt("balance", 1);
                                SharedPreferences.Editor prefsEditor2 = mPrefs2.edit();

                                // Same +10 as the other three cards and MainActivity's share
                                // button, so every share reward is equal.
                                prevbala = prevbala + 10;

                                balancetxt.setText(getResources().getString(R.string.balance) + String.valueOf(prevbala));
                                prefsEditor2.putInt("balance", prevbala);
                                prefsEditor2.commit();

                                dialog.cancel();
                                interstitialAd.show();


                            }
                        })

                        .create();
                dialog4.setCancelable(false);
                // Shown at once; the break below stops the switch after this case.
                dialog4.show();
                break;
        }
    }
}
