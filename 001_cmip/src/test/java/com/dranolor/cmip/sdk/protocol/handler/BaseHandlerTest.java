/*
 * Expects process, called with null request and response, to end in a ServletException when the
 * handler's handleAttach throws an IllegalStateException, so a failure in handling reaches the
 * servlet container and is not lost.
 */
package com.dranolor.cmip.sdk.protocol.handler;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class BaseHandlerTest {

	@Test(expected = ServletException.class)
	public void handlerFailureReachesTheContainer() throws Exception {
		new BaseHandler() {
			@Override
			public String getRequestType() {
				return "general";
			}

			@Override
			public void handleAttach(HttpServletRequest request, HttpServletResponse response) {
				throw new IllegalStateException("adapter failed");
			}
		}.process(null, null);
	}
}
