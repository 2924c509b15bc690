/*
 * Runnable that passes a task's exception to the holder's failure listener, and skips the call
 * when no listener is set.
 */
package app.async;

public final class ErrorNotifier implements Runnable {
    public final FailureListenerHolder holder;
    public final Task lock;

    public ErrorNotifier(FailureListenerHolder holder,
                         Task lock) { this.holder = holder; this.lock = lock; }

    @Override
    public final void run() {
        // The null check and the callback both run under the holder's monitor.
        synchronized (holder.monitor) {
            if (holder.listener != null) {
                holder.listener.onFailure(lock.getException());
            }
        }
    }
}
