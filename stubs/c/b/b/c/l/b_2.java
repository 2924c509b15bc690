package c.b.b.c.l;

/**
 * Stand-in for Play services' task success listener.
 */
public interface b_2<T> {
    void onSuccess(T result);
}
