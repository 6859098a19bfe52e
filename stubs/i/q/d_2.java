// Stand-in for the HTTP API client's FormUrlEncoded annotation (Retrofit).
package i.q;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface d_2 {
}
