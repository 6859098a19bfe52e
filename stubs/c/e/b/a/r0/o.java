// Stand-in for the media player's default BandwidthMeter (see c.e.b.a.f0).
package c.e.b.a.r0;

public class o implements f_2 {
}
