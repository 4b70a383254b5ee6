package com.velnotia.xpai.common;

public class EmojiUtil {
    /**
     * Drops emoji: characters outside the basic plane and the symbol and dingbat blocks.
     */
    public static String filterEmoji(String source) {
        return source.replaceAll("[\\ud800-\\udfff\\u2600-\\u27bf\\ufe0f]", "");
    }
}
