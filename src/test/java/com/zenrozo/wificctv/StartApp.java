/*
 * Builds the home screen the way the app starts and prints it as text: the screen's class name,
 * each visible view that has text, each image button's resource name, and the latest dialog if one
 * is showing. print walks the view tree depth first and skips a hidden view together with all its
 * children.
 */
package com.zenrozo.wificctv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: Robolectric creates MainActivity, lets its 900 ms timer run, starts
 * the screen it asks for and prints what that screen shows. Not part of the test run; the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        android.app.Activity screen = Host.openHome().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        android.app.Dialog dialog = Host.dialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so they print with their label; a TextView with empty text prints
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageButton) {
            // getResourceEntryName throws if the button has no id.
            System.out.println("  ImageButton: " + view.getResources().getResourceEntryName(view.getId()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
