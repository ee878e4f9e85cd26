/*
 * Runs one HTTP request to completion, following redirects, and reports the result to a registered
 * Callback or, when there is none, by throwing. enqueue marks the call as executed, stores the
 * callback and hands the call to the client's dispatcher. execute builds one HttpExchange per
 * request in the redirect chain, calling sendRequest then readResponse on each, and polls the
 * canceled flag before every attempt.
 */
package com.ucweb.union.net;

import android.util.Log;

import com.ucweb.union.base.lang.SafeRunnable;
import com.ucweb.union.base.util.StringUtils;
import com.ucweb.union.net.http.HttpExchange;
import com.ucweb.union.net.http.HttpMethod;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * <p> HTTP执行体（实现同步/异步调度）。
 */
public class RealCall extends SafeRunnable {



    /** debug TAG */
    private static final String TAG = RealCall.class.getSimpleName();



    /** 用户请求 */
    private Request originalRequest;
    
    /** Http执行体 */
    private HttpExchange engine;
    
    /** 调用执行体 */
    private final HttpClient client;
    
    /** 服务端响应 */
    private Response response;
    
    /** 应答回调 */
    private Callback responseCallback;
    
    /** 运行状态（Thread-Safe） */
    private boolean executed;
    
    /** 断点标示（Thread-Safe） */
    volatile boolean canceled;
    

    
    /***
     * <b>描述:</b><br>
     * 构造函数。
     *
     * <p><b>使用场景:</b><br>
     * HttpClient#newCall(Request)
     *
     * @param client 调用执行体。
     * @param request 用户请求。
     */
    protected RealCall(HttpClient client, Request request) {
        super("HttpClient %s", request.url.toString());
        // Takes a private copy of the client so later changes to the caller's timeouts or redirect
        // flag do not affect this call; the dispatcher is still shared.
        this.client = new HttpClient(client);
        this.originalRequest = request;
    }



