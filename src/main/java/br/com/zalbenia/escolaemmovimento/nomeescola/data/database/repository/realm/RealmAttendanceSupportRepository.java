/*
 * Support tickets kept in Realm, built on RealmRepository's shared read Realm. searchTickets
 * either narrows a collection the caller already holds or starts a fresh sorted query, then adds
 * filters. The other two reads look up tickets by an explicit session key instead of the signed-in
 * user.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.realm;

import android.text.TextUtils;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.AttendanceSupportRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.support.SupportTicket;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

/**
 * Support tickets kept in Realm.
 */
public class RealmAttendanceSupportRepository extends RealmRepository<SupportTicket>
        implements AttendanceSupportRepository {

    /**
     * The chat's tickets that the user sees as attendant (userCanAttend) or as requester. A valid
     * sortedTickets is narrowed in its order; otherwise the search starts over the signed-in
     * session's tickets, latest change first. An empty status or query does not narrow; the query
     * is looked for in the requester's name and the description, ignoring case.
     */
    @Override
    public OrderedRealmCollection<SupportTicket> searchTickets(String searchQuery, String status, boolean userCanAttend,
                                                               int chatId, OrderedRealmCollection<SupportTicket> sortedTickets) {
        RealmQuery<SupportTicket> query;
        // A Realm collection turns invalid once its Realm closes, for instance when another read
        // calls openRealm, so an invalid list is not narrowed.
        if (sortedTickets != null && sortedTickets.isValid()) {
            query = sortedTickets.where();
        } else {
            // Reopening closes the previous read Realm. Unlike findAll, a NullPointerException
            // from getUserSessionToken when nobody is signed in is not caught here.
            openRealm();
            query = realm.where(SupportTicket.class)
                    .equalTo("userSessionToken", getUserSessionToken(realm))
                    .sort("lastChange", Sort.DESCENDING);
        }
        // Chat and role filters always apply, even to a list that was passed in.
        query.equalTo("chatId", chatId).equalTo("userCanAttend", userCanAttend);
        if (!TextUtils.isEmpty(status)) {
            query.equalTo("status", status);
        }
        if (!TextUtils.isEmpty(searchQuery)) {
            // The group keeps the OR between the two fields only. Example: query "sil" with status
            // "open" matches open tickets whose requester name or description contains "sil" in
            // any case.
            query.beginGroup()
                    .contains("requesterName", searchQuery, Case.INSENSITIVE).or()
                    .contains("description", searchQuery, Case.INSENSITIVE)
                    .endGroup();
        }
        return query.findAll();
    }

    @Override
    public SupportTicket findByIdAndUser(int ticketId, String userSessionKey) {
        // Uses the shared read Realm without reopening it, so earlier collections stay valid;
        // findFirst gives null when no ticket matches.
        return readRealm().where(SupportTicket.class)
                .equalTo("id", ticketId)
                .equalTo("userSessionToken", userSessionKey).findFirst();
    }

    @Override
    public Long countTickets(int chatId, String userSessionKey, boolean userCanAttend) {
        // A short-lived Realm, closed right after counting, because a count keeps no live results.
        Realm localRealm = Realm.getDefaultInstance();
        long count = localRealm.where(SupportTicket.class)
                .equalTo("chatId", chatId)
                .equalTo("userSessionToken", userSessionKey)
                .equalTo("userCanAttend", userCanAttend).count();
        localRealm.close();
        return count;
    }
}
