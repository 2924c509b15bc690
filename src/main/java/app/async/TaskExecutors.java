/*
 * Posts each command to the main looper through a new Handler, so it runs later on the main
 * thread, even when called from it.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors for task listeners: MAIN_THREAD runs each on the main thread.
 */
public final class TaskExecutors {
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);
}
