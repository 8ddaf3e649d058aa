/*
 * System-level failure offering all three base constructors; the cause-only form leaves
 * getErrorCode null.
 */
package com.dranolor.cmip.sdk.common.exception;

/**
 * 系统异常（反射、IO等）
 */
public class OtherException extends AbstractAppException {

	private static final long serialVersionUID = 1L;

	public OtherException(String errorCode, String param, Throwable cause) {
		super(errorCode, param, cause);
	}

	public OtherException(String errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	public OtherException(Throwable cause) {
		super(cause);
	}
}
