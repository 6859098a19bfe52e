// Stand-in for the media player's default TrackSelector (see c.e.b.a.f0).
package c.e.b.a.q0;

public class c_2 extends h_2 {
    /**
     * The factory is ignored; the real selector makes its track selections with it.
     */
    public c_2(f_2.a_2 trackSelectionFactory) {
    }
}
