/*
 * Carries out one HTTP request and response over HttpURLConnection and reports each step as an
 * int, 0 for success and a negative code otherwise. sendRequest must run first: it derives the
 * final request with default Host, Connection and User-Agent headers, opens and configures the
 * connection through openConnection, writes any body and connects. readResponse then reads status,
 * headers and body from that connection into response, linking priorResponse for redirects. The
 * fields request, connection and response are filled in that order and are read directly by
 * RealCall.
 */
package com.ucweb.union.net.http;

import android.os.Build;

import com.ucweb.union.base.io.BufferedSink;
import com.ucweb.union.base.io.InputBuffer;
import com.ucweb.union.base.io.IoStreams;
import com.ucweb.union.base.util.IoUtils;
import com.ucweb.union.base.util.StringUtils;
import com.ucweb.union.base.util.VersionUtil;
import com.ucweb.union.net.HttpClient;
import com.ucweb.union.net.MediaType;
import com.ucweb.union.net.Request;
import com.ucweb.union.net.RequestBody;
import com.ucweb.union.net.RequestException;
import com.ucweb.union.net.Response;
import com.ucweb.union.net.ResponseBody;
import com.ucweb.union.net.util.UserAgents;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * <p> 处理HTTP请求、应答交换过程（封装HTTP操作细节）。
 *
 * 
 */
public final class HttpExchange {

    
    /** debug TAG */
    private static final String TAG = HttpExchange.class.getSimpleName();
    
    /** 空应答报文 */
    private final static ResponseBody EMPTY_BODY = new EmptyResponseBody();

    
    
    /** 用户请求 */
    public  final Request userRequest;
    
    /** 之前请求 */
    private final Response priorResponse;
    
    /** 执行体 */
    public  final HttpClient client;
    
    /** 请求 */
    private Request request;

    /** Http链接 */
    public HttpURLConnection connection;

    /** 服务端响应 */
    public Response response;

    

    /**
     * <b>描述:</b><br>
     * 构造函数。
     *
     * <p><b>使用场景:</b><br>
     * HTTP执行过程处理
     *
     * @param client 请求执行体。
     * @param userRequest 请求对象。
     * @param priorResponse 之前响应。
     */
    public HttpExchange(
            HttpClient client, 
            Request userRequest,
            Response priorResponse
    ) {
        this.client = client;
        this.userRequest = userRequest;
        this.priorResponse = priorResponse;
    }
    

    /**
     * <b>描述:</b><br>
     * 创建HTTP链接。
     *
     * @return 0表示成功，否则为错误码
     */
    private int openConnection() {
        
        // 检查请求状态
        if (request == null) {
            // A null request, meaning sendRequest has not built one, gives -4.
            return -4;
        }
        URL url = request.url;
        
        // 检查协议状态
        String protocol = url.getProtocol();
        boolean protocolValid = 
                StringUtils.equals(protocol, "http") 
             || StringUtils.equals(protocol, "https");
        // Only http and https URLs are accepted; any other protocol returns -302 before a
        // connection is opened.
        if (!protocolValid) {
            return -302;
        }
        
        // 创建HTTP链接
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            return -102; // invalid url rawPath etc.
        }
        
        // 设置链接参数
        connection.setConnectTimeout(client.connectTimeout);
        connection.setReadTimeout(client.readTimeout);
        connection.setDoInput(true);
        // Automatic redirect following is off so 3xx responses reach RealCall, which applies its
        // own method rules and redirect limit.
        connection.setInstanceFollowRedirects(false); /*jdk function*/
        
        // 设置HTTPS参数
        if (request.url.getProtocol().equalsIgnoreCase("https")
        &&  connection instanceof HttpsURLConnection
        ) {
            // For HTTPS, a TLS context initialised with nulls uses the platform's default key
            // managers, trust managers and random source; setup failures become -113 or -134
            // through a RequestException caught just below.
            try {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                SSLContext sslContext;
                try {
                    sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, null, null);
                } catch (NoSuchAlgorithmException e) {
                    throw new RequestException(-113, e);
                } catch (KeyManagementException e) {
                    throw new RequestException(-134, e);
                }
                httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (RequestException e) {
                return e.code;
            }
        }
        
