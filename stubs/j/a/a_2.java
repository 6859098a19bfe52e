// Stand-in for the logger (Timber) that the code names `j.a.a_2`; hands on to Timber.
package j.a;

import timber.log.Timber;

public class a_2 {
    public static void a(String message) {
        Timber.d(message);
    }

    public static void a(Throwable t, String message) {
        Timber.e(t, message);
    }
}
