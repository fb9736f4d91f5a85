/*
 * Stands in for the school's API server behind ApiSettings.baseUrl: a JDK HttpServer on 127.0.0.1
 * (a free port) that keeps its state in memory. Users, tokens, pendencies and feed entries come
 * from backend-data.json (stubs/host/resources); answers, read marks, photos and uploads are what
 * requests set.
 *
 *   BackendServer server = BackendServer.start();
 *   ApiSettings.baseUrl = server.baseUrl();   // "http://127.0.0.1:PORT/api/"
 *   server.fileFolder();  // a new temp folder: a file put there (a PDF, ...) is served at
 *                         // baseUrl() + "files/" + its name; uploads are kept there too
 *   server.stop();
 *
 * POST with a JSON body whose "token" names a user (else HTTP 401):
 *   Agenda/Pendencias/v2          -> {sucesso, ultimaSincronizacao (now), pendencias (the user's)}
 *   agenda/BuscarStatusEvento {idEvento}, comunicacao/BuscarStatusMensagem {idMensagem}
 *                                 -> {sucesso, resposta} ("" until an update sets it)
 *   agenda/AtualizarStatusEvento, comunicacao/AtualizarStatusMensagem (+ resposta)
 *                                 -> {sucesso, status}
 *     an id that is not among the user's pendencies (or feed, for messages): {sucesso: false, mensagem}
 *   comunicacao/Feed              -> {entries (the user's feed entries)}
 *   comunicacao/MarcarFeedLido    -> {sucesso}; the user's entries are read from then on
 * POST without a token:
 *   arquivo/Upload, arquivo/UploadImagem {nome, conteudo (Base64)} -> {fileName, filePath (its URL)}
 *   usuario/AtualizarFoto {userId, fileName, filePath} -> {sucesso, imageUrl}; HTTP 404 for an
 *     unknown user or a file that was not uploaded
 * GET files/NAME serves a file of fileFolder().
 */

package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class BackendServer {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Path folder;
    private final JsonArray users;
    private final Map<String, String> answers = new HashMap<>();
    private int uploads;

    private BackendServer(HttpServer server, Path folder, JsonArray users) {
        this.server = server;
        this.folder = folder;
        this.users = users;
    }

    public static BackendServer start() throws IOException {
        JsonObject data;
        try (Reader in = new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BackendServer backend = new BackendServer(http,
                Files.createTempDirectory("backend-files").toRealPath(), data.getAsJsonArray("users"));
        http.createContext("/api/", backend::handle);
        http.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public File fileFolder() {
        return folder.toFile();
    }

    public void stop() {
        server.stop(0);
    }

    /** A refusal with its HTTP code. */
    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        try {
            if (path.startsWith("files/")) {
                Path file = file(path.substring("files/".length()));
                String type = Files.probeContentType(file);
                send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
                return;
            }
            JsonObject body = GSON.fromJson(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            sendJson(exchange, 200, answer(path, body));
        } catch (Failure e) {
            sendJson(exchange, e.code, fail(e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(exchange, 400, fail(e.toString()));
        }
    }

    private JsonObject answer(String path, JsonObject body) throws IOException {
        switch (path) {
            case "arquivo/Upload":
            case "arquivo/UploadImagem":
                return upload(body);
            case "usuario/AtualizarFoto":
                return registerPhoto(body);
        }
        JsonObject user = null;
        for (JsonElement u : users) {
            if (body.has("token") && u.getAsJsonObject().get("token").equals(body.get("token")))
                user = u.getAsJsonObject();
        }
        if (user == null)
            throw new Failure(401, "Token inválido");

        JsonObject answer = ok();
        switch (path) {
            case "Agenda/Pendencias/v2":
                answer.addProperty("ultimaSincronizacao",
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
                answer.add("pendencias", user.get("pendencias"));
                return answer;
            case "agenda/BuscarStatusEvento":
                return status(user, "evento", body.get("idEvento").getAsInt(), null);
            case "agenda/AtualizarStatusEvento":
                return status(user, "evento", body.get("idEvento").getAsInt(), answerOf(body));
            case "comunicacao/BuscarStatusMensagem":
                return status(user, "comunicado", body.get("idMensagem").getAsInt(), null);
            case "comunicacao/AtualizarStatusMensagem":
                return status(user, "comunicado", body.get("idMensagem").getAsInt(), answerOf(body));
            case "comunicacao/Feed":
                JsonObject feed = new JsonObject();
                feed.add("entries", user.get("feed"));
                return feed;
            case "comunicacao/MarcarFeedLido":
                for (JsonElement entry : user.getAsJsonArray("feed"))
                    entry.getAsJsonObject().addProperty("isUnread", false);
                return answer;
            default:
                throw new Failure(404, "Unknown path: " + path);
        }
    }

    private static String answerOf(JsonObject body) {
        return body.has("resposta") ? body.get("resposta").getAsString() : "";
    }

    /** Reads (newAnswer null) or sets the user's answer to an item the user has. */
    private JsonObject status(JsonObject user, String type, int id, String newAnswer) {
        boolean held = false;
        for (JsonElement p : user.getAsJsonArray("pendencias")) {
            JsonObject pendency = p.getAsJsonObject();
            held |= pendency.get("tipo").getAsString().equals(type) && pendency.get("id").getAsInt() == id;
        }
        for (JsonElement entry : user.getAsJsonArray("feed"))
            held |= type.equals("comunicado") && entry.getAsJsonObject().get("id").getAsInt() == id;
        if (!held)
            return fail("Item não encontrado: " + type + " " + id);

        String key = user.get("id").getAsInt() + "/" + type + "/" + id;
        JsonObject answer = ok();
        if (newAnswer == null) {
            answer.addProperty("resposta", answers.getOrDefault(key, ""));
        } else {
            answers.put(key, newAnswer);
            answer.addProperty("status", newAnswer);
        }
        return answer;
    }

    private JsonObject upload(JsonObject body) throws IOException {
        String name = "upload-" + (++uploads) + "-"
                + Paths.get(body.get("nome").getAsString()).getFileName();
        Files.write(folder.resolve(name), Base64.getDecoder().decode(body.get("conteudo").getAsString()));
        JsonObject answer = new JsonObject();
        answer.addProperty("fileName", name);
        answer.addProperty("filePath", baseUrl() + "files/" + name);
        return answer;
    }

    private JsonObject registerPhoto(JsonObject body) {
        for (JsonElement u : users) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("id").getAsInt() == body.get("userId").getAsInt()) {
                file(body.get("fileName").getAsString());
                user.add("imageUrl", body.get("filePath"));
                JsonObject answer = ok();
                answer.add("imageUrl", body.get("filePath"));
                return answer;
            }
        }
        throw new Failure(404, "Usuário desconhecido");
    }

    /** A file of the folder, or a 404. */
    private Path file(String name) {
        Path file = folder.resolve(name).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file))
            throw new Failure(404, "Arquivo não encontrado: " + name);
        return file;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("sucesso", true);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("sucesso", false);
        answer.addProperty("mensagem", message);
        return answer;
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
