/*
 * An activity with no layout that clears the consent library's stored consent information, shows a
 * confirming toast and finishes immediately.
 */
package com.obsarex.butterflieslite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.google.ads.consent.ConsentInformation;

public class Reset extends Activity{



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        resetConsent();

        finish();



    }


    private void resetConsent() {

               // Code to reset consent.
               ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
               consentInformation.reset();

        Toast.makeText(Reset.this, "Your Privacy consent has been reset (EU and UK users only)", Toast.LENGTH_SHORT).show();

    }



}
