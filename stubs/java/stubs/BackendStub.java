package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BackendStub - a small in-memory stand-in for the app's backend, written from the app's own calls
 * (ServerDiscovery, AuthApi, and MessengerApi through AuthRepository). Used by the tests and the
 * start command; the real server cannot be had.
 *
 * It serves exactly:
 * - GET  /health                  200 {"status":"ok"}; ServerDiscovery counts any 2xx as healthy
 * - GET  /api/config/project      a ProjectConfig {projectName, version, features, usernamePrefix,
 *                                 maxFileSize, supportedMediaTypes}
 * - POST /api/auth/register       {email, password, nickname?} -> ApiResponse{data = AuthResponse{user, token}}
 * - POST /api/auth/login          {email, password} -> ApiResponse{data = AuthResponse{user, token}}
 * - POST /api/auth/logout         Bearer token -> ApiResponse{success, message}; the token stops working
 * - POST /api/auth/onboarding     Bearer token, {displayName?, bio?, avatarUrl?} -> ApiResponse{data = user};
 *                                 given fields replace displayName, bio and avatar
 * - GET  /api/user/profile        Bearer token -> ApiResponse{data = user}
 *
 * Every body is an ApiResponse {success, data, message, error}. Accounts and tokens live in memory
 * only. A duplicate email answers 409, an unknown email or wrong password 401, a missing or unknown
 * bearer token 401, a missing required field or unreadable body 400, anything else 404.
 */
public final class BackendStub {
    private static final Gson GSON = new Gson();
    private static final String UNKNOWN_TOKEN = "Invalid or expired token";

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** Accounts by email; each holds the password and the user JSON a server would send. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Live tokens to the email of their account. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private static final class Account {
        final String password;
        final Map<String, Object> user;

        Account(String password, Map<String, Object> user) {
            this.password = password;
            this.user = user;
        }
    }

    /** An answer with its HTTP status, thrown to end a request early. */
    private static final class Reply extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final Map<String, Object> body;

        Reply(int status, Map<String, Object> body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stub on 127.0.0.1 on a free port. */
    public static BackendStub start() throws IOException {
        return new BackendStub(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request received so far, as "METHOD /path", in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println(stub.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        requests.add(route);
        int status = 200;
        Object body;
        try {
            body = answer(route, exchange);
        } catch (Reply reply) {
            status = reply.status;
            body = reply.body;
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            status = 400;
            body = error("Некорректное тело запроса");
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String route, HttpExchange exchange) throws Reply, IOException {
        switch (route) {
            case "GET /health":
                return Map.of("status", "ok");
            case "GET /api/config/project": {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("projectName", "Krum Messenger");
                config.put("version", "1.0.0");
                config.put("features", List.of("auth", "profile"));
                return config;
            }
            case "POST /api/auth/register": {
                JsonObject request = body(exchange);
                String email = required(request, "email");
                String password = required(request, "password");
                long now = System.currentTimeMillis();
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", UUID.randomUUID().toString());
                user.put("email", email);
                // RegisterRequest: a null nickname leaves the username for the server to choose.
                String nickname = optional(request, "nickname");
                user.put("username", nickname != null ? nickname : email.replaceAll("@.*", ""));
                user.put("isVerified", false);
                user.put("isOnline", true);
                user.put("lastSeen", now);
                user.put("createdAt", now);
                user.put("updatedAt", now);
                user.put("roles", List.of());
                if (accounts.putIfAbsent(email, new Account(password, user)) != null) {
                    throw new Reply(409, error("Пользователь с таким адресом почты уже существует"));
                }
                return ok(auth(email), "Registered");
            }
            case "POST /api/auth/login": {
                JsonObject request = body(exchange);
                String email = required(request, "email");
                String password = required(request, "password");
                Account account = accounts.get(email);
                if (account == null || !account.password.equals(password)) {
                    throw new Reply(401, error("Неверный адрес почты или пароль"));
                }
                return ok(auth(email), "Logged in");
            }
            case "POST /api/auth/logout":
                if (tokens.remove(bearer(exchange)) == null) {
                    throw new Reply(401, error(UNKNOWN_TOKEN));
                }
                return ok(null, "Logged out");
            case "POST /api/auth/onboarding": {
                Account account = account(exchange);
                JsonObject request = body(exchange);
                synchronized (account.user) {
                    // The app's User names the picture "avatar"; bio is kept though User does not read it.
                    Map.of("displayName", "displayName", "bio", "bio", "avatarUrl", "avatar").forEach((field, key) -> {
                        String value = optional(request, field);
                        if (value != null) {
                            account.user.put(key, value);
                        }
                    });
                    account.user.put("updatedAt", System.currentTimeMillis());
                    return ok(new LinkedHashMap<>(account.user), "Profile updated");
                }
            }
            case "GET /api/user/profile": {
                Account account = account(exchange);
                synchronized (account.user) {
                    return ok(new LinkedHashMap<>(account.user), null);
                }
            }
            default:
                throw new Reply(404, error("Не найдено: " + route));
        }
    }

    /** A fresh token for the account, as AuthResponse {user, token}. */
    private Map<String, Object> auth(String email) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        Map<String, Object> user = accounts.get(email).user;
        synchronized (user) {
            return Map.of("user", new LinkedHashMap<>(user), "token", token);
        }
    }

    /** The token of the "Authorization: Bearer <token>" header, else a 401 reply. */
    private static String bearer(HttpExchange exchange) throws Reply {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ") || header.substring(7).isBlank()) {
            throw new Reply(401, error("Требуется токен авторизации"));
        }
        return header.substring(7).trim();
    }

    /** The account of the request's live token, else a 401 reply. */
    private Account account(HttpExchange exchange) throws Reply {
        String email = tokens.get(bearer(exchange));
        if (email == null) {
            throw new Reply(401, error(UNKNOWN_TOKEN));
        }
        return accounts.get(email);
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String optional(JsonObject request, String field) {
        return request.has(field) && !request.get(field).isJsonNull() ? request.get(field).getAsString() : null;
    }

    private static String required(JsonObject request, String field) throws Reply {
        String value = optional(request, field);
        if (value == null || value.isBlank()) {
            throw new Reply(400, error("Не заполнено обязательное поле: " + field));
        }
        return value;
    }

    private static Map<String, Object> ok(Object data, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", true);
        body.put("data", data);
        body.put("message", message);
        return body;
    }

    private static Map<String, Object> error(String error) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", false);
        body.put("error", error);
        return body;
    }
}
