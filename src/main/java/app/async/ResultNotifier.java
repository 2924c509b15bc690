/*
 * Runnable that passes a task's result to the holder's success listener, and skips the call when
 * no listener is set.
 */
package app.async;

public final class ResultNotifier implements Runnable {
    public final SuccessListenerHolder holder;
    public final Task source;

    public ResultNotifier(SuccessListenerHolder holder,
                          Task source) { this.holder = holder; this.source = source; }

    @Override
    public final void run() {
        // The null check and the callback both run under the holder's monitor.
        synchronized (holder.monitor) {
            if (holder.listener != null) {
                holder.listener.onSuccess(source.getResult());
            }
        }
    }
}
