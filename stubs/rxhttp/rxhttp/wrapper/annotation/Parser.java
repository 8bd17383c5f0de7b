// Stand-in for the RxHttp library (rxhttp.wrapper.annotation.Parser): holds only the members the app calls.
package rxhttp.wrapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a parser class for RxHttp's annotation processor, which would generate an asXxx method
 * named after {@link #name()} (and one per wrapper type). Here the generated class is written by
 * hand, so the annotation only documents the parser.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Parser {
    String name();

    Class<?>[] wrappers() default {};
}
