/*
 * Keeps one random code per key in a static concurrent map and checks later submissions against it
 * within a time window. Generating a code replaces any earlier one for that key. Verifying drops
 * the entry once it has expired, and getRandoms exposes the live map itself.
 */
package com.dranolor.cmip.sdk.common.utils.verify;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class VerifyRandomCode
{
    private static ConcurrentHashMap<String, Object> randoms = new ConcurrentHashMap<String, Object>();

    private static final int ONE_THOUSEND = 1000;

    public static String genRandomCode(String keyNumber, RandomType randomType,
            int length)
    {
        String randomCode = randomType.event(length);
        VerifyCodeEntity codeEntity = new VerifyCodeEntity();
        codeEntity.setMobileNumber(keyNumber);
        codeEntity.setRandomCode(randomCode);
        codeEntity.setCreateTime(new Date());
        randoms.put(keyNumber, codeEntity);
        return randomCode;
    }

    public static boolean verifyRandom(String keyNumber, String randomCode,
            int second)
    {
        VerifyCodeEntity codeEntity = (VerifyCodeEntity) randoms.get(keyNumber);
        if (codeEntity != null)
        {
            Date createTime = codeEntity.getCreateTime();
            // second is scaled to milliseconds, so 7200 gives 7,200,000. An age equal to that
            // already counts as expired, and the entry is removed.
            if (new Date().getTime() - createTime.getTime() < ONE_THOUSEND * second)
            {
                if (codeEntity.getRandomCode().equals(randomCode))
                {
                    return true;
                }
            }
            else
            {
                randoms.remove(keyNumber);
            }
        }
        return false;
    }

    public static ConcurrentHashMap<String, Object> getRandoms()
    {
        return randoms;
    }
    
}
