/*
 * Checked exception base that keeps an error code beside the message.
 */
package com.dranolor.cmip.sdk.common.exception;

/**
 * 应用异常基类，带错误码
 */
public abstract class AbstractAppException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	// 异常信息由错误码与参数组成，如 "BIZ_003:参数"
	public AbstractAppException(String errorCode, String param, Throwable cause) {
		// A null param leaves the bare code, e.g. "BIZ_003"; otherwise code and param are joined
		// with a colon, e.g. "OTHER_INVOKE_002:noSuchAdapter".
		super(null == param ? errorCode : errorCode + ":" + param, cause);
		this.errorCode = errorCode;
	}

	public AbstractAppException(String errorCode, Throwable cause) {
		this(errorCode, null, cause);
	}

	/**
	 * errorCode stays null here, and the message is taken from the cause.
	 */
	public AbstractAppException(Throwable cause) {
		super(cause);
	}

	public String getErrorCode() {
		return errorCode;
	}
}
