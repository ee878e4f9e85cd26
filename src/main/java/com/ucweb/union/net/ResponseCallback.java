package com.ucweb.union.net;

import com.ucweb.union.base.util.ReflectUtils;
import com.ucweb.union.base.util.StringUtils;

import java.io.IOException;

/**
 * <p> Request请求回调
 *
 * @param <T> 应答类型
 */
public abstract class ResponseCallback<T> implements Callback {


	/** Tag */
	private static final String TAG = ResponseCallback.class.getSimpleName();
	
	/** 应答类型 */
	private final Class<T> responseType;
	
	/**
	 * <b>描述:</b><br>
	 * 构造函数。
	 *
	 * @param clazz 应答类型。
	 */
	public ResponseCallback(Class<T> clazz) {
		this.responseType = clazz;
	}
	
	
	/**
	 * <b>描述:</b><br>
	 * 收到HTTP响应时回调的事件
	 *
	 * <p><b>注意事项:</b><br>
	 * 仅成功应答会解析结果，其余情况以null回调onSuccess
	 *
	 * @param rs HTTP响应
	 * @throws RequestException
	 */
	@Override
	public final void onResponse(Response rs) throws RequestException {
	    
		// t stays null for a null response, a response that is not successful, a failed read, an
		// empty body, or a failed construction, and onSuccess is called in every one of these
		// cases.
		T t = null;
		
		// 仅处理正常成功应答
		if (rs != null && rs.isSuccessful()) {
		    
		    // 读取应答结果报文
			ResponseBody body = rs.body;
			String result = null;
			try {
			    // A read failure leaves result null, so the empty check below skips parsing.
			    result = body.string();
			} catch (IOException e) {
			}
			if (!StringUtils.isEmpty(result)) try {
			
				// 根据泛型反射调用构造。
				t = (T) ReflectUtils.newInstance(responseType, new Class[] {String.class}, new Object[] {result});
				
			} catch (Exception e) {
			    // t stays null
			}
		}
		
		// 回调到子类实现。
		onSuccess(t);
	}
	
	
	
	/**
	 * <b>描述:</b><br>
	 * 处理结果
	 *
	 * @param t 解析得到的应答对象，失败时为null
	 */

	protected abstract void onSuccess(T t);
}
