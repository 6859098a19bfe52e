// Stand-in for the media player's DataSource and its Factory `k.a_2` (see c.e.b.a.f0).
package c.e.b.a.r0;

public interface k {
    interface a_2 {
    }
}
