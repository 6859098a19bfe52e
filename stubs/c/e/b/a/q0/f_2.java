// Stand-in for the media player's TrackSelection and its Factory `f_2.a_2` (see c.e.b.a.f0).
package c.e.b.a.q0;

public interface f_2 {
    interface a_2 {
    }
}
