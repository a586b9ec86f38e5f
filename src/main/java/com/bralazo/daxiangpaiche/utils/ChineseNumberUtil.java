/*
 * Turns an amount string into upper-case Chinese money text. The amount is rounded to two
 * decimals, the integer part is read from the left with a unit per digit and a section word every
 * four digits, and the fraction becomes 角 and 分.
 */
package com.bralazo.daxiangpaiche.utils;

import java.math.BigDecimal;

/**
 * Writes a yuan amount as upper-case Chinese money text, e.g. "10050" as "壹万零伍拾圆整".
 */
public class ChineseNumberUtil {

    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    public static String getChineseNumber(String amount) {
        BigDecimal value;
        try {
            // Rounds half up to fen, so "1.005" becomes 1.01; null or unparsable input throws into
            // the catch and gives the zero text.
            value = new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (RuntimeException e) {
            return "零圆整";
        }
        String yuan = value.toBigInteger().toString();
        int cents = value.subtract(new BigDecimal(yuan)).movePointRight(2).intValue();
        StringBuilder text = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < yuan.length(); i++) {
            // position counts digits from the right, 0 for the units digit; position % 4 picks the
            // unit from UNITS and position / 4 the word from SECTIONS.
            int position = yuan.length() - 1 - i;
            int digit = yuan.charAt(i) - '0';
            // A zero is only noted, and only once something has been written, so leading zeros add
            // nothing and a run of zeros becomes a single 零 before the next nonzero digit.
            if (digit == 0) {
                zero = text.length() > 0;
            } else {
                if (zero) {
                    text.append(DIGITS[0]);
                }
                zero = false;
                text.append(DIGITS[digit]).append(UNITS[position % 4]);
            }
            // The section word goes after the section's last digit unless all of its up to four
            // digits are zero; for "10050", i=0 is position 4 with window "1", giving 壹万, then
            // 零伍拾.
            if (position % 4 == 0 && position > 0 && !yuan.substring(Math.max(0, i - 3), i + 1).matches("0+")) {
                text.append(SECTIONS[position / 4]);
            }
        }
        if (text.length() == 0) {
            text.append(DIGITS[0]);
        }
        text.append("圆");
        if (cents == 0) {
            return text.append("整").toString();
        }
        // Zero jiao still writes 零 with no unit, so 0.05 becomes 零圆零伍分, while zero fen ends the
        // text at 角.
        text.append(DIGITS[cents / 10]).append(cents / 10 == 0 ? "" : "角");
        return cents % 10 == 0 ? text.toString() : text.append(DIGITS[cents % 10]).append("分").toString();
    }
}
