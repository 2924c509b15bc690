package app.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors for task listeners: a runs each on the main thread.
 */
public final class f {
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
