// Stand-in for the HTTP API client's Callback (Retrofit): a response, or a failure.
package i;

public interface d_2<T> {
    void a(b_2<T> call, l<T> response);

    void a(b_2<T> call, Throwable t);
}
