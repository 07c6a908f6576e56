package de.prirenix.picotask.gui.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Joins the words with the separator, e.g. [a, b] and ',' give "a,b".
     */
    public static String asWords(List<String> words, char separator) {
        return String.join(String.valueOf(separator), words);
    }

    /**
     * Splits on the separator, trims each word and drops empty ones, e.g. " a, ,b " gives [a, b].
     */
    public static List<String> asWordList(String text, char separator) {
        List<String> result = new ArrayList<String>();
        for (String word : text.split(Pattern.quote(String.valueOf(separator)))) {
            if (!word.trim().isEmpty()) {
                result.add(word.trim());
            }
        }
        return result;
    }
}
