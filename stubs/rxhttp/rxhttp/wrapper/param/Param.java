// Stand-in for the RxHttp library (rxhttp.wrapper.param.Param): holds only the members the app calls.
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request being assembled: method, absolute URL, headers and parameters. Parameters become
 * query parameters for GET, a JSON object body for POST JSON (a List value becomes a JSON array),
 * and form fields for POST form (multipart once a file is added).
 */
public class Param {
    public enum Method { GET, POST_JSON, POST_FORM }

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final String url;
    private final Method method;
    private final Headers.Builder headers = new Headers.Builder();
    private final List<String[]> fields = new ArrayList<>();
    private final Map<String, Object> jsonParams = new LinkedHashMap<>();
    private final List<Object[]> files = new ArrayList<>();
    private Object tag;
    private boolean assemblyEnabled = true;

    public Param(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public Param addHeader(String key, String value) {
        // A null value is dropped here. In RxHttp, addHeader hands the value straight to OkHttp's
        // Headers.Builder, which throws on a null header value.
        if (value != null) headers.add(key, value);
        return this;
    }

    public Param addAllHeader(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            addHeader(e.getKey(), e.getValue());
        }
        return this;
    }

    public Param add(String key, Object value) {
        if (method == Method.POST_JSON) {
            jsonParams.put(key, value);
        } else {
            fields.add(new String[]{key, value == null ? null : String.valueOf(value)});
        }
        return this;
    }

    /**
     * Adds each member of a JSON object text as a parameter.
     */
    public Param addAll(String jsonObject) {
        JsonObject object = JsonParser.parseString(jsonObject).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            if (method == Method.POST_JSON) {
                jsonParams.put(e.getKey(), e.getValue());
            } else {
                JsonElement v = e.getValue();
                add(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return this;
    }

    public Param addFile(String key, File file) {
        files.add(new Object[]{key, file});
        return this;
    }

    public Param tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Param setAssemblyEnabled(boolean enabled) {
        this.assemblyEnabled = enabled;
        return this;
    }

    public boolean isAssemblyEnabled() {
        return assemblyEnabled;
    }

    public Request buildRequest() {
        HttpUrl httpUrl = HttpUrl.get(url);
        Request.Builder builder = new Request.Builder().headers(headers.build());
        if (tag != null) builder.tag(tag);
        switch (method) {
            case GET:
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (String[] f : fields) urlBuilder.addQueryParameter(f[0], f[1]);
                return builder.url(urlBuilder.build()).get().build();
            case POST_JSON:
                return builder.url(httpUrl).post(RequestBody.create(GSON.toJson(jsonParams), JSON)).build();
            default:
                return builder.url(httpUrl).post(formBody()).build();
        }
    }

    private RequestBody formBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] f : fields) {
                if (f[1] != null) form.add(f[0], f[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] f : fields) {
            if (f[1] != null) multipart.addFormDataPart(f[0], f[1]);
        }
        for (Object[] part : files) {
            File file = (File) part[1];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            multipart.addFormDataPart((String) part[0], file.getName(), RequestBody.create(file, mediaType));
        }
        return multipart.build();
    }
}
