// Stand-in for the media player's factory: `a(...)` makes a new player (see f0).
package c.e.b.a;

import android.content.Context;

public class j_2 {
    public static f0 a(Context context, d0 renderersFactory, c.e.b.a.q0.h_2 trackSelector, p loadControl) {
        // All four arguments are ignored here; the real factory builds its player from them.
        return new f0();
    }
}
