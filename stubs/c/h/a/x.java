// Stand-in for the image loader's RequestCreator (Picasso): `a(res)` placeholder, `b(res)` error
// image, `a(view)` loads into the view.
package c.h.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class x {
    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    public x a(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    public x b(int errorResId) {
        request.error(errorResId);
        return this;
    }

    public void a(ImageView target) {
        request.into(target);
    }
}
