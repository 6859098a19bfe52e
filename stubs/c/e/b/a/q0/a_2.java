// Stand-in for the media player's adaptive TrackSelection and its Factory `a_2.a_3` (see c.e.b.a.f0).
package c.e.b.a.q0;

public class a_2 {
    public static class a_3 implements f_2.a_2 {
        /**
         * The meter is ignored; the real factory uses it to adapt its track choices.
         */
        public a_3(c.e.b.a.r0.f_2 bandwidthMeter) {
        }
    }
}
