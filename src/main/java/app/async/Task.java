/*
 * Implements a one-shot task on top of the Play services Task type. setResult or setException
 * records the outcome under lock and then calls notifyListeners, which drains the queue and hands
 * the task to each listener outside the lock. addOnSuccessListener wraps the callback in a
 * SuccessListenerHolder that posts to the main thread, queues it, and binds it to the activity, so
 * stopping that activity cancels it. It also calls notifyListeners, so a listener added after
 * completion is still served.
 */
package app.async;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A task that completes once, with a result or an exception. Listeners wait in the queue; once
 * the task is complete, notifyListeners() hands the outcome to each of them, and each hands it on
 * through its executor.
 */
public final class Task<T> extends com.google.android.gms.tasks.Task<T> {
    /**
     * Every notifyListeners call drains this queue, and next() removes each listener it returns.
     * Concurrent drains from setResult and addOnSuccessListener therefore never deliver the same
     * listener twice.
     */
    public final Queue queue = new Queue();
    /**
     * Guards complete, result and exception together, so isSuccessful never sees complete set
     * without the exception that came with it.
     */
    public final Object lock = new Object();
    public boolean complete = false;
    public T result;
    public Exception exception;

    /** A waiting listener: deliver hands it the completed task, cancel drops its callback. */
    public interface Listener {
        void deliver(Task<?> task);

        void cancel();
    }

    /** The listeners that wait for the outcome; each is handed it once. */
    public static final class Queue {
        public final ArrayDeque<Listener> waiting = new ArrayDeque<>();

        public void add(Listener listener) {
            synchronized (waiting) {
                waiting.add(listener);
            }
        }

        public Listener next() {
            synchronized (waiting) {
                return waiting.poll();
            }
        }
    }

    /** Ties listeners to an activity: when it stops, they are cancelled. */
    public static final class LifecycleBinding implements Application.ActivityLifecycleCallbacks {
        public final Activity activity;
        public final List<Listener> listeners = new ArrayList<>();

        public LifecycleBinding(Activity activity) {
            this.activity = activity;
        }

        /**
         * Each call registers a new binding with the application, so every listener added through
         * addOnSuccessListener gets its own binding.
         */
        public static LifecycleBinding bind(Activity activity) {
            LifecycleBinding binding = new LifecycleBinding(activity);
            activity.getApplication().registerActivityLifecycleCallbacks(binding);
            return binding;
        }

        public void add(Listener listener) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }

        @Override
        public void onActivityStopped(Activity stopped) {
            // The activity is matched by identity, so stops of other activities are ignored and
            // the binding stays registered.
            if (stopped == activity) {
                // Unregistering first means this binding runs its cancels at most once.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                synchronized (listeners) {
                    for (Listener listener : listeners) {
                        listener.cancel();
                    }
                    listeners.clear();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle state) {}

        @Override
        public void onActivityStarted(Activity a) {}

        @Override
        public void onActivityResumed(Activity a) {}

        @Override
        public void onActivityPaused(Activity a) {}

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle state) {}

        @Override
        public void onActivityDestroyed(Activity a) {}
    }

    public void setResult(T value) {
        synchronized (lock) {
            result = value;
            complete = true;
        }
        // notifyListeners runs after the lock is released, so other threads reading the outcome
        // are not held up while listeners are handed the task.
        notifyListeners();
    }

    public void setException(Exception failure) {
        synchronized (lock) {
            exception = failure;
            complete = true;
        }
        notifyListeners();
    }

    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            // Returns false while the task is incomplete. A completed task with a null result
            // still counts as successful.
            return complete && exception == null;
        }
    }

    /** Adds a success listener, run on the main thread and dropped when the activity stops. */
    @Override
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        SuccessListenerHolder<T> holder = new SuccessListenerHolder<>(TaskExecutors.MAIN_THREAD, listener);
        // The holder is queued before notifyListeners runs. If the task is already complete, or
        // completes in between, one of the two notify calls still drains the holder.
        queue.add(holder);
        LifecycleBinding.bind(activity).add(holder);
        notifyListeners();
        return this;
    }

    /** Once the task is complete, hands it to every waiting listener. */
    public void notifyListeners() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        // Loops until next() returns null, so a listener queued while this loop runs is picked up
        // here as well.
        for (Listener listener = queue.next(); listener != null; listener = queue.next()) {
            listener.deliver(this);
        }
    }
}
