// Stand-in for the HTTP API client's Multipart annotation (Retrofit); no job sends a multipart call.
package i.q;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface j_2 {
}
