/*
 * Stand-in for the app's server, which can't be had here: a small in-memory HTTP server on this
 * machine (com.sun.net.httpserver + Gson) that answers the calls the app makes, seeded from
 * seed.json. It stores what is registered and answers from that state. SMS codes it "sends" are
 * kept here, where a test or a run reads them with smsCode(phone).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BiFunction;

public class StubServer {

    static final String STUDENT = "student";
    static final String MANAGER = "manager";

    final Gson gson = new Gson();
    private final Random random = new Random();
    final Map<String, BiFunction<JsonObject, JsonObject, JsonObject>> routes = new HashMap<>();
    /** Files served as their bytes by their path: uploads and the seeded pictures (pictures/). */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, JsonObject> institutions = new HashMap<>();
    final Map<String, JsonObject> users = new HashMap<>();
    /** Classes by id: title, instId, creatorId, teacherIds, memberIds (students), inviteCode. */
    final Map<String, JsonObject> groups = new HashMap<>();
    private final Map<String, JsonObject> regCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private JsonObject pages;
    private JsonObject subData;
    private final List<JsonObject> lectures = new ArrayList<>();
    private final long startedAt = System.currentTimeMillis();
    private JsonArray workTable;
    private final HttpServer http;
    int nextId = 1;
    private volatile long lastActive;
    final JsonObject seed;

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, JsonObject.class);
            seed.getAsJsonArray("institutions").forEach(i -> institutions.put(str(i.getAsJsonObject(), "instId"), i.getAsJsonObject()));
            seed.getAsJsonArray("users").forEach(u -> users.put(str(u.getAsJsonObject(), "userId"), u.getAsJsonObject()));
            users.values().stream().filter(u -> u.has("token")).forEach(u -> tokens.put(str(u, "token"), str(u, "userId")));
            seed.getAsJsonArray("regCodes").forEach(c -> regCodes.put(str(c.getAsJsonObject(), "code"), c.getAsJsonObject()));
            seed.getAsJsonArray("messages").forEach(m -> messages.add(m.getAsJsonObject()));
            pages = seed.getAsJsonObject("pages");
            subData = seed.getAsJsonObject("subData");
            seed.getAsJsonArray("lectures").forEach(l -> lectures.add(l.getAsJsonObject()));
            workTable = seed.getAsJsonArray("workTable");
            seed.getAsJsonArray("groups").forEach(g -> groups.put(str(g.getAsJsonObject(), "id"), g.getAsJsonObject()));
        }
        try (DirectoryStream<Path> pictures = Files.newDirectoryStream(Paths.get("stubs/server/stubserver/pictures"))) {
            for (Path picture : pictures) {
                files.put("pictures/" + picture.getFileName(), Files.readAllBytes(picture));
            }
        }
        routes.put("social/fetchRegCode", this::fetchRegCode);
        routes.put("user/sendSmsCode", this::sendSmsCode);
        routes.put("user/verifySmsCode", this::verifySmsCode);
        routes.put("user/register", this::register);
        routes.put("user/getMyProfile", signedIn(this::getMyProfile));
        routes.put("user/updateProfile", signedIn(this::updateProfile));
        routes.put("user/getInstitution", signedIn(this::getInstitution));
        routes.put("subject/getInstSubjects", signedIn(this::getInstSubjects));
        routes.put("register/autonomouslyRegister", this::registerForSubjects);
        routes.put("center/autonomouslyRegister", signedIn(this::registerAtCenter));
        routes.put("message/getRedDots", signedIn(this::getRedDots));
        routes.put("apppages/getPageConfig", signedIn(this::getPageConfig));
        routes.put("apppages/getManagerModuleSubData", signedIn(this::getManagerModuleSubData));
        routes.put("user/getAchievement", signedIn(this::getAchievement));
        routes.put("lecture/getNextLecture", signedIn(this::getNextLecture));
        new WorkcellRoutes(this);
        new GroupRoutes(this);
        new NoticeRoutes(this);
        new LearningRoutes(this);
        new CourseRoutes(this);
        new BookRoutes(this);
        new FollowRoutes(this);
        new RecordRoutes(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last SMS code sent to a phone. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A user by phone number, or null. */
    public synchronized JsonObject userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (phone.equals(str(user, "username"))) {
                return user.deepCopy();
            }
        }
        return null;
    }

    /** The institutions where a phone number has an account. */
    public synchronized List<String> instIdsOf(String phone) {
        List<String> instIds = new ArrayList<>();
        for (JsonObject user : users.values()) {
            if (phone.equals(str(user, "username"))) {
                instIds.add(str(user, "instId"));
            }
        }
        Collections.sort(instIds);
        return instIds;
    }

    /** How long the server has been answering nothing, in milliseconds. */
    public long quietMillis() {
        return System.currentTimeMillis() - lastActive;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        lastActive = System.currentTimeMillis();
        String path = exchange.getRequestURI().getPath().substring(1);
        BiFunction<JsonObject, JsonObject, JsonObject> route = routes.get(path);
        byte[] reply = files.get(path);
        int status = 200;
        if (reply != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else if (route == null) {
            status = 404;
            reply = ("no such call: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject args = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            String token = exchange.getRequestHeaders().getFirst("X-Token");
            JsonObject caller = token == null ? null : users.get(tokens.get(token));
            reply = gson.toJson(route.apply(args, caller)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
        lastActive = System.currentTimeMillis();
    }

    /** A call that only a logged-in caller may make. */
    BiFunction<JsonObject, JsonObject, JsonObject> signedIn(BiFunction<JsonObject, JsonObject, JsonObject> route) {
        return (args, caller) -> caller == null ? notLoggedIn() : route.apply(args, caller);
    }

    static String str(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        return reply;
    }

    static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject notLoggedIn() {
        return error(401, "请先登录");
    }

    /** The user without its password. */
    static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        profile.remove("token");
        return profile;
    }

    private JsonObject createUser(String username, String password, String nickname, String instId, String role, int adminRole) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u" + nextId++);
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("nickname", nickname);
        user.addProperty("instId", instId);
        user.addProperty("role", role);
        user.addProperty("adminRole", adminRole);
        users.put(str(user, "userId"), user);
        return user;
    }

    private boolean isMember(String username, String instId) {
        for (JsonObject user : users.values()) {
            if (username.equals(str(user, "username")) && instId.equals(str(user, "instId"))) {
                return true;
            }
        }
        return false;
    }

    /** Checks an SMS code and uses it up. */
    private boolean takeSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private JsonObject fetchRegCode(JsonObject args, JsonObject caller) {
        JsonObject code = regCodes.get(str(args, "code"));
        if (code == null) {
            return error(1, "邀请码无效");
        }
        JsonObject server = new JsonObject();
        server.addProperty("name", str(institutions.get(str(code, "instId")), "name"));
        server.addProperty("url", url());
        JsonObject regCode = new JsonObject();
        regCode.addProperty("code", str(code, "code"));
        regCode.add("server", server);
        JsonObject reply = ok();
        reply.add("regCode", regCode);
        return reply;
    }

    private JsonObject sendSmsCode(JsonObject args, JsonObject caller) {
        String phone = str(args, "phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return error(1, "手机号格式不正确");
        }
        if (str(args, "regCode") != null && !regCodes.containsKey(str(args, "regCode"))) {
            return error(1, "邀请码无效");
        }
        if ("register".equals(str(args, "type")) && str(args, "regCode") != null && userByPhone(phone) != null) {
            return error(2, "该手机号已注册");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok();
    }

    private JsonObject verifySmsCode(JsonObject args, JsonObject caller) {
        String code = smsCodes.get(str(args, "phone"));
        if (code == null || !code.equals(str(args, "smsCode"))) {
            return error(3, "验证码错误");
        }
        return ok();
    }

    private JsonObject register(JsonObject args, JsonObject caller) {
        JsonObject code = regCodes.get(str(args, "regCode"));
        String phone = str(args, "username");
        if (code == null) {
            return error(1, "邀请码无效");
        }
        if (userByPhone(phone) != null) {
            return error(2, "该手机号已注册");
        }
        if (!takeSmsCode(phone, str(args, "smsCode"))) {
            return error(3, "验证码错误");
        }
        JsonObject user = createUser(phone, str(args, "password"), str(args, "nickname"), str(code, "instId"), str(code, "role"), 0);
        user.addProperty("gender", args.get("gender").getAsInt());
        String token = "t" + random.nextLong();
        tokens.put(token, str(user, "userId"));
        JsonObject reply = ok();
        reply.addProperty("token", token);
        reply.add("user", profile(user));
        return reply;
    }

    private JsonObject getMyProfile(JsonObject args, JsonObject caller) {
        JsonObject user = users.get(str(args, "userId"));
        if (user == null) {
            return error(4, "用户不存在");
        }
        JsonObject reply = ok();
        reply.add("userProfile", profile(user));
        JsonObject inst = institutions.get(str(user, "instId"));
        reply.add("schoolsAndCourses", inst == null ? new JsonArray() : inst.getAsJsonArray("campuses"));
        return reply;
    }

    private JsonObject updateProfile(JsonObject args, JsonObject caller) {
        if (!"birthday".equals(str(args, "key")) || !str(args, "value").matches("\\d{4}-\\d{2}-\\d{2}")) {
            return error(5, "资料格式不正确");
        }
        caller.addProperty("birthday", str(args, "value"));
        return ok();
    }

    private JsonObject getInstitution(JsonObject args, JsonObject caller) {
        JsonObject inst = institutions.get(str(caller, "instId"));
        if (inst == null) {
            return error(6, "机构不存在");
        }
        JsonObject institution = inst.deepCopy();
        institution.remove("subjects");
        institution.remove("campuses");
        institution.remove("modules");
        JsonObject reply = ok();
        reply.add("institution", institution);
        return reply;
    }

    private JsonObject getInstSubjects(JsonObject args, JsonObject caller) {
        JsonObject inst = institutions.get(str(args, "instId"));
        if (inst == null) {
            return error(6, "机构不存在");
        }
        JsonObject reply = ok();
        reply.add("subjects", inst.getAsJsonArray("subjects"));
        return reply;
    }

    /** An institution registers a member account for each subject given. */
    private JsonObject registerForSubjects(JsonObject args, JsonObject caller) {
        if (caller == null || !MANAGER.equals(str(caller, "role")) || caller.get("adminRole").getAsInt() == 0) {
            return error(7, "没有注册学员的权限");
        }
        String phone = str(args, "username");
        String password = str(args, "password");
        if (password == null || !password.matches("[A-Za-z0-9]{6,16}")) {
            return error(8, "密码为6-16位字母或数字");
        }
        JsonArray success = new JsonArray();
        JsonArray failed = new JsonArray();
        for (JsonElement element : args.getAsJsonArray("subjects")) {
            JsonObject subject = element.getAsJsonObject().deepCopy();
            if (isMember(phone, str(subject, "instId"))) {
                subject.addProperty("message", "该手机号已注册");
                failed.add(subject);
            } else {
                createUser(phone, password, phone, str(subject, "instId"), STUDENT, 0);
                success.add(subject);
            }
        }
        JsonObject reply = ok();
        reply.add("successList", success);
        reply.add("failedList", failed);
        return reply;
    }

    /** A new member or principal of an institution's campus, with an initial password. */
    private JsonObject registerAtCenter(JsonObject args, JsonObject caller) {
        String phone = str(args, "username");
        String instId = str(args, "instId");
        if (!takeSmsCode(phone, str(args, "smsCode"))) {
            return error(3, "验证码错误");
        }
        if (instId == null) {
            return error(6, "机构不存在");
        }
        if (isMember(phone, instId)) {
            return error(-2, "该手机号已在本校区注册，请更换手机号");
        }
        boolean principal = "groupTeacher".equals(str(args, "role"));
        createUser(phone, str(args, "password"), str(args, "realName"), instId, principal ? MANAGER : STUDENT, principal ? 1 : 0);
        return ok();
    }

    /** The caller's unread messages of its institution, counted by kind. */
    private JsonObject getRedDots(JsonObject args, JsonObject caller) {
        JsonObject counts = new JsonObject();
        for (JsonObject message : messages) {
            boolean read = message.getAsJsonArray("readBy").contains(caller.get("userId"));
            if (str(caller, "instId").equals(str(message, "instId")) && !read) {
                String kind = str(message, "kind");
                counts.addProperty(kind, counts.has(kind) ? counts.get(kind).getAsInt() + 1 : 1);
            }
        }
        JsonObject reply = ok();
        reply.add("counts", counts);
        return reply;
    }

    /** Copies of the modules, each with an id: its own, or one made from the owner and its type. */
    private static JsonArray withIds(String owner, JsonArray beans) {
        JsonArray copies = new JsonArray();
        for (JsonElement element : beans) {
            JsonObject bean = element.getAsJsonObject().deepCopy();
            if (!bean.has("id")) {
                bean.addProperty("id", owner + "-" + str(bean, "moduleActionType"));
            }
            copies.add(bean);
        }
        return copies;
    }

    /** The older configuration: every role page's top-bar modules as items and its other modules, then the institution's own menu modules. */
    private JsonObject customConfig(JsonObject inst) {
        JsonArray items = new JsonArray();
        JsonArray modules = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : pages.entrySet()) {
            JsonObject page = entry.getValue().getAsJsonObject();
            for (JsonElement area : page.getAsJsonArray("areas")) {
                boolean top = str(area.getAsJsonObject(), "areaType").startsWith("top");
                for (JsonElement element : withIds(entry.getKey(), area.getAsJsonObject().getAsJsonArray("subassemblys"))) {
                    JsonObject bean = element.getAsJsonObject();
                    JsonObject config = new JsonObject();
                    if (top) {
                        config.addProperty("itemActionType", str(bean, "moduleActionType"));
                        config.addProperty("pageType", str(page, "pageType"));
                        config.addProperty("itemName", str(bean, "title"));
                        config.addProperty("itemIconUrl", str(bean, "icon"));
                        items.add(config);
                    } else {
                        config.addProperty("moduleId", str(bean, "id"));
                        config.addProperty("moduleActionType", str(bean, "moduleActionType"));
                        config.addProperty("moduleType", str(page, "moduleType"));
                        config.addProperty("moduleName", str(bean, "title"));
                        config.addProperty("moduleLogUrl", str(bean, "icon"));
                        config.addProperty("sourceType", "system");
                        modules.add(config);
                    }
                }
            }
        }
        JsonObject config = new JsonObject();
        config.add("items", items);
        if (inst.has("modules")) {
            modules.addAll(inst.getAsJsonArray("modules").deepCopy());
        }
        config.add("modules", modules);
        return config;
    }

    /** The home page of the caller's role at its institution, and the "all apps" areas of the role. */
    private JsonObject getPageConfig(JsonObject args, JsonObject caller) {
        String role = str(caller, "role");
        JsonObject inst = institutions.get(str(caller, "instId"));
        if (inst == null || !pages.has(role)) {
            return error(9, "没有首页配置");
        }
        JsonObject page = pages.getAsJsonObject(role);
        JsonArray areas = new JsonArray();
        for (JsonElement element : page.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject().deepCopy();
            area.add("subassemblys", withIds(role, area.getAsJsonArray("subassemblys")));
            areas.add(area);
        }
        JsonObject template = new JsonObject();
        template.addProperty("templateType", str(page, "templateType"));
        template.addProperty("instName", str(inst, "name"));
        template.add("areas", areas);
        JsonObject config = new JsonObject();
        config.add("template", template);
        JsonArray workAreas = new JsonArray();
        for (JsonElement element : workTable) {
            JsonObject area = element.getAsJsonObject().deepCopy();
            if (area.remove("roles").getAsJsonArray().contains(new JsonPrimitive(role))) {
                workAreas.add(area);
            }
        }
        JsonObject work = new JsonObject();
        work.add("areasBeanList", workAreas);
        JsonObject reply = ok();
        reply.add(page.has("v3") ? "configV3" : "customNoveltyConfig", config);
        reply.add("customConfig", customConfig(inst));
        reply.add("workTable", work);
        return reply;
    }

    /** The modules inside a module of the caller's page. */
    private JsonObject getManagerModuleSubData(JsonObject args, JsonObject caller) {
        String role = str(caller, "role");
        JsonObject data = subData.getAsJsonObject(str(args, "subassemblyId"));
        if (!role.equals(str(args, "role")) || !pages.has(role)
                || !str(pages.getAsJsonObject(role), "templateType").equals(str(args, "templateType"))) {
            return error(10, "没有该页面的权限");
        }
        if (data == null || !str(data, "templateType").equals(str(args, "templateType"))) {
            return error(11, "模块不存在");
        }
        JsonObject reply = ok();
        reply.add("subassemblys", withIds(str(args, "subassemblyId"), data.getAsJsonArray("subassemblys")));
        return reply;
    }

    private JsonObject getAchievement(JsonObject args, JsonObject caller) {
        JsonObject user = users.get(str(args, "userId"));
        if (user == null) {
            return error(4, "用户不存在");
        }
        JsonObject reply = user.has("achievement") ? user.getAsJsonObject("achievement").deepCopy() : new JsonObject();
        reply.addProperty("code", 0);
        return reply;
    }

    /** The caller's institution's first lecture that has not started yet. */
    private JsonObject getNextLecture(JsonObject args, JsonObject caller) {
        long now = System.currentTimeMillis();
        JsonObject next = null;
        for (JsonObject lecture : lectures) {
            long start = startedAt + lecture.get("startInHours").getAsLong() * 3600000L;
            if (str(lecture, "instId").equals(str(caller, "instId")) && start > now
                    && (next == null || start < next.get("startTime").getAsLong())) {
                next = new JsonObject();
                next.addProperty("title", str(lecture, "title"));
                next.addProperty("startTime", start);
                next.addProperty("lectureType", str(lecture, "lectureType"));
            }
        }
        JsonObject reply = ok();
        reply.add("lecture", next);
        return reply;
    }

    /** A copy of a class, or null. */
    public synchronized JsonObject group(String id) {
        return groups.containsKey(id) ? groups.get(id).deepCopy() : null;
    }
}
