/*
 * Adds support-ticket operations to the generic Repository: a filtered search that also takes an
 * already sorted ticket collection, a single-ticket lookup scoped to a session key, and a count.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.support.SupportTicket;

import io.realm.OrderedRealmCollection;

public interface AttendanceSupportRepository extends Repository<SupportTicket> {
    OrderedRealmCollection<SupportTicket> searchTickets(String searchQuery, String status, boolean userCanAttend, int chatId, OrderedRealmCollection<SupportTicket> sortedTickets);

    SupportTicket findByIdAndUser(int ticketId, String userSessionKey);

    Long countTickets(int chatId, String userSessionKey, boolean userCanAttend);
}
