// Stand-in for the class RxHttp's annotation processor generates (com.ixvedex.wifi.RxHttp): holds only the members the app calls.
package com.ixvedex.wifi;

import com.google.gson.Gson;
import com.ixvedex.wifi.constant.Config;
import com.ixvedex.wifi.net.resp.ResponseParser;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.parse.AbstractParser;

/**
 * Request builder. A URL without a scheme is resolved against {@link Config#BASE_URL}. Every
 * asXxx method returns a cold Observable: the call is made when it is subscribed, on
 * Schedulers.io(), through the OkHttpClient given to RxHttpPlugins.init. A non-2xx status is an
 * error; disposing cancels the call.
 */
public class RxHttp {
    private final Param param;

    private RxHttp(Param param) {
        this.param = param;
    }

    public static RxHttp get(String url, Object... formatArgs) {
        return new RxHttp(new Param(resolve(url, formatArgs), Param.Method.GET));
    }

    public static RxHttp postJson(String url, Object... formatArgs) {
        return new RxHttp(new Param(resolve(url, formatArgs), Param.Method.POST_JSON));
    }

    public static RxHttp postForm(String url, Object... formatArgs) {
        return new RxHttp(new Param(resolve(url, formatArgs), Param.Method.POST_FORM));
    }

    private static String resolve(String url, Object... formatArgs) {
        if (formatArgs != null && formatArgs.length > 0) {
            url = String.format(url, formatArgs);
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = Config.BASE_URL;
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base + (url.startsWith("/") ? url : "/" + url);
    }

    public RxHttp tag(Object tag) {
        param.tag(tag);
        return this;
    }

    public RxHttp add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    public RxHttp addAll(String jsonObject) {
        param.addAll(jsonObject);
        return this;
    }

    public RxHttp addFile(String key, File file) {
        param.addFile(key, file);
        return this;
    }

    public RxHttp addHeader(String key, String value) {
        param.addHeader(key, value);
        return this;
    }

    public RxHttp addAllHeader(Map<String, String> headers) {
        param.addAllHeader(headers);
        return this;
    }

    public RxHttp setAssemblyEnabled(boolean enabled) {
        param.setAssemblyEnabled(enabled);
        return this;
    }

    /**
     * The whole body parsed by Gson into the class; String.class gives the raw body.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new AbstractParser<T>(type) {
            @Override
            public T onParse(Response response) throws IOException {
                String body = response.body().string();
                if (mType == String.class) {
                    @SuppressWarnings("unchecked") T raw = (T) body;
                    return raw;
                }
                return new Gson().fromJson(body, mType);
            }
        });
    }

    /**
     * The data of the {code,msg,data} envelope, through ResponseParser.
     */
    public <T> Observable<T> asResponse(Class<T> type) {
        return asParser(new ResponseParser<T>(type));
    }

    public <T> Observable<List<T>> asResponseList(Class<T> type) {
        Type listType = ParameterizedTypeImpl.get(List.class, type);
        return asParser(new ResponseParser<List<T>>(listType));
    }

    private <T> Observable<T> asParser(AbstractParser<T> parser) {
        return Observable.<T>create(emitter -> {
            // A failure after disposal (the call cancelled) is dropped by tryOnError.
            try {
                Call call = RxHttpPlugins.getOkHttpClient().newCall(RxHttpPlugins.assemble(param));
                emitter.setCancellable(call::cancel);
                T result;
                try (Response response = execute(call)) {
                    result = parser.onParse(response);
                }
                if (result == null) {
                    throw new NullPointerException("The parser returned null for " + param.getUrl());
                }
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Streams the body to destPath and emits the path. Each change of the percent is passed to
     * progressConsumer; progress and the path are both delivered on progressScheduler.
     */
    public Observable<String> asDownload(String destPath, Scheduler progressScheduler,
                                         Consumer<Progress> progressConsumer) {
        Observable<Object> events = Observable.create(emitter -> {
            try {
                Call call = RxHttpPlugins.getOkHttpClient().newCall(RxHttpPlugins.assemble(param));
                emitter.setCancellable(call::cancel);
                try (Response response = execute(call)) {
                    writeBody(response.body(), new File(destPath), emitter);
                }
                emitter.onNext(destPath);
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
        if (progressScheduler != null) {
            events = events.observeOn(progressScheduler);
        }
        return events
                .doOnNext(event -> {
                    if (event instanceof Progress) progressConsumer.accept((Progress) event);
                })
                .filter(event -> event instanceof String)
                .map(event -> (String) event);
    }

    private static void writeBody(ResponseBody body, File file, ObservableEmitter<Object> emitter)
            throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        emitter.onNext(new Progress(percent));
                    }
                }
            }
        }
        // With no Content-Length the only step reported is the end.
        if (lastPercent != 100) {
            emitter.onNext(new Progress(100));
        }
    }

    private static Response execute(Call call) throws IOException {
        Response response = call.execute();
        // A non-2xx status becomes a plain IOException here, unlike RxHttp, which signals it with
        // its own HttpStatusCodeException that carries the status code.
        if (!response.isSuccessful()) {
            String url = response.request().url().toString();
            int code = response.code();
            String message = response.message();
            response.close();
            throw new IOException("HTTP " + code + " " + message + " for " + url);
        }
        return response;
    }
}
