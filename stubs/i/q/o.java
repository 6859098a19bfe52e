// Stand-in for the HTTP API client's Part annotation (Retrofit); no job sends a multipart call.
package i.q;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface o {
    String value() default "";
}
