/*
 * Shows a rate-the-app screen and records the user's answer in the "rateing" preferences. Rating
 * or declining stores 2 under "clicked", "later" stores 0 under "counting", and leaving without
 * pressing any button stores -1 under "counting". The responded field tells onDestroy whether a
 * button already recorded an answer.
 */
package com.zenrozo.wificctv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

public class rating extends Activity {

    //EditPref
    public SharedPreferences.Editor countEditor;
    public SharedPreferences.Editor clickEditor;
    public SharedPreferences prefs;

    /**
     * 0 until any button is pressed, then 1; onDestroy reads it to tell a button press from
     * closing the screen another way.
     */
    public int responded=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        Button ratenow=findViewById(R.id.ratenow);
        Button later=findViewById(R.id.later);
        Button nothx=findViewById(R.id.nothx);
        ImageButton fstars=findViewById(R.id.fstars);
        prefs=getSharedPreferences("rateing",MODE_PRIVATE);
        // Shared by the star image and the rate-now button, so both record the answer and open the
        // store page.
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responded=1;
                clickEditor=prefs.edit();
                clickEditor.putInt("clicked",2);
                clickEditor.apply();
                try {
                    Intent marketintent=new Intent(Intent.ACTION_VIEW);
                    // The market scheme is handled by the store app; without one, startActivity
                    // throws and a toast is shown instead, and the screen closes in both cases.
                    marketintent.setData(Uri.parse("market://details?id=com.example.wificctv"));
                    startActivity(marketintent);
                }catch (ActivityNotFoundException e) {
                    Toast.makeText(rating.this, getString(R.string.ratinply), Toast.LENGTH_LONG).show();
                }
                finish();




            }
        };


        fstars.setOnClickListener(clickListener);
        ratenow.setOnClickListener(clickListener);


        //Later button

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responded=1;
                countEditor=prefs.edit();
                // Zero is written as the new value; this class does not read it back.
                countEditor.putInt("counting", 0);
                countEditor.apply();


                finish();
            }
        });


        //Never
        nothx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responded=1;
                clickEditor=prefs.edit();
                clickEditor.putInt("clicked", 2);
                clickEditor.apply();
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {



        // Still 0 when the screen is closed by back or by the system, so -1 is stored only when no
        // button was pressed.
        if(responded==0){
            //did not respond

            countEditor=prefs.edit();

            //Set counter to -1
            countEditor.putInt("counting", -1);
            countEditor.apply();

        }
        finish();
        super.onDestroy();
    }
}
