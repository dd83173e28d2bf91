// Stand-in for android.net.http.AndroidHttpClient of Android's org.apache.http.legacy library,
// which Robolectric's android-all lacks: a GET-capable client on HttpURLConnection that answers
// with org.apache.http responses.
package android.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AndroidHttpClient {

    private final String userAgent;
    private final HttpParams params = new BasicHttpParams();
    private boolean closed;

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        if (closed) {
            throw new IllegalStateException("client is closed");
        }
        HttpURLConnection http = (HttpURLConnection) new URL(request.getURI().toString()).openConnection();
        try {
            // Only the request's URI and method are used: its headers and any entity body are not
            // sent, and the response gets no headers, whereas the library's client sends and
            // returns them in full.
            http.setRequestMethod(request.getMethod());
            http.setInstanceFollowRedirects(HttpClientParams.isRedirecting(params));
            http.setConnectTimeout(20 * 1000);
            http.setReadTimeout(20 * 1000);
            if (userAgent != null) {
                http.setRequestProperty("User-Agent", userAgent);
            }
            int status = http.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, http.getResponseMessage());
            InputStream in = status >= 400 ? http.getErrorStream() : http.getInputStream();
            if (in != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream is = in) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = is.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                }
                response.setEntity(new ByteArrayEntity(body.toByteArray()));
            }
            return response;
        } finally {
            http.disconnect();
        }
    }

    public void close() {
        closed = true;
    }
}
