/*
 * Contract for message adapters: the before, business and after steps, plus excute, which chains
 * them.
 */
package com.dranolor.cmip.sdk.adapter;

public interface BaseAdapter {
	// 业务处理前处理Head
	public Object before(Object req,Object resp);

	// 业务处理后处理Head
	public Object after(Object req,Object resp);
	
	// 业务处理请求
	public Object bizProgress(Object req,Object resp);
	
	public Object excute(Object req,Object resp);
	
}
