// Stand-in for the HTTP API client's Response (Retrofit): `a()` the body, `b()` a 2xx status.
package i;

public class l<T> {
    private final int code;
    private final T body;

    public l(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public T a() {
        return body;
    }

    public boolean b() {
        return code >= 200 && code < 300;
    }
}
