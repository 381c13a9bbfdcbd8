/*
 * The server stand-in's book calls: books with units and lessons as each caller may see them
 * (a lesson that is not free is locked, without its media, until the caller holds the right to
 * its book), favourites, lesson records, scores and exchange codes. The state is kept on the
 * seeded books: "rights", "favourites" (user ids), each lesson's "readBy", and "bookScores".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class BookRoutes {

    private final StubServer server;

    BookRoutes(StubServer server) {
        this.server = server;
        server.seed.add("bookScores", new JsonArray());
        server.routes.put("book/getBook", server.signedIn(this::getBook));
        server.routes.put("book/hasRight", server.signedIn(this::hasRight));
        server.routes.put("book/exchangeCode", server.signedIn(this::exchangeCode));
        server.routes.put("book/submitScore", server.signedIn(this::submitScore));
        server.routes.put("enshrine/getEnshrine", server.signedIn(this::getEnshrine));
        server.routes.put("enshrine/addEnshrine", server.signedIn((args, caller) -> setEnshrine(args, caller, true)));
        server.routes.put("enshrine/removeEnshrine", server.signedIn((args, caller) -> setEnshrine(args, caller, false)));
        server.routes.put("lesson/queryLessonRecord", server.signedIn(this::recordLesson));
    }

    /** Grants a user (by phone) the right to a book: only a test's own call does this. */
    public static void grantRight(StubServer server, String phone, String mediaId) {
        synchronized (server) {
            book(server, mediaId).getAsJsonArray("rights").add(StubServer.str(server.userByPhone(phone), "userId"));
        }
    }

    /** The scores a user (by phone) has sent, as "lessonId:scoreType". */
    public static String scores(StubServer server, String phone) {
        StringBuilder scores = new StringBuilder();
        synchronized (server) {
            for (JsonElement score : server.seed.getAsJsonArray("bookScores")) {
                if (StubServer.str(score.getAsJsonObject(), "userId").equals(StubServer.str(server.userByPhone(phone), "userId"))) {
                    scores.append(StubServer.str(score.getAsJsonObject(), "lessonId")).append(':').append(StubServer.str(score.getAsJsonObject(), "scoreType")).append(' ');
                }
            }
        }
        return scores.toString().trim();
    }

    private static JsonObject book(StubServer server, String id) {
        for (JsonElement element : server.seed.getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            for (String key : new String[]{"rights", "favourites"}) {
                if (!book.has(key)) {
                    book.add(key, new JsonArray());
                }
            }
            if (id != null && (id.equals(StubServer.str(book, "mediaId")) || lesson(book, id) != null)) {
                return book;
            }
        }
        return null;
    }

    private static JsonObject lesson(JsonObject book, String lessonId) {
        for (JsonElement unit : book.getAsJsonArray("categories")) {
            for (JsonElement story : unit.getAsJsonObject().getAsJsonArray("stories")) {
                if (lessonId.equals(StubServer.str(story.getAsJsonObject(), "lessonId"))) {
                    return story.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean holds(JsonObject book, String key, JsonObject caller) {
        return book.getAsJsonArray(key).contains(new JsonPrimitive(StubServer.str(caller, "userId")));
    }

    private static boolean locked(JsonObject book, JsonObject story, JsonObject caller) {
        return !(story.has("free") && story.get("free").getAsBoolean()) && !holds(book, "rights", caller);
    }

    private JsonObject getBook(JsonObject args, JsonObject caller) {
        JsonObject book = book(server, StubServer.str(args, "mediaId"));
        if (book == null) {
            return StubServer.error(404, "书籍不存在");
        }
        JsonObject reply = book.deepCopy();
        reply.addProperty("code", 0);
        reply.remove("rights");
        reply.remove("favourites");
        for (JsonElement unit : reply.getAsJsonArray("categories")) {
            for (JsonElement element : unit.getAsJsonObject().getAsJsonArray("stories")) {
                JsonObject story = element.getAsJsonObject();
                boolean locked = locked(book, story, caller);
                story.addProperty("locked", locked);
                story.addProperty("readed", story.has("readBy") && story.getAsJsonArray("readBy").contains(new JsonPrimitive(StubServer.str(caller, "userId"))));
                story.remove("readBy");
                story.remove("free");
                if (locked) {
                    story.remove("videoUrl");
                    story.remove("audio");
                    story.remove("pictures");
                    story.remove("examUrl");
                }
            }
        }
        return reply;
    }

    private JsonObject hasRight(JsonObject args, JsonObject caller) {
        JsonObject book = book(server, StubServer.str(args, "mediaId"));
        if (book == null) {
            return StubServer.error(404, "书籍不存在");
        }
        return holds(book, "rights", caller) ? StubServer.ok() : StubServer.error(403, "尚未获得授权");
    }

    private JsonObject exchangeCode(JsonObject args, JsonObject caller) {
        JsonObject book = book(server, StubServer.str(args, "mediaId"));
        String code = StubServer.str(args, "code");
        for (JsonElement element : server.seed.getAsJsonArray("bookExchangeCodes")) {
            JsonObject exchange = element.getAsJsonObject();
            if (book != null && code != null && code.equalsIgnoreCase(StubServer.str(exchange, "code"))
                    && StubServer.str(book, "mediaId").equals(StubServer.str(exchange, "mediaId")) && !exchange.has("usedBy")) {
                exchange.addProperty("usedBy", StubServer.str(caller, "userId"));
                if (!holds(book, "rights", caller)) {
                    book.getAsJsonArray("rights").add(StubServer.str(caller, "userId"));
                }
                return StubServer.ok();
            }
        }
        return StubServer.error(400, "兑换码无效或已使用");
    }

    private JsonObject submitScore(JsonObject args, JsonObject caller) {
        String lessonId = StubServer.str(args, "lessonId");
        JsonObject book = book(server, lessonId);
        if (book == null || locked(book, lesson(book, lessonId), caller)) {
            return StubServer.error(403, "没有这节课的权限");
        }
        JsonObject score = new JsonObject();
        score.addProperty("userId", StubServer.str(caller, "userId"));
        score.addProperty("lessonId", lessonId);
        score.addProperty("scoreType", StubServer.str(args, "scoreType"));
        score.addProperty("contentType", StubServer.str(args, "contentType"));
        server.seed.getAsJsonArray("bookScores").add(score);
        return StubServer.ok();
    }

    private JsonObject getEnshrine(JsonObject args, JsonObject caller) {
        JsonObject book = book(server, StubServer.str(args, "mediaId"));
        if (book == null) {
            return StubServer.error(404, "书籍不存在");
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("hasEnshrine", holds(book, "favourites", caller));
        return reply;
    }

    private JsonObject setEnshrine(JsonObject args, JsonObject caller, boolean add) {
        JsonObject book = book(server, StubServer.str(args, "mediaId"));
        if (book == null) {
            return StubServer.error(404, "书籍不存在");
        }
        JsonPrimitive userId = new JsonPrimitive(StubServer.str(caller, "userId"));
        book.getAsJsonArray("favourites").remove(userId);
        if (add) {
            book.getAsJsonArray("favourites").add(userId);
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("id", StubServer.str(book, "mediaId"));
        return reply;
    }

    private JsonObject recordLesson(JsonObject args, JsonObject caller) {
        String lessonId = StubServer.str(args, "lessonId");
        JsonObject book = book(server, lessonId);
        if (book == null) {
            return StubServer.error(404, "课程不存在");
        }
        JsonObject story = lesson(book, lessonId);
        if (!story.has("readBy")) {
            story.add("readBy", new JsonArray());
        }
        if (!holds(story, "readBy", caller)) {
            story.getAsJsonArray("readBy").add(StubServer.str(caller, "userId"));
        }
        return StubServer.ok();
    }
}
