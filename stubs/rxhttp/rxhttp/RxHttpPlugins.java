// Stand-in for the RxHttp library (rxhttp.RxHttpPlugins): holds only the members the app calls.
package rxhttp;

import android.util.Log;

import io.reactivex.rxjava3.functions.Function;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import rxhttp.wrapper.param.Param;

/**
 * Global RxHttp settings: the OkHttpClient every request goes through, debug logging, and a hook
 * that sees each request's Param before it is sent (skipped for a request with
 * setAssemblyEnabled(false)).
 */
public final class RxHttpPlugins {
    private static final String TAG = "RxHttp";
    private static final RxHttpPlugins plugins = new RxHttpPlugins();

    private OkHttpClient okClient;
    private boolean debug;
    private Function<? super Param, ? extends Param> onParamAssembly;

    private RxHttpPlugins() {
    }

    public static RxHttpPlugins init(OkHttpClient okHttpClient) {
        plugins.okClient = okHttpClient;
        return plugins;
    }

    public RxHttpPlugins setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public RxHttpPlugins setOnParamAssembly(Function<? super Param, ? extends Param> onParamAssembly) {
        this.onParamAssembly = onParamAssembly;
        return this;
    }

    /**
     * The client given to init; a default client when init was never called.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (plugins.okClient == null) {
            plugins.okClient = new OkHttpClient();
        }
        return plugins.okClient;
    }

    /**
     * Runs the assembly hook on a request's Param (unless it opted out) and builds the request.
     */
    public static Request assemble(Param param) throws Throwable {
        Function<? super Param, ? extends Param> hook = plugins.onParamAssembly;
        if (hook != null && param.isAssemblyEnabled()) {
            param = hook.apply(param);
        }
        Request request = param.buildRequest();
        if (plugins.debug) {
            Log.d(TAG, request.method() + " " + request.url() + "\n" + request.headers());
        }
        return request;
    }
}
