// Stand-in for the media player's default RenderersFactory; it renders nothing (see f0).
package c.e.b.a;

import android.content.Context;

public class g_2 implements d0 {
    /**
     * The context is ignored; the real factory uses it to build its renderers.
     */
    public g_2(Context context) {
    }
}
