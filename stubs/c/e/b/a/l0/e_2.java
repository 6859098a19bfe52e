// Stand-in for the media player's default ExtractorsFactory (see c.e.b.a.f0).
package c.e.b.a.l0;

public class e_2 implements j_2 {
}
