// Stand-in for a toast library (not served) that the code names `d.a.a.e_2`; makes a plain
// android.widget.Toast.
package d.a.a;

import android.content.Context;
import android.widget.Toast;

public class e_2 {
    public static Toast a(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
