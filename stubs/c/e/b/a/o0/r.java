// Stand-in for the media player's MediaSource (see c.e.b.a.f0).
package c.e.b.a.o0;

public interface r {
}
