/*
 * Calls ExcuteBaseAdapter.excute directly with a small adapter to pin down how the reply is shaped
 * by a named method's result, by a returned response, or by a method that is not there.
 */
package com.dranolor.cmip.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dranolor.cmip.sdk.common.entity.Body;
import com.dranolor.cmip.sdk.common.entity.ReqHeader;
import com.dranolor.cmip.sdk.common.entity.ReqTransEntity;
import com.dranolor.cmip.sdk.common.entity.RespTransEntity;
import com.dranolor.cmip.sdk.common.utils.MessageUtil;

import org.junit.Test;

public class ExcuteBaseAdapterTest {

	/** A business module as one would write it. */
	public static class GreetingAdapter extends ExcuteBaseAdapter {
		public Object greet(ReqTransEntity req, RespTransEntity resp) {
			return "hello " + req.getHeader().getUserId();
		}

		public Object replace(ReqTransEntity req, RespTransEntity resp) {
			// Returning a RespTransEntity makes excute use it in place of the response it was
			// given.
			RespTransEntity other = MessageUtil.req2respEntity(req);
			other.setBody("replaced");
			return other;
		}
	}

	/**
	 * retCode is preset to "2" so a test can see excute overwrite it; req2respEntity shares the
	 * header, so the reply carries this same header object.
	 */
	private RespTransEntity call(String methodName) {
		ReqTransEntity req = new ReqTransEntity();
		req.setHeader(new ReqHeader());
		req.getHeader().setUserId("u1");
		req.getHeader().setRetCode("2");
		req.setBody(new Body());
		req.getBody().setMethodName(methodName);
		return (RespTransEntity) new GreetingAdapter().excute(req, MessageUtil.req2respEntity(req));
	}

	@Test
	public void namedMethodResultBecomesBody() {
		RespTransEntity resp = call("greet");
		assertEquals("0", resp.getHeader().getRetCode());
		assertEquals("hello u1", resp.getBody());
	}

	@Test
	public void returnedResponseReplacesTheResponse() {
		assertEquals("replaced", call("replace").getBody());
	}

	/**
	 * An unknown name ends with retCode "1" and no body instead of an exception.
	 */
	@Test
	public void missingMethodGivesRetCodeOne() {
		RespTransEntity resp = call("absent");
		assertEquals("1", resp.getHeader().getRetCode());
		assertNull(resp.getBody());
	}
}
