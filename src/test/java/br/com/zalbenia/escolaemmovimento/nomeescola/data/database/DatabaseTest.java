/*
 * Robolectric tests of two layers. The first half signs a user in on the app's AppComponent and
 * seeds Realm with Gson-built models tagged with that user's session token. It then checks the
 * repositories' filters, sort orders, searches and asynchronous writes, counting write callbacks
 * by running the main looper. Rows tagged with the token 'x' show that queries stay within the
 * session. The second half builds throwaway in-memory SQLite tables from the contracts'
 * projections and runs the contracts' joins, selections and sort orders over hand-written rows.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database;

import static br.com.zalbenia.escolaemmovimento.nomeescola.data.database.requisition.RequisitionContract.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import br.com.zalbenia.escolaemmovimento.nomeescola.common.App;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.AppComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.feed.*;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.*;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.support.SupportTicket;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.chat.*;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.document.Document;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import com.google.gson.*;

import io.realm.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repositories that AppComponent provides, on the Realm stand-in, and the SQL contracts. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Dates in the fixtures are bare years, so '2021' parses to the start of that year; Gson's
     * fromJson also accepts the unquoted keys used here.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy").create();
    private final AppComponent app = App.getInstance().getAppComponent();
    /**
     * Unique per test instance through nanoTime, so each test's rows carry a session key no other
     * test uses.
     */
    private final String key = "k" + System.nanoTime();
    private final User user = new User(1, "Ana", "t", key);
    private int done;
    /**
     * Counts successful repository writes; any error fails the test as soon as the looper delivers
     * it.
     */
    private final RepositoryCallback callback = new RepositoryCallback() {
        public void onSuccess() { done++; }
        public void onError(Throwable error) { throw new AssertionError(error); }
    };

    {
        // Runs before every test body: the repositories read the signed-in session, filtering
        // queries by this key and stamping it on inserts.
        app.sessionManager().signIn(user);
    }

    /** A model of the session from lenient JSON; dates are years. */
    private <T> T make(Class<T> type, String json) {
        // Prepends the token to every object, e.g. "{id:1}" becomes
        // "{userSessionToken:'<key>',id:1}"; a token written later in the JSON wins, which is how
        // 'x' fixtures land in another session.
        return GSON.fromJson(json.replace("{", "{userSessionToken:'" + key + "',"), type);
    }

    private void put(Class<? extends RealmModel> type, String... json) {
        // One transaction per fixture; insertOrUpdate replaces a stored object with the same id.
        for (String one : json) Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(make(type, one)));
    }

    private int idle() {
        // Runs the tasks posted to the main looper, where async write callbacks arrive, then
        // reports how many writes have succeeded so far.
        shadowOf(Looper.getMainLooper()).idle();
        return done;
    }

    private static List<Integer> ids(List<?> list) {
        // Reads each object's id by serialising it with Gson, so lists of any model compare as
        // lists of ids.
        return list.stream().map(o -> GSON.toJsonTree(o).getAsJsonObject().get("id").getAsInt()).toList();
    }

    @Test
    public void conversations() {
        // Rows 1 and 2 are active in this session, 3 is inactive and 4 belongs to session x;
        // findAll keeps only 1 and 2, newest dateLastActivity first.
        put(Conversation.class, "{id:1,name:'Ana Maria',active:true,totalMessagesUnread:2,dateLastActivity:'2021'}",
                "{id:2,name:'Bruno',active:true,totalMessagesUnread:3,dateLastActivity:'2023'}",
                "{id:3,name:'Ana',totalMessagesUnread:5}", "{id:4,name:'Ana',active:true,userSessionToken:'x'}");
        ConversationRepository repo = app.conversationRepository();
        assertEquals(asList(2, 1), ids(repo.findAll()));
        // The search ignores case and covers only the list it refines: row 3, also named Ana, is
        // inactive and so absent.
        OrderedRealmCollection<Conversation> ana = repo.refineByName("aNA", repo.findAll());
        assertEquals(asList(1), ids(ana));
        repo.findAll(); // closes the Realm that ana came from: the next search starts over
        // Refining the closed list finds Bruno, a match from the full active list rather than from
        // ana's single row.
        assertEquals(asList(2), ids(repo.refineByName("bru", ana)));
        assertEquals(5, repo.countUnread(user, null));
        // The rename also moves row 2's dateLastActivity later, so it stays first in findAll.
        repo.update(make(Conversation.class, "{id:2,name:'Bia',active:true,dateLastActivity:'2024'}"), key, callback);
        assertEquals(1, idle());
        assertEquals(asList(2, 1), ids(repo.findAll()));
        assertEquals("Bia", repo.findAll().get(0).getName());
        repo.deleteAllForUser(user, callback);
        assertEquals(2, idle());
        assertEquals(0, repo.count());
    }

    @Test
    public void documents() {
        // Documents 2 and 3 are children of 1, and 4 belongs to session x.
        put(Document.class, "{id:1,numberNewDocs:1}", "{id:4,numberNewDocs:1,userSessionToken:'x'}",
                "{id:2,idParentFolder:1,numberEditedDocs:2}", "{id:3,idParentFolder:1}");
        DocumentRepository repo = app.documentRepository();
        assertEquals(asList(2), ids(repo.findAllVisible(2)));
        assertEquals(asList(2, 3), ids(repo.findByParentId(1)));
        assertEquals(1, repo.countUnread(user, make(MenuItem.class, "{idDocument:2}")));

        Document skipped = make(Document.class, "{id:6}");
        // Only document 5 is saved under session s; document 6, with no counts set, keeps this
        // session's key.
        repo.saveForUserSession(asList(make(Document.class, "{id:5,numberEditedDocs:1}"), skipped), "s", callback);
        assertEquals(key, skipped.getUserSessionKey());
        // This query runs before idle(), so the saved row is already visible while its callback
        // still waits for the looper.
        assertEquals(asList(5), ids(Realm.getDefaultInstance().where(Document.class).equalTo("userSessionToken", "s").findAll()));

        repo.deleteById(1, callback);
        repo.deleteDocuments(asList(repo.findByParentId(1).get(0)), callback);
        // Three callbacks: the save, deleteById and deleteDocuments; deleteDocuments removed
        // document 2, leaving 3 under parent 1.
        assertEquals(3, idle());
        assertEquals(0, Realm.getDefaultInstance().where(Document.class).equalTo("id", 1).count());
        assertEquals(asList(3), ids(repo.findByParentId(1)));
    }

    @Test
    public void messages() {
        // Messages 1 and 2 are this session's in conversation 7, 3 is session x's and 4 is in
        // conversation 8; findByConversation puts the oldest date first, giving 2 then 1.
        put(Message.class, "{id:1,idConversation:7,date:'2023',unread:1}", "{id:2,idConversation:7,date:'2021',unread:1}",
                "{id:3,idConversation:7,unread:1,userSessionToken:'x'}", "{id:4,idConversation:8}");
        put(Conversation.class, "{id:7,name:'Old',active:true}");
        MessageRepository repo = app.messageRepository();
        OrderedRealmCollection<Message> messages = repo.findByConversation(7);
        assertEquals(asList(2, 1), ids(messages));

        // markAsRead clears unread only for this session's messages, and the live list sees it
        // once the looper has run.
        repo.markAsRead(7, callback);
        repo.updateConversation(7, "New", callback);
        assertEquals(2, idle());
        assertEquals(0, messages.get(0).getUnread() + messages.get(1).getUnread()); // not id 3 of session x
        assertEquals(1, Realm.getDefaultInstance().where(Message.class).equalTo("id", 3).findFirst().getUnread());
        assertEquals("New", app.conversationRepository().findAll().get(0).getName());

        repo.deleteByConversation(7, callback);
        // Checked without idle(): the deletion is already visible, and conversation 8's message
        // remains.
        assertEquals(asList(4), ids(repo.findAll()));
    }

    @Test
    public void feedEntries() {
        FeedRepository repo = app.feedRepository();
        // insert stamps the signed-in session key even on an entry parsed without a token.
        assertEquals(key, repo.insert(GSON.fromJson("{id:1,date:'1'}", FeedEntry.class)).getUserSessionKey());
        repo.insert(make(FeedEntry.class, "{id:2,date:'2',sender:'festa'}"));
        // Inserting id 1 again replaces it, and findAll, sorted by date descending, holds the
        // returned object itself.
        FeedEntry stored = repo.insert(make(FeedEntry.class, "{id:1,date:'1',summary:'Festa junina'}"));
        OrderedRealmCollection<FeedEntry> all = repo.findAll();
        assertEquals(asList(2, 1), ids(all));
        assertSame(stored, all.get(1));
        // A null search returns the very list passed in; "FESTA" matches entry 2 by sender and
        // entry 1 by summary.
        assertSame(all, repo.refineByName(null, all));
        assertEquals(asList(2, 1), ids(repo.refineByName("FESTA", all))); // in sender or summary

        // After both callbacks, entry 2, now dated '3', is still first, and entry 1 is the one
        // found for student 9.
        repo.update(GSON.fromJson("{id:2,date:'3',summary:'Nova'}", FeedEntry.class), key, callback);
        repo.updateEntryForStudent(key, 9, 1, callback);
        assertEquals(2, idle());
        assertEquals("Nova", repo.findAll().get(0).getSummary());
        assertEquals(1, repo.findFeedEntry(9, user).getId());
    }

    @Test
    public void supportTickets() {
        // Ticket 3 cannot be attended by the user, so the attendable filter drops it; 1 and 2 come
        // newest lastChange first.
        put(SupportTicket.class, "{id:1,chatId:3,status:'A',requesterName:'Ana',userCanAttend:true,lastChange:'2021'}",
                "{id:2,chatId:3,status:'B',description:'ana',userCanAttend:true,lastChange:'2022'}",
                "{id:3,chatId:3,status:'A',description:'ana'}");
        AttendanceSupportRepository repo = app.attendanceSupportRepository();
        OrderedRealmCollection<SupportTicket> all = repo.searchTickets(null, "", true, 3, null);
        assertEquals(asList(2, 1), ids(all));
        // 'ANA' matches ticket 1's requester and ticket 2's description regardless of case, but
        // status A then drops ticket 2.
        assertEquals(asList(1), ids(repo.searchTickets("ANA", "A", true, 3, all)));
        assertEquals(2, repo.findByIdAndUser(2, key).getId());
        // A ticket is found only with its own session key.
        assertNull(repo.findByIdAndUser(2, "x"));
        assertEquals(Long.valueOf(2), repo.countTickets(3, key, true));
    }

    /**
     * The in-memory database of the current SQL test; each such test closes it at the end.
     */
    private SQLiteDatabase db;

    /** Creates the tables a projection names, with _id and its columns, of numeric affinity. */
    private void tables(String[] projection, String... statements) {
        db = SQLiteDatabase.create(null);
        Map<String, Set<String>> columns = new HashMap<>();
        for (String p : projection) {
            // "feed.data AS d" yields table feed and column data; an entry with no table prefix
            // would throw at name[1].
            String[] name = p.split(" ")[0].split("\\.");
            columns.computeIfAbsent(name[0], t -> new TreeSet<>(Set.of("_id"))).add(name[1]);
        }
        // E.g. CREATE TABLE feed (_id NUMERIC,data NUMERIC); TreeSet sorts the columns, so inserts
        // without a column list follow that order, and text such as 'Aberta' stays text.
        columns.forEach((t, c) -> db.execSQL("CREATE TABLE " + t + " (" + String.join(" NUMERIC,", c) + " NUMERIC)"));
        for (String s : statements) db.execSQL(s);
    }

    /** The first column of the rows, joined by spaces. */
    private String rows(String tables, String[] projection, String selection, String order, String... args) {
        // Args bind to the selection's ? placeholders in order, while order is pasted in as text,
        // so "1" sorts by the first column.
        Cursor c = db.rawQuery("SELECT " + String.join(",", projection) + " FROM " + tables
                + " WHERE " + selection + " ORDER BY " + order, args);
        // getString gives null for a NULL cell, which StringJoiner writes as "null".
        StringJoiner out = new StringJoiner(" ");
        while (c.moveToNext()) out.add(c.getString(0));
        c.close();
        return out.toString();
    }

    @Test
    public void feedOfAStudent() {
        // createTableSql runs twice, so it must tolerate an existing table.
        tables(FeedContract.feedProjection, FeedStudentContract.createTableSql, FeedStudentContract.createTableSql,
                "INSERT INTO feed (_id, tipo, todosUsuarios, data) VALUES (1, 1, 0, '2024-01-02'),"
                        + " (2, 1, 1, '2024-03-01'), (3, 0, 1, '2024-04-01'), (4, 1, 0, '2024-05-01')",
                "INSERT INTO feedStudent VALUES (1, 5), (4, 6)");
        // The repeated link is refused, so feedStudent forbids inserting the same row twice.
        assertThrows(SQLException.class, () -> db.execSQL("INSERT INTO feedStudent VALUES (1, 5)"));
        // For student 5: feed 3 has the other tipo and feed 4 is linked to student 6; feed 2 is
        // for all users with no feedStudent row, so the join keeps unlinked rows, and newest data
        // first gives 2 then 1.
        assertEquals("2 1", rows(FeedContract.feedStudentJoin, FeedContract.feedProjection,
                FeedContract.typeSelection + " AND " + FeedContract.studentSelection, FeedContract.sortOrder, "5"));
        db.close();
    }

    @Test
    public void requisitionsWithTheirJoins() {
        // The tables hold only projected columns, so solicitacoes gets teamId added by hand.
        tables(requisitionProjection, "ALTER TABLE solicitacoes ADD teamId",
                "INSERT INTO canais (_id, nome) VALUES (1, 'Secretaria')",
                "INSERT INTO solicitante (_id, nome) VALUES (1, 'Ana'), (2, 'Bruno')",
                "INSERT INTO solicitacoes (_id, idChannel, requesterId, descricao, status, arquivado, naoVisualizado,"
                        + " dataUltimaAlteracao) VALUES (1, 1, 1, 'boleto', 'Aberta', 0, 2, '2024-01-02'),"
                        + " (2, 9, 2, 'secretaria', 'aberta', 0, 1, '2024-02-01'), (3, 1, 1, 'x', 'Aberta', 1, 4, '2024-03-01')");
        String open = archivedSelection + " AND " + statusSelection;
        // Status matches regardless of case and archived row 3 drops out; row 2 stays although
        // channel 9 does not exist, so the join keeps rows without a channel, latest
        // dataUltimaAlteracao first.
        assertEquals("2 1", rows(joinClause, requisitionProjection, open, sortOrder, "0", "ABERTA"));
        // The same pattern fills the search's three placeholders; row 1 matches through its
        // channel name, row 2 through its description.
        assertEquals("1 2", rows(joinClause, requisitionProjection, searchSelection + " AND " + open,
                "solicitacoes._id", "%secr%", "%secr%", "%secr%", "0", "aberta"));
        // The id lookup ignores the archived flag, so archived row 3 is found.
        assertEquals("3", rows(joinClause, requisitionProjection, idSelection, "1", "3"));
        // No row has arquivado 5, yet one NULL row returns: the unread count is an aggregate that
        // gives NULL, not 0, on no rows.
        assertEquals("null", rows("solicitacoes", unreadCountProjection, archivedSelection, "1", "5"));
        db.close();
    }
}
