// Stand-in for the media player's default DataSource factory (see c.e.b.a.f0).
package c.e.b.a.r0;

import android.content.Context;

public class q implements k.a_2 {
    /**
     * Both arguments are ignored; the real factory uses them to open its data sources.
     */
    public q(Context context, String userAgent) {
    }
}
