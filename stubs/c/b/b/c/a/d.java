package c.b.b.c.a;

/**
 * Stand-in for the ads SDK's ad request; its builder a_2 makes one with a().
 */
public class d {
    public static class a_2 {
        public d a() {
            return new d();
        }
    }
}
