// Stand-in for the HTTP API client's Path annotation (Retrofit); value: the {name} it fills.
package i.q;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface q {
    String value();
}
