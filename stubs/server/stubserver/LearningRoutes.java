package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The learning calls of the server stand-in: the institution's papers (books and courses) by
 * category and their search, each user's usage and study records, and the paid-book series a user
 * holds a right to. Records are seeded a number of days before the server's start.
 */
public final class LearningRoutes {

    private final StubServer server;
    private final List<JsonObject> papers = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> usageRecords = new ArrayList<>();
    private final List<JsonObject> studyRecords = new ArrayList<>();
    private final LocalDate today = LocalDate.now();

    LearningRoutes(StubServer server) {
        this.server = server;
        JsonObject seed = server.seed.getAsJsonObject("learning");
        seed.getAsJsonArray("papers").forEach(p -> papers.add(p.getAsJsonObject()));
        seed.getAsJsonArray("categories").forEach(c -> categories.add(c.getAsJsonObject()));
        seed.getAsJsonArray("usageRecords").forEach(r -> usageRecords.add(dated(r.getAsJsonObject())));
        seed.getAsJsonArray("studyRecords").forEach(r -> studyRecords.add(dated(r.getAsJsonObject())));
        server.routes.put("user/getUsageRecords", server.signedIn(this::getUsageRecords));
        server.routes.put("user/getStudyClockRecord", server.signedIn(this::getStudyClockRecord));
        server.routes.put("user/getBookRights", server.signedIn(this::getBookRights));
        server.routes.put("social/searchPapers", server.signedIn(this::searchPapers));
        server.routes.put("social/getPaperCategories", server.signedIn(this::getPaperCategories));
        server.routes.put("social/addPapersToCategory", server.signedIn(this::addPapersToCategory));
        server.routes.put("social/getClassBook", server.signedIn(this::getClassBook));
    }

    /** Grants a user the right to a paid-book series, as a purchase on the server would. */
    public static void grantBookRight(StubServer server, String userId, String paidBookType) {
        synchronized (server) {
            JsonObject user = server.users.get(userId);
            if (!user.has("bookRights")) {
                user.add("bookRights", new JsonArray());
            }
            user.getAsJsonArray("bookRights").add(paidBookType);
        }
    }

    private JsonObject dated(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.addProperty("date", today.minusDays(record.get("daysAgo").getAsInt()).toString());
        return copy;
    }

    private JsonObject paper(String paperId) {
        return papers.stream().filter(p -> paperId.equals(StubServer.str(p, "paperId"))).findFirst().orElse(null);
    }

    /** The user's usage records, latest first, a page of them, each with its paper's title, cover and type. */
    private JsonObject getUsageRecords(JsonObject args, JsonObject caller) {
        String userId = StubServer.str(args, "userId");
        int start = args.get("start").getAsInt();
        int count = args.get("count").getAsInt();
        JsonArray records = new JsonArray();
        usageRecords.stream()
                .filter(r -> userId.equals(StubServer.str(r, "userId")))
                .sorted(Comparator.comparing((JsonObject r) -> StubServer.str(r, "date")).reversed())
                .skip(start).limit(count)
                .forEach(r -> {
                    JsonObject paper = paper(StubServer.str(r, "paperId"));
                    JsonObject record = new JsonObject();
                    record.addProperty("mediaId", StubServer.str(paper, "mediaId"));
                    record.addProperty("mediaTitle", StubServer.str(paper, "title"));
                    record.addProperty("mediaCover", StubServer.str(paper, "coverUrl"));
                    record.addProperty("paidBookType", StubServer.str(paper, "paidBookType"));
                    record.addProperty("openType", StubServer.str(paper, "openType"));
                    record.add("lessonCount", paper.get("lessonCount"));
                    record.addProperty("date", StubServer.str(r, "date"));
                    records.add(record);
                });
        JsonObject reply = StubServer.ok();
        reply.add("records", records);
        return reply;
    }