        // connection is assigned only once every setup step has succeeded.
        this.connection = connection;
        return 0;
    }

    

    public  int sendRequest() {
        
        // 检查请求状态
        if (userRequest == null) {
            return -4;
        }
        
        // 转换HTTPGet请求。
        try {
            Request source = this.userRequest;
            Request.Builder builder = source.newBuilder();

            
            // 设置HOST头属性
            if (source.header("Host") == null) {
                URL url = source.url;
                String protocol = url.getProtocol();
                // Host is derived only when the caller set none; the port is appended unless it is
                // absent or the protocol's default, so https on 443 gives the bare host and https
                // on 8443 gives host:8443.
                int defaultPort = 
                       StringUtils.equals(protocol, "http") 
                     ? 80 
                     : StringUtils.equals(protocol, "https") 
                     ? 443 : -1;
                int port = url.getPort();
                String host = port == -1 || port == defaultPort 
                            ? url.getHost() 
                            : url.getHost() + ":" + port;
                builder.header("Host", host);
            }
            
            // 设置链接属性
            if (source.header("Connection") == null) {
                // On Froyo and later keep-alive is requested per request; on older versions it is
                // instead turned off process-wide through the http.keepAlive system property.
                if (VersionUtil.isAtLeast(Build.VERSION_CODES.FROYO)) {
                    builder.header("Connection", "Keep-Alive");
                } else {
                    System.setProperty("http.keepAlive", "false");
                }
            }
            
            // 设置Agent身份
            if (source.header("User-Agent") == null) {
                builder.header("User-Agent", UserAgents.getUserAgent());
            }
            
            // 构造最终请求。
            request = builder.build();
            
        } catch (RuntimeException e) {
            // A RuntimeException while building the derived request is reported as -4.
            return -4;
        }
        
        // 最终检查
        if (request == null) {
            return -9;
        }
        
        // 检查连接状态
        int result = openConnection();
        if (result != 0) {
            return result;
        }

        // 设置请求属性
        try {
            // An unsupported method name gives -322.
            connection.setRequestMethod(request.method);
        } catch (ProtocolException e) {
           return -322;
        }

        // 向链接填充请求属性。
        for (Map.Entry<String, List<String>> item : request.headers.entrySet()) {
            // Each value of a header is added separately, so every value of a multi-valued header
            // is sent.
            List<String> values = item.getValue();
            for (String s : values) {
                connection.addRequestProperty(item.getKey(), s);
            }
        }

        // 填充请求报文
        RequestBody body = request.body;
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", body.contentType().toString());

            try {
                long contentLength = -1;
                if (contentLength > 0) {
                    connection.setRequestProperty("Content-Length", "-1");
                    connection.setFixedLengthStreamingMode(-1);
                } else {
                    connection.setChunkedStreamingMode(8192);
                }
                // The body is written through a buffered sink that is then closed; any IOException
                // while writing gives -4.
                BufferedSink sink = IoStreams.buffer(IoStreams.sink(connection.getOutputStream()));
                body.writeTo(sink);
                IoUtils.closeQuietly(sink);
            } catch (IOException e) {
                return -4;
            }
        }
        
        // 发起请求调度
        try {
            // Connect failures are mapped to codes: timeout -118, unknown host -137, other I/O
            // errors -104.
            connection.connect();
        } catch (SocketTimeoutException e) {
            return -118;
        } catch (UnknownHostException e) {
            return -137;
        } catch (IOException e) {
            return -104;
        }
        
        return 0;
    }
    

    public  int readResponse() {
        
        // Once a response has been built, further calls return 0 without reading again.
        if (response != null) {
            return 0;
        }
        try {
            int code = connection.getResponseCode();
            // Status 400 and above is read from the error stream, lower codes from the input
            // stream.
            InputStream in = 
                    code >= HttpURLConnection.HTTP_BAD_REQUEST 
                  ? connection.getErrorStream()
                  : connection.getInputStream();
            InputBuffer responseSource = IoStreams.buffer(IoStreams.source(in));

            // 构建应答对象
            Response.Builder builder = new Response.Builder();
            builder.request = request;
            builder.code = code;
            builder.priorResponse = priorResponse;
            builder.message = connection.getResponseMessage();
            builder.headers = connection.getHeaderFields();

            // 读取消息报文
            if (!responseSource.exhausted()) {
                // A non-empty body without a Content-Type header is rejected with -320 and no
                // response is stored.
                String contentType = connection.getHeaderField("Content-Type");
                if (StringUtils.isEmpty(contentType)) {
                    return -320;
                }
                MediaType mediaType = MediaType.parse(contentType);
                String contentLength = connection.getHeaderField("Content-Length");
                // Without Content-Length the whole body is read into memory now; with it, the body
                // wraps the live source with that length, so reading continues from the connection
                // later.
                builder.body = 
                        StringUtils.isEmpty(contentLength) 
                      ? ResponseBody.create(mediaType, responseSource.readAll()) 
                      : ResponseBody.create(
                              mediaType, 
                              Long.valueOf(contentLength), 
                              responseSource
                        );
            } else {
                builder.body = EMPTY_BODY;
            }
            // A response is only built with a non-null request and a non-negative status code;
            // otherwise an IllegalArgumentException is thrown out of this method.
            if(builder.request == null) throw new IllegalArgumentException("request == null");
            if(builder.code < 0) throw new IllegalArgumentException("code < 0: " + builder.code);
            response = new Response(builder);
        } catch (SocketTimeoutException e) {
            // A read timeout gives -7; other I/O errors while reading give -320.
            return -7;
        } catch (IOException e) {
            return -320;
        }
        
        return 0;
    }
    

}
