/*
 * One issued code, the mobile number it belongs to, and when it was made; VerifyRandomCodeTest
 * backdates createTime by 61 seconds to make a 60-second check refuse it.
 */
package com.dranolor.cmip.sdk.common.utils.verify;

import java.util.Date;

/**
 * 随机码及其生成时间
 */
public class VerifyCodeEntity {

	private String mobileNumber;

	private String randomCode;

	private Date createTime;

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getRandomCode() {
		return randomCode;
	}

	public void setRandomCode(String randomCode) {
		this.randomCode = randomCode;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
