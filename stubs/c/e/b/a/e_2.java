// Stand-in for the media player's default LoadControl (see f0).
package c.e.b.a;

public class e_2 implements p {
}
