// Stand-in for the HTTP API client's Call (Retrofit): `a(callback)` runs it asynchronously.
package i;

public interface b_2<T> {
    void a(d_2<T> callback);
}
