/*
 * Template for adapters: excute runs before, then bizProgress only when the response header's
 * return code is "0", then after, and returns whatever after returns. Subclasses supply all three
 * steps.
 */
package com.dranolor.cmip.sdk.adapter;

import com.dranolor.cmip.sdk.common.entity.RespTransEntity;

public abstract class AbstractBaseAdapter implements BaseAdapter {

	//业务处理前处理Head 
	public abstract Object before(Object req,Object resp);
	//业务处理后处理Head
	public abstract Object after(Object req,Object resp);
	
	/**
	* 功能：适配器：消息体传送接口，用于调用service层的功能接口。 
	* @param 	req 		//消息体的请求
	* 			resp 		//消息体的回应
	*  
	* @return
	*/
	@Override
	public Object excute(Object req, Object resp) {
		before(req,resp);//处理报文头
		// resp must be a RespTransEntity with a header, or the cast or getHeader fails.
		RespTransEntity respEntity = (RespTransEntity) resp;
		//成功则进行业务处理
		if ("0".equals(respEntity.getHeader().getRetCode())) {
		resp = this.bizProgress(req, resp);
		}
		// after runs even when the business step was skipped, and it receives the response that
		// bizProgress may have replaced.
		resp = after(req,resp);//处理报文头
		return resp;
	}
	
	//业务处理请求
	public abstract Object bizProgress(Object req,Object resp);

}
