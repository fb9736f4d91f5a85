package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api;

/**
 * Retrofit API of the attendance support; it declares no calls yet.
 */
public interface AttendanceSupportService {
}
