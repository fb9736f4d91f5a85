package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api;

/**
 * Retrofit API shared by the screens; it declares no calls yet.
 */
public interface CommonService {
}
