// Stand-in for the media player's ExtractorMediaSource: the media at a URI (see c.e.b.a.f0).
package c.e.b.a.o0;

import android.net.Uri;

import c.e.b.a.l0.j_2;
import c.e.b.a.r0.k;

public class n implements r {
    public final Uri uri;

    public n(Uri uri, k.a_2 dataSourceFactory, j_2 extractorsFactory) {
        // The two factories are ignored; the real source loads the media through them.
        this.uri = uri;
    }
}
