/*
 * Sets the activity_about layout as its content when created; it keeps no state and defines no
 * other behaviour.
 */
package com.zenrozo.wificctv;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by the home screen's about button: the app's name and what it does.
 */
public class about extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
