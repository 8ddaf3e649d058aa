/*
 * Adapter whose business step calls a method on itself through InvokeUtil and folds the result
 * into the response. before forces the return code to "0", so excute always reaches bizProgress.
 * An OtherException turns the code into "1", and after returns the response unchanged.
 */
package com.dranolor.cmip.sdk.adapter;

import com.dranolor.cmip.sdk.common.entity.RespTransEntity;
import com.dranolor.cmip.sdk.common.exception.OtherException;
import com.dranolor.cmip.sdk.common.utils.reflect.InvokeUtil;

/**
 * 
 * 当Body为自定义的RespBody情况下
 **/
public class ExcuteBaseAdapter extends AbstractBaseAdapter {

	/**
	 * 业务处理前处理Head
	 * 
	 * @see com.dranolor.cmip.sdk.adapter.AbstractBaseAdapter#before(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object before(Object req, Object resp) {
		RespTransEntity respEntity = (RespTransEntity) resp;
		// Overwrites any earlier code, which lets the "0" check in excute pass.
		respEntity.getHeader().setRetCode("0");
		return null;
	}

	/**
	 * 业务处理后处理Head
	 * 
	 * @see com.dranolor.cmip.sdk.adapter.AbstractBaseAdapter#after(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object after(Object req, Object resp) {
		return resp;
	}

	/*
	 * 通过反射调用业务方法，并将结果写入响应
	 * 
	 * @see com.dranolor.cmip.sdk.adapter.AbstractBaseAdapter#bizProgress(java.lang
	 * .Object, java.lang.Object)
	 */
	@Override
	public Object bizProgress(Object req, Object resp) {
		try {
			Object result = InvokeUtil.methodInvoke(this, req, resp);
			// A returned RespTransEntity replaces the response outright. Any other result, null
			// included, becomes the body of the existing response.
			if (RespTransEntity.class.isInstance(result)){
				resp = result;
			} else{
				((RespTransEntity) resp).setBody(result);
			}
		} catch (OtherException e) {
			//在调用的服务中出现异常，返回失败
			((RespTransEntity) resp).getHeader().setRetCode("1");
		}
		// excute passes the returned response on to after.
		return resp;
	}

}
