// Stand-in for the RxHttp library (rxhttp.wrapper.parse.AbstractParser): holds only the members the app calls.
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns an OkHttp response into a T. {@link #mType} is the target type: given to the constructor,
 * or read from the type argument of an anonymous subclass such as {@code new MyParser<Foo>() {}}.
 */
public abstract class AbstractParser<T> {
    protected final Type mType;

    public AbstractParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("Missing type parameter on " + getClass().getName());
        }
        mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public AbstractParser(Type type) {
        mType = type;
    }

    /**
     * Runs on the request's worker thread. Any failure is thrown and reaches onError.
     */
    public abstract T onParse(okhttp3.Response response) throws IOException;
}
