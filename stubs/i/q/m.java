// Stand-in for the HTTP API client's POST annotation (Retrofit); value: a relative path.
package i.q;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface m {
    String value();
}
