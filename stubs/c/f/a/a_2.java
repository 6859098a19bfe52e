// Stand-in for the image loader's OkHttp 3 downloader; hands on to picasso2-okhttp3-downloader.
package c.f.a;

import com.jakewharton.picasso.OkHttp3Downloader;

public class a_2 {
    public final OkHttp3Downloader downloader;

    public a_2(g.w client) {
        downloader = new OkHttp3Downloader(client.client);
    }
}
