/*
 * Checks VerifyRandomCode: generated codes match the alphabet and length of each RandomType, and a
 * stored code passes only while it is right and unexpired.
 */
package com.dranolor.cmip.sdk.common.utils.verify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class VerifyRandomCodeTest {

	@Test
	public void codesHaveTheAskedLengthAndKind() {
		String[] patterns = { "[0-9]{6}", "[A-Za-z0-9]{6}", "[A-Za-z]{6}", "[A-Z]{6}", "[a-z]{6}" };
		for (RandomType type : RandomType.values()) {
			String code = VerifyRandomCode.genRandomCode("kind" + type, type, 6);
			// Each RandomType's type number, 1 to 5, picks its pattern, so the array order must
			// follow those numbers.
			assertTrue(type + " gave " + code, code.matches(patterns[type.type - 1]));
		}
	}

	@Test
	public void rightCodeAcceptedWrongAndExpiredRefused() {
		String code = VerifyRandomCode.genRandomCode("13800000000", RandomType.DIGIT, 4);
		// A wrong guess does not use up the stored code; the right one still passes next.
		assertFalse(VerifyRandomCode.verifyRandom("13800000000", code + "0", 60));
		assertTrue(VerifyRandomCode.verifyRandom("13800000000", code, 60));

		VerifyCodeEntity entity = (VerifyCodeEntity) VerifyRandomCode.getRandoms().get("13800000000");
		// Backdated 61 seconds, one second past the 60-second limit.
		entity.setCreateTime(new Date(System.currentTimeMillis() - 61000));
		assertFalse(VerifyRandomCode.verifyRandom("13800000000", code, 60));
		// The expired check also removes the entry.
		assertFalse(VerifyRandomCode.getRandoms().containsKey("13800000000"));
	}
}
