/*
 * Business-rule failure; its only constructor passes code, param and cause straight to the base.
 */
package com.dranolor.cmip.sdk.common.exception;

/**
 * 业务异常
 */
public class BizException extends AbstractAppException {

	private static final long serialVersionUID = 1L;

	public BizException(String errorCode, String param, Throwable cause) {
		super(errorCode, param, cause);
	}
}
