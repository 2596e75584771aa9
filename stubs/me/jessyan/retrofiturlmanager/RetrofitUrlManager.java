/*
 * Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager, not served): a small working
 * replacement with the members the app calls. An OkHttp interceptor sends each request to the domain
 * named by its "Domain-Name" header, else to the global domain; in the advanced model the base URL's
 * path is replaced by the domain's path.
 */
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new HashMap<>();
    private HttpUrl globalDomain;
    private int basePathSize;
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** The base URL's path segments are swapped for the domain's own path. */
    public void startAdvancedModel(String baseUrl) {
        List<String> segments = HttpUrl.get(baseUrl).pathSegments();
        basePathSize = segments.get(segments.size() - 1).isEmpty() ? segments.size() - 1 : segments.size();
    }

    public synchronized void putDomain(String name, String url) {
        domains.put(name, HttpUrl.get(url));
    }

    /** A null or empty domain leaves requests on their own base URL. */
    public synchronized void setGlobalDomain(String url) {
        globalDomain = url == null || url.isEmpty() ? null : HttpUrl.get(url);
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    public synchronized Request processRequest(Request request) {
        String name = request.header(DOMAIN_NAME);
        HttpUrl domain = name != null ? domains.get(name) : globalDomain;
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        if (domain == null) {
            return builder.build();
        }
        HttpUrl url = request.url();
        HttpUrl.Builder urlBuilder = url.newBuilder().scheme(domain.scheme()).host(domain.host()).port(domain.port())
                .encodedPath("/");
        for (String segment : domain.pathSegments()) {
            if (!segment.isEmpty()) {
                urlBuilder.addEncodedPathSegment(segment);
            }
        }
        List<String> path = url.encodedPathSegments();
        for (int i = Math.min(basePathSize, path.size()); i < path.size(); i++) {
            urlBuilder.addEncodedPathSegment(path.get(i));
        }
        return builder.url(urlBuilder.build()).build();
    }
}
