// Stand-in for the media player's LoadControl. The player is a device: see f0.
package c.e.b.a;

public interface p {
}
