/*
 * Lists the kinds of random string a caller can request. Each constant carries a numeric code and
 * implements event(length) by delegating to the matching GenerateRandom generator, so choosing a
 * constant chooses the character set.
 */
package com.dranolor.cmip.sdk.common.utils.verify;

public enum RandomType
{
    DIGIT(1)
    {
        @Override
        public String event(int length)
        {
            return GenerateRandom.generateNumber(length);
        }
    },
    CHARATER(2)
    {
        @Override
        public String event(int length)
        {
            return GenerateRandom.generateString(length);
        }
    },
    MIXCHAR(3)
    {
        @Override
        public String event(int length)
        {
            return GenerateRandom.generateMixString(length);
        }
    },
    UPPERCHAR(4)
    {
        @Override
        public String event(int length)
        {
            return GenerateRandom.generateUpperString(length);
        }
    },
    LOWERCHAR(5)
    {
        @Override
        public String event(int length)
        {
            return GenerateRandom.generateLowerString(length);
        }
    };
    
    /**
     * Codes run from 1 to 5 in declaration order; event does not read them.
     */
    public final int type;

    private RandomType(int type)
    {
        this.type = type;
    }

    public abstract String event(int length);
}
