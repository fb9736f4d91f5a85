/*
 * Emptiness checks that tolerate null: null and "" count as empty, while whitespace such as " "
 * does not.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils;

/**
 * Checks on strings that treat null as empty.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
