package c.b.b.c.a.q;

/**
 * Stand-in for the ads SDK's initialization status.
 */
public interface b_2 {
}