    /** The days of a month the user studied, their count, and the seconds studied today. */
    private JsonObject getStudyClockRecord(JsonObject args, JsonObject caller) {
        String userId = StubServer.str(args, "userId");
        String month = String.format("%s-%02d", StubServer.str(args, "year"), Integer.parseInt(StubServer.str(args, "month")));
        Map<String, Integer> days = new TreeMap<>();
        for (JsonObject record : studyRecords) {
            String date = StubServer.str(record, "date");
            if (userId.equals(StubServer.str(record, "userId")) && date.startsWith(month)) {
                days.merge(date, record.get("seconds").getAsInt(), Integer::sum);
            }
        }
        JsonObject todayStudy = new JsonObject();
        todayStudy.addProperty("learnTimeDur", days.getOrDefault(today.toString(), 0));
        JsonArray dayList = new JsonArray();
        days.keySet().forEach(dayList::add);
        JsonObject reply = StubServer.ok();
        reply.add("today", todayStudy);
        reply.addProperty("learnDays", days.size());
        reply.add("days", dayList);
        return reply;
    }

    private JsonObject getBookRights(JsonObject args, JsonObject caller) {
        JsonObject reply = StubServer.ok();
        reply.add("paidBookTypes", caller.has("bookRights") ? caller.getAsJsonArray("bookRights").deepCopy() : new JsonArray());
        return reply;
    }

    /** The caller's institution's papers of a category (any with none) whose titles hold the key. */
    private JsonArray findPapers(JsonObject caller, String categoryId, String key, int start, int count) {
        JsonArray found = new JsonArray();
        papers.stream()
                .filter(p -> StubServer.str(caller, "instId").equals(StubServer.str(p, "instId")))
                .filter(p -> categoryId == null || p.getAsJsonArray("categoryIds").contains(new com.google.gson.JsonPrimitive(categoryId)))
                .filter(p -> key == null || StubServer.str(p, "title").contains(key))
                .skip(start).limit(count)
                .forEach(p -> found.add(p.deepCopy()));
        return found;
    }

    /** The papers on the class bookshelf of the caller's institution. */
    private JsonObject getClassBook(JsonObject args, JsonObject caller) {
        JsonArray shelf = server.seed.getAsJsonObject("classBook").getAsJsonArray(StubServer.str(caller, "instId"));
        JsonArray found = new JsonArray();
        if (shelf != null) {
            shelf.forEach(id -> found.add(paper(id.getAsString())));
        }
        JsonObject reply = StubServer.ok();
        reply.add("papers", found);
        return reply;
    }

    private JsonObject searchPapers(JsonObject args, JsonObject caller) {
        JsonObject reply = StubServer.ok();
        reply.add("papers", findPapers(caller, StubServer.str(args, "categoryId"), StubServer.str(args, "key"),
                args.get("start").getAsInt(), args.get("count").getAsInt()));
        return reply;
    }

    /** The caller's institution's course categories, each with its first page of papers. */
    private JsonObject getPaperCategories(JsonObject args, JsonObject caller) {
        JsonArray list = new JsonArray();
        for (JsonObject category : categories) {
            if (StubServer.str(caller, "instId").equals(StubServer.str(category, "instId"))) {
                JsonObject copy = category.deepCopy();
                copy.add("papers", findPapers(caller, StubServer.str(category, "categoryId"), null, 0, 19));
                list.add(copy);
            }
        }
        JsonObject reply = StubServer.ok();
        reply.add("categories", list);
        return reply;
    }

    /** A course manager adds papers of the institution to a category. */
    private JsonObject addPapersToCategory(JsonObject args, JsonObject caller) {
        if (!StubServer.MANAGER.equals(StubServer.str(caller, "role"))) {
            return StubServer.error(403, "没有管理课程的权限");
        }
        String categoryId = StubServer.str(args, "categoryId");
        for (JsonElement id : args.getAsJsonArray("paperIds")) {
            JsonObject paper = paper(id.getAsString());
            if (paper == null || !StubServer.str(caller, "instId").equals(StubServer.str(paper, "instId"))) {
                return StubServer.error(4, "课程不存在");
            }
            if (!paper.getAsJsonArray("categoryIds").contains(new com.google.gson.JsonPrimitive(categoryId))) {
                paper.getAsJsonArray("categoryIds").add(categoryId);
            }
        }
        return StubServer.ok();
    }
}
