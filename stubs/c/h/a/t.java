// Stand-in for the image loader (Picasso) that the code names `c.h.a.t`, with its builder
// `t.b_2`; it hands on to Picasso 2.5.2.
package c.h.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class t {
    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    public static void a(t picasso) {
        Picasso.setSingletonInstance(picasso.picasso);
    }

    public x a(String path) {
        return new x(picasso.load(path));
    }

    public x a(int resourceId) {
        return new x(picasso.load(resourceId));
    }

    public static class b_2 {
        private final Picasso.Builder builder;

        public b_2(Context context) {
            builder = new Picasso.Builder(context);
        }

        public b_2 a(c.f.a.a_2 downloader) {
            builder.downloader(downloader.downloader);
            return this;
        }

        public t a() {
            return new t(builder.build());
        }
    }
}
