// Stand-in for the HTTP client's MultipartBody (okhttp3); `v.b_2` is its Part, named by the
// upload call that no job sends.
package g;

public class v {
    public static final class b_2 {
    }
}
