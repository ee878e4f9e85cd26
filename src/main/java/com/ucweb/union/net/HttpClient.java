/*
 * Holds per-client HTTP settings (redirect following, connect and read timeouts) and a dispatcher,
 * and creates RealCall objects bound to a request. Copies made by the copy constructor or by clone
 * carry the same settings and share the same dispatcher.
 */
package com.ucweb.union.net;

import com.ucweb.union.base.pattern.InstanceCache;

/** <p> HTTP请求对象（封装HTTP请求操作）。 */
public final class HttpClient implements Cloneable {



    /** 应答重定向 */
    public boolean followRedirects = true;
    
    /** 链接超时 */
    public int connectTimeout = 30 * 1000;
    
    /** 应答超时 */
    public int readTimeout = 30 * 1000;
    
    /** 传输超时 */
    private int writeTimeout = 30 * 1000;
    
    /** 请求调度器 */
    final Dispatcher dispatcher;
    


    /**
     * <b>描述:</b><br>
     * 构造函数。
     */
    public HttpClient() {
        this.dispatcher = InstanceCache.getInstance(Dispatcher.class);
    }

    /**
     * Field-by-field copy used by clone and by RealCall, so a call keeps the settings this client
     * had when the call was created, even if the client changes later.
     */
    HttpClient(HttpClient other) {
        this.dispatcher = other.dispatcher;
        this.followRedirects = other.followRedirects;
        this.connectTimeout = other.connectTimeout;
        this.readTimeout = other.readTimeout;
        this.writeTimeout = other.writeTimeout;
    }



    /** 公开服务接口。 */
    
    public final RealCall newCall(Request request) {
        return new RealCall(this, request);
    }
    

    /**
     * <b>描述:</b><br>
     * 创建HTTP请求的浅克隆实例。
     *
     * <p><b>使用场景:</b><br>
     * java.lang.Object#Object.clone();
     *
     * @return 浅克隆实例。
     * @throws java.lang.CloneNotSupportedException
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new HttpClient(this);
    }

}