    /**
     * <b>描述:</b><br>
     * 任务执行体。
     *
     * <p><b>注意事项:</b><br>
     * 子类不能重写本方法。
     */
    @Override
    protected final void execute() {
        RequestException exception = null;
        try {
        	Request rq = originalRequest;
            
            // 处理请求报文传输方式
            RequestBody body = rq.body;
            if (body != null) {
                Request.Builder builder = rq.newBuilder();
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    builder.header("Content-Type", contentType.toString());
                }
                long contentLength = -1;
                if (contentLength != -1) {
                    builder.header("Content-Length", Long.toString(contentLength));
                    builder.removeHeader("Transfer-Encoding");
                } else {
                    builder.header("Transfer-Encoding", "chunked");
                    builder.removeHeader("Content-Length");
                }
                // The rebuilt request, with its body headers set, is what the exchange sends;
                // originalRequest stays unchanged and is still used for getHost and logging.
                rq = builder.build();
            }
            
            // 执行请求调度。
            this.engine = new HttpExchange(client, rq, null);
            for (int i = 0; ; i++) {

            	// 是否断点
                if (canceled) {
                    // Cancellation is only checked between attempts, so an attempt already under
                    // way runs to its end before the loop stops with -3.
                    engine.connection = null;
                    throw new RequestException(-3, "Canceled");
                }
                
                // 发起HTTP请求
                int status = engine.sendRequest();
                if(status == 0) {
                	status = engine.readResponse();
                }
                
                // 处理异常应答
                if (status != 0) {
                    throw new RequestException(status);
                }
                Response rs = engine.response;
                
                
                // 获取跳转请求
                Request followUp = null;
                HttpExchange curEngine = engine;
                if (curEngine.userRequest == null) {
                	throw new IllegalStateException();
                }
                switch (curEngine.response.code) {
                // For 307 and 308 only GET and HEAD fall through into the redirect handling below;
                // any other method breaks out with no follow-up, so that response becomes the
                // final one.
                case 307:
                case 308:
                {
                    // 仅GET、HEAD请求继续跳转
                    if (!curEngine.userRequest.method.equals("GET")
                        && !curEngine.userRequest.method.equals("HEAD")
                      ) {
                        break;
                    }
                }
                case HttpURLConnection.HTTP_MULT_CHOICE:        // 300
                case HttpURLConnection.HTTP_MOVED_PERM:         // 301
                case HttpURLConnection.HTTP_MOVED_TEMP:         // 302
                case HttpURLConnection.HTTP_SEE_OTHER:          // 303
                {
                    String location = null;
                    List<String> lhs = curEngine.response.headers.get("Location");
                    if (lhs != null) {
                    	location = lhs.get(0);
                    }
                    // No follow-up is made when the client disables redirects or the Location
                    // header is missing or empty; only the first Location value is used.
                    if (!curEngine.client.followRedirects || StringUtils.isEmpty(location)) {
                        break;
                    }
                    
                    Request.Builder followRequest = curEngine.userRequest.newBuilder();
                    // Methods that may carry a body are re-sent as a bodiless GET, and the body
                    // headers are dropped with the body.
                    if (HttpMethod.permitsRequestBody(curEngine.userRequest.method)) {
                        followRequest.method("GET", null);
                        followRequest.removeHeader("Transfer-Encoding");
                        followRequest.removeHeader("Content-Length");
                        followRequest.removeHeader("Content-Type");
                    }
                    
                    followUp = followRequest.url(location).build();
                } break;
                }

                // 应答处理结束
                if (followUp == null) {
                    // The connection reference is cleared but not disconnected, since the response
                    // body may still be read from it.
                    engine.connection = null;
                    response = rs;
                    break;
                }
                
                // 处理跳转请求
                if (i + 1 > 20/*maxRedirect*/) {
                    // With i starting at 0, a follow-up built on pass 19 gives 20 and is allowed,
                    // while one built on pass 20 gives 21 and fails with -310, so at most 20
                    // redirects are followed.
                    throw new RequestException(-310);
                }
                curEngine = engine;
                if (curEngine.connection != null) {
                	curEngine.connection.disconnect();
                }
                // The previous response becomes priorResponse, so each new response links back
                // through the redirect chain.
                this.engine = new HttpExchange(client, followUp, rs);
             }
        } catch (RequestException e) {
            exception = e;
        }


        // Callback加持
        if (responseCallback != null) {
            
            // 回调异常错误
            if (canceled) {
                // Canceled is checked before the stored exception, so a call canceled after it got
                // a response still reports failure with -3.
                responseCallback.onFailure(new RequestException(-3, "Canceled"));
                
            } else if (exception != null) {
                responseCallback.onFailure(exception);
                
            // 回调正常结果
            } else try {
                // An exception thrown by the callback is caught and logged here, so it does not
                // escape the task.
                responseCallback.onResponse(response);
            } catch (Exception e) {
                Log.w(TAG, "Callback failure for " + (canceled ? "canceled call" : "call")
                        + " to " + originalRequest.url, e);
            }
            
        // 无回调时抛出异常
        } else if (exception != null) {
            // Without a callback the RequestException leaves execute; a successful run with no
            // callback just ends.
            throw exception;
        }
    }

    /**
     * <b>描述:</b><br>
     * 注册异步回调。
     *
     * <p><b>使用场景:</b><br>
     * HttpClient#newCall(Request).enqueue(Callback);
     *
     * @param responseCallback 应答回调。
     */
    public final void enqueue(Callback responseCallback) {
        
        // 标记可执行状态。
        synchronized (this) {
            // The synchronized check-and-set lets only one enqueue proceed; any later call throws
            // -10, even after the first has finished.
            if (executed) {
                throw new RequestException(-10, "Already Executed");
            }
            executed = true;
        }
        
        // 转发HTTP调用分派器。
        this.responseCallback = responseCallback;
        // The callback is assigned before the dispatcher receives the call, because execute reads
        // it to report the result.
        client.dispatcher.enqueue(this);
    }

    /**
     * <b>描述:</b><br>
     * 提供HTTP请求的主机地址。
     *
     * @return 请求域名。
     */
    final String getHost() {
        return originalRequest.url.getHost();
    }

}
