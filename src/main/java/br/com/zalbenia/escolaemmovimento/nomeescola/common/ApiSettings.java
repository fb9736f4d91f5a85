/*
 * Keeps one static, writable base URL, which AppModule's Retrofit reads when it is first built.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.common;

/**
 * The API's base address, shared by the Volley requests and Retrofit. Ends with a slash.
 */
public class ApiSettings {
    public static String baseUrl = "https://app.example/api/";
}
