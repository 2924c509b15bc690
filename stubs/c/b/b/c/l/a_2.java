package c.b.b.c.l;

/**
 * Stand-in for Play services' task failure listener.
 */
public interface a_2 {
    void onFailure(Exception e);
}
