// Stand-in for the media player's ExtractorsFactory (see c.e.b.a.f0).
package c.e.b.a.l0;

public interface j_2 {
}
