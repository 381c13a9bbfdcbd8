/*
 * Part of the server stand-in (see StubServer): the course centre's calls. Keeps the courses,
 * course types, lectures by date, leave comments, remarks, students' lesson hours and each
 * institution's live minutes; a created live lecture is stored and its minutes taken off.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

final class CourseRoutes {

    private final StubServer server;
    private final JsonObject data;
    private final List<JsonObject> lectures = new ArrayList<>();

    CourseRoutes(StubServer server) {
        this.server = server;
        data = server.seed.getAsJsonObject("courseCentre");
        for (JsonElement element : data.getAsJsonArray("lectures")) {
            JsonObject lecture = element.getAsJsonObject().deepCopy();
            JsonObject course = find("courses", "id", str(lecture, "courseId"));
            lecture.addProperty("date", LocalDate.now().plusDays(lecture.get("dayOffset").getAsLong()).toString());
            lecture.addProperty("title", str(course, "title"));
            lecture.addProperty("instId", str(course, "instId"));
            lecture.addProperty("lectureType", "offline");
            lecture.add("groupIds", course.get("groupIds"));
            lecture.add("teacherId", course.get("teacherId"));
            lectures.add(lecture);
        }
        server.routes.put("course/getCourseTypes", server.signedIn(this::getCourseTypes));
        server.routes.put("course/getCourses", server.signedIn(this::getCourses));
        server.routes.put("course/getLectures", server.signedIn(this::getLectures));
        server.routes.put("course/getRemarks", server.signedIn(this::getRemarks));
        server.routes.put("course/getMemberPeriods", server.signedIn(this::getMemberPeriods));
        server.routes.put("course/getLeaveComment", server.signedIn(this::getLeaveComment));
        server.routes.put("course/getArrangedCourse", server.signedIn(this::getArrangedCourse));
        server.routes.put("live/getSurplusCourseLesson", server.signedIn(this::getSurplusCourseLesson));
        server.routes.put("live/createLiveLecture", server.signedIn(this::createLiveLecture));
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement element : data.getAsJsonArray(key)) {
            if (element.getAsJsonObject().has(field) && str(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonObject object, String field, String value) {
        return object.has(field) && object.getAsJsonArray(field).contains(new com.google.gson.JsonPrimitive(value));
    }

    /** Whether the user teaches the course or is a student of one of its classes. */
    private boolean takesPart(JsonObject course, String userId) {
        if (userId.equals(str(course, "teacherId")) || contains(course, "studentIds", userId)) {
            return true;
        }
        if (course.has("groupIds")) {
            for (JsonElement groupId : course.getAsJsonArray("groupIds")) {
                JsonObject group = server.groups.get(groupId.getAsString());
                if (group != null && (contains(group, "memberIds", userId) || contains(group, "teacherIds", userId))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isAdmin(JsonObject caller) {
        return caller.get("adminRole").getAsInt() > 0;
    }

    private static JsonObject row(String id, String title, String detail) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("title", title);
        row.addProperty("detail", detail);
        return row;
    }

    private static JsonObject reply(String key, List<JsonObject> items) {
        JsonObject reply = ok();
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        reply.add(key, array);
        return reply;
    }

    private String nickname(String userId) {
        JsonObject user = server.users.get(userId);
        return user == null ? userId : str(user, "nickname");
    }

    /** The course with the number of its lectures before today. */
    private JsonObject withProgress(JsonObject course) {
        JsonObject copy = course.deepCopy();
        String today = LocalDate.now().toString();
        copy.addProperty("doneCount", lectures.stream().filter(l -> str(course, "id").equals(str(l, "courseId"))
                && str(l, "date").compareTo(today) < 0).count());
        return copy;
    }

    private JsonObject getCourseTypes(JsonObject args, JsonObject caller) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("courseTypes")) {
            JsonObject type = element.getAsJsonObject();
            if (str(type, "instId").equals(str(caller, "instId"))) {
                long count = 0;
                for (JsonElement course : data.getAsJsonArray("courses")) {
                    count += str(type, "id").equals(str(course.getAsJsonObject(), "typeId")) ? 1 : 0;
                }
                rows.add(row(str(type, "id"), str(type, "title"), count + "门课程"));
            }
        }
        return reply("rows", rows);
    }

    private JsonObject getCourses(JsonObject args, JsonObject caller) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (!str(course, "instId").equals(str(caller, "instId"))
                    || str(args, "typeId") != null && !str(args, "typeId").equals(str(course, "typeId"))
                    || str(args, "groupId") != null && !contains(course, "groupIds", str(args, "groupId"))
                    || str(args, "userId") != null && !takesPart(course, str(args, "userId"))
                    || args.get("series").getAsBoolean() && !course.has("series")) {
                continue;
            }
            courses.add(withProgress(course));
        }
        return reply("courses", courses);
    }

    private JsonObject getLectures(JsonObject args, JsonObject caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lecture : lectures) {
            if (str(lecture, "instId").equals(str(caller, "instId")) && str(lecture, "date").equals(str(args, "date"))
                    && (!args.get("mine").getAsBoolean() || takesPart(lecture, str(caller, "userId")))) {
                found.add(lecture);
            }
        }
        found.sort(Comparator.comparing(l -> str(l, "time")));
        return reply("lectures", found);
    }

    private JsonObject getRemarks(JsonObject args, JsonObject caller) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("remarks")) {
            JsonObject remark = element.getAsJsonObject();
            JsonObject course = find("courses", "id", str(remark, "courseId"));
            String userId = str(caller, "userId");
            if (str(course, "instId").equals(str(caller, "instId")) && (isAdmin(caller)
                    || userId.equals(str(remark, "teacherId")) || userId.equals(str(remark, "studentId")))) {
                rows.add(row(str(remark, "courseId"), str(course, "title") + " · " + nickname(str(remark, "studentId")),
                        nickname(str(remark, "teacherId")) + "：" + str(remark, "text")));
            }
        }
        return reply("rows", rows);
    }

    private JsonObject getMemberPeriods(JsonObject args, JsonObject caller) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("memberPeriods")) {
            JsonObject period = element.getAsJsonObject();
            JsonObject course = find("courses", "id", str(period, "courseId"));
            String userId = str(caller, "userId");
            if (str(course, "instId").equals(str(caller, "instId")) && (isAdmin(caller)
                    || userId.equals(str(period, "userId")) || userId.equals(str(course, "teacherId")))) {
                int bought = period.get("bought").getAsInt();
                int used = period.get("used").getAsInt();
                rows.add(row(str(period, "userId"), nickname(str(period, "userId")) + " · " + str(course, "title"),
                        "已用" + used + "/" + bought + "课时，剩余" + (bought - used) + "课时"));
            }
        }
        return reply("rows", rows);
    }

    private JsonObject getLeaveComment(JsonObject args, JsonObject caller) {
        for (JsonElement element : data.getAsJsonArray("leaveComments")) {
            JsonObject leave = element.getAsJsonObject();
            if (str(leave, "leaveId").equals(str(args, "leaveId"))) {
                JsonObject reply = ok();
                reply.add("comment", row(str(leave, "leaveId"), nickname(str(leave, "studentId")), str(leave, "comment")));
                return reply;
            }
        }
        return error(404, "没有这条请假");
    }

    private JsonObject getArrangedCourse(JsonObject args, JsonObject caller) {
        JsonObject course = find("courses", "id", str(args, "courseId"));
        if (course == null || !str(course, "instId").equals(str(caller, "instId"))) {
            return error(404, "没有这门课程");
        }
        JsonObject reply = ok();
        reply.add("course", withProgress(course));
        return reply;
    }

    private int minutesLeft(String instId) {
        JsonElement minutes = data.getAsJsonObject("liveMinutes").get(instId);
        return minutes == null ? 0 : minutes.getAsInt();
    }

    private JsonObject getSurplusCourseLesson(JsonObject args, JsonObject caller) {
        JsonObject reply = ok();
        reply.addProperty("available", minutesLeft(str(caller, "instId")));
        return reply;
    }

    private JsonObject createLiveLecture(JsonObject args, JsonObject caller) {
        String instId = str(caller, "instId");
        if (caller.get("role").getAsString().equals(StubServer.STUDENT)) {
            return error(403, "学员不能创建直播课");
        }
        if (str(args, "title") == null || str(args, "title").trim().isEmpty()) {
            return error(400, "请输入课程名称");
        }
        if (minutesLeft(instId) <= 0) {
            return error(402, "直播时长不足，请先充值");
        }
        JsonObject lecture = args.deepCopy();
        int lessons = Math.max(1, args.has("lessonCount") ? args.get("lessonCount").getAsInt() : 1);
        int minutes = lessons * data.get("lessonMinutes").getAsInt();
        lecture.addProperty("id", "live" + server.nextId++);
        lecture.addProperty("instId", instId);
        lecture.addProperty("teacherId", str(caller, "userId"));
        lecture.addProperty("date", LocalDate.now().toString());
        lecture.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        lecture.addProperty("lectureType", "online");
        lecture.addProperty("minutes", minutes);
        lectures.add(lecture);
        data.getAsJsonObject("liveMinutes").addProperty(instId, minutesLeft(instId) - minutes);
        JsonObject reply = ok();
        reply.add("lecture", lecture);
        return reply;
    }
}
