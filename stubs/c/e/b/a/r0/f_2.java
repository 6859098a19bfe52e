// Stand-in for the media player's BandwidthMeter (see c.e.b.a.f0).
package c.e.b.a.r0;

public interface f_2 {
}
