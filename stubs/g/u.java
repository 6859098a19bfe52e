// Stand-in for the HTTP client's MediaType (okhttp3); `a(text)` parses one.
package g;

import okhttp3.MediaType;

public class u {
    private final MediaType mediaType;

    private u(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static u a(String text) {
        return new u(MediaType.parse(text));
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
