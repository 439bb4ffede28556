/*
 * Reports whether a string contains emoji by walking it one code point at a time and testing each
 * against fixed Unicode ranges.
 */
package com.zalletro.xyl.valettoorder.utils;

/**
 * 表情字符判断
 */
public class EmojiUtil {

    /**
     * 字符串中是否含有 emoji
     */
    public static boolean containsEmoji(String source) {
        // An empty string skips the loop and returns false; a null string throws
        // NullPointerException.
        int len = source.length();
        int i = 0;
        while (i < len) {
            // codePointAt joins a surrogate pair into one value, so U+1F600 is seen whole, and
            // charCount then advances i by 2 instead of 1.
            int codePoint = source.codePointAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCharacter(int codePoint) {
        // Matching any single range is enough. For example, "abc" returns false, while ✓ (U+2713)
        // falls in 0x2600–0x27BF and returns true.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // 表情、符号、国旗等
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 技术符号（⌚⏰ 等）
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头、星形
                || (codePoint >= 0x2190 && codePoint <= 0x21FF) // 箭头
                || codePoint == 0x200D                          // 连接符
                || codePoint == 0x20E3                          // 键帽
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // 变体选择符
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x00A9 || codePoint == 0x00AE
                || codePoint == 0x2122;
    }
}
