// Stand-in for the media player's TrackSelector (see c.e.b.a.f0).
package c.e.b.a.q0;

public abstract class h_2 {
}
