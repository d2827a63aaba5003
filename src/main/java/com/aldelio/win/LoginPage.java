/*
 * Collects a name and a ten-digit phone number and sends them as query parameters to a remote
 * script by loading a URL in the embedded WebView. It then shows a dialog whose OK button
 * overwrites the stored "balance" in the "score" preferences with 5, opens this package's Play
 * Store page and closes the screen. MainActivity and Redeem read and update that same
 * "score"/"balance" entry.
 */
package com.aldelio.win;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

public class LoginPage extends AppCompatActivity {

    EditText phone,name;
    Button submit;
    AlertDialog.Builder builder;
    WebView webView;
    /**
     * Set to 5 only in the OK handler, just before it is written to preferences; nothing else here
     * reads it.
     */
    private int myBalance;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        phone = findViewById(R.id.phoneText);
        name = findViewById(R.id.nametxt);
        webView = findViewById(R.id.webview);

        submit = findViewById(R.id.submit);
        builder = new AlertDialog.Builder(getApplicationContext());




        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty name is rejected, so a name made of spaces passes. The phone check
                // runs only when a name is present, so an empty form shows just the name message.
                if (name.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                }else if (isValidPhone(phone.getText().toString())) {

                        // Both fields are read again after validation, so the URL below carries
                        // the values that passed the checks.
                        final String phonetxt = phone.getText().toString();
                        final String nametxt = name.getText().toString();

                       // JavaScript is switched on before loadUrl so scripts in the returned page
                       // can run. The load is asynchronous, so the dialog below appears without
                       // waiting for the response, whether or not it succeeds.
                       webView.getSettings().setJavaScriptEnabled(true);

                        // Encode the user input so it cannot alter the query string
                        webView.loadUrl("https://scratch-api.example/apis/insert.php?name=" + Uri.encode(nametxt) + "&phone=" + Uri.encode(phonetxt));

                            // setCancelable(false) further down means back and outside taps don't
                            // close this dialog, so OK is its only way out.
                            AlertDialog dialog = new AlertDialog.Builder(LoginPage.this, R.style.NightDialogTheme)
                                    .setTitle("Scratch Cash")
                                    .setMessage(getResources().getString(R.string.rateusdialog))

                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Writes a fixed 5 in place of any earlier balance
                                            // rather than adding to it. commit() writes
                                            // synchronously, before the Play Store opens.
                                            SharedPreferences mPrefs = getSharedPreferences("score", MODE_PRIVATE);
                                            SharedPreferences.Editor prefsEditor = mPrefs.edit();
                                            myBalance = 5;
                                            prefsEditor.putInt("balance", myBalance);
                                            prefsEditor.commit();

                                            Intent i = new Intent (Intent.ACTION_VIEW);
                                            // getPackageName() makes the link point at this app's
                                            // own store listing.
                                            i.setData (Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                            startActivity(i);

                                            dialog.cancel();
                                            // finish() removes this screen, so leaving the store
                                            // doesn't bring back the login form.
                                            finish();


                                        }
                                    })

                                    .create();
                            dialog.setCancelable(false);
                            dialog.show();

                    }
                else {
                    Toast.makeText(getApplicationContext(), "Phone number is not valid", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }






    //Check for a valid phone number
    private boolean isValidPhone(String phoneNo) {

        // Input with anything but digits is rejected here; the rest goes on to the length test.
        if(!Pattern.matches("[0-9]+", phoneNo)) {
            // Pattern.matches must match the whole string, and the + makes the empty string fail
            // here too.
            return false;
        }
        else
        if(phoneNo.length() < 10 || phoneNo.length() > 10) {
            // Once only digits remain, exactly ten are required: "012345678" (9 digits) and
            // "01234567890" (11 digits) both fail.
            return false;
        }
        return true;
    }

}
