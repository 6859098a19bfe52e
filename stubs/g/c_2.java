// Stand-in for the HTTP client's Cache (okhttp3): a response cache in a folder, of a size in bytes.
package g;

import java.io.File;

public class c_2 {
    final okhttp3.Cache cache;

    public c_2(File directory, long maxSize) {
        cache = new okhttp3.Cache(directory, maxSize);
    }
}
