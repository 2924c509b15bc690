package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for Play services' task type; the app's own task (app.async.Task) extends it.
 * addOnSuccessListener(activity, listener) adds a success listener tied to the activity.
 */
public abstract class Task<T> {
    /**
     * Play services' Task has more methods.
     */
    public abstract Task<T> addOnSuccessListener(Activity activity,
                                                 OnSuccessListener<? super T> listener);
}
