// Stand-in for the HTTP API client's Field annotation (Retrofit); value: a form field name.
package i.q;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface b_2 {
    String value();
}
