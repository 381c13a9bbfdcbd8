/*
 * Serves as the client's one HTTP transport and as the registry of the service singletons built on
 * it. A call goes from args to post. post reads the base URL and token on the caller's thread, and
 * a worker thread then runs request to send the JSON body and read the reply. Gson parses that
 * reply into the callback's type, and a main-thread Handler delivers the result and any exception.
 * setBaseUrl must run before any post, while setToken is optional and only adds a header.
 */
package com.quanevan.service.common;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.quanevan.service.apppages.MainPageService;
import com.quanevan.service.center.CenterService;
import com.quanevan.service.lecture.LectureService;
import com.quanevan.service.social.model.AcResponse;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.SerialCustomSettingArgu;
import com.quanevan.service.social.model.WorkCellDayResponse;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.message.MessageService;
import com.quanevan.service.register.RegisterService;
import com.quanevan.service.social.GroupWorkcellService;
import com.quanevan.service.social.SocialService;
import com.quanevan.service.social.UserListService;
import com.quanevan.service.subject.SubjectService;
import com.quanevan.service.user.UserService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.quanevan.service.social.AgcService;
import com.quanevan.service.course.CourseService;
import com.quanevan.service.live.LiveService;
import com.quanevan.service.community.MomentService;
import com.quanevan.service.follow.FollowService;

/**
 * The services of the server. Each call posts its arguments as JSON to the server's address,
 * parses the reply into the callback's type and calls back on the main thread.
 */
public class WorkcellApi {

    /**
     * Static singletons, created in textual order when WorkcellApi is first initialised and shared
     * by every caller.
     */
    public static final UserService userService = new UserService();
    public static final SocialService socialService = new SocialService();
    public static final SubjectService subjectService = new SubjectService();
    public static final RegisterService registerService = new RegisterService();
    public static final CenterService centerService = new CenterService();
    public static final LectureService lectureService = new LectureService();
    public static final MessageService messageService = new MessageService();
    public static final MainPageService mainPageService = new MainPageService();

    private static final Gson gson = new Gson();
    /**
     * A cached pool starts a new thread whenever none is idle, so calls are not queued behind each
     * other; daemon threads do not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "workcell-api");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * volatile, so a value set on one thread is seen by a later post on any thread.
     */
    private static volatile String baseUrl;
    private static volatile String token;

    public static void setBaseUrl(String url) {
        // Lets paths be joined without a slash of their own: a/b and a/b/ both become a/b/. A null
        // url throws here.
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setToken(String userToken) {
        token = userToken;
    }

    /** Arguments of a call as name, value pairs. */
    public static Map<String, Object> args(Object... namesAndValues) {
        // The LinkedHashMap keeps the given order, so the JSON fields follow it. A repeated name
        // keeps its first position and takes the last value.
        Map<String, Object> map = new LinkedHashMap<>();
        // Names sit at even indices with their values after them. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String name throws ClassCastException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    public static <T extends ServiceResult> void post(String path, Object args, Class<T> type, ResponseCallback<T> callback) {
        // Read here rather than in the worker, so a later setBaseUrl or setToken cannot change a
        // call already made. With no base URL set the string starts with null, the URL constructor
        // then fails in the worker, and the callback gets that exception.
        final String url = baseUrl + path;
        final String userToken = token;
        executor.execute(() -> {
            T result = null;
            Exception error = null;
            try {
                // args may be a map or any object, since toJson writes its runtime fields. An
                // empty reply body makes fromJson return null, so the callback can get a null
                // result with a null exception.
                result = gson.fromJson(request(url, userToken, gson.toJson(args)), type);
            } catch (Exception e) {
                error = e;
            }
            // The lambda below may only capture effectively final variables, hence these copies.
            final T reply = result;
            final Exception exception = error;
            // Posting to the main looper runs the callback on the UI thread, on failure too.
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(reply, exception));
        });
    }

    private static String request(String url, String userToken, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds to connect and twenty to wait for data; when either runs out, the
            // exception reaches the callback.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (userToken != null) {
                connection.setRequestProperty("X-Token", userToken);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, including other 2xx codes, becomes an IOException naming the
            // code and the URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; the whole body is
                // held in memory.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs on every path, including a thrown IOException, so each connection is released.
            connection.disconnect();
        }
    }
    /**
     * Static forwards to the WorkcellService held in Services, passing the arguments and callback
     * through unchanged.
     */
    public static class GroupWorkcellApi extends GroupWorkcellService {
        public static void getWorkcell(String workcellId, ResponseCallback<WorkcellResponse> callback) {
            Services.workcellService.getWorkcell(workcellId, callback);
        }

        public static void create(SWorkcellArgu argu, ResponseCallback<WorkcellResponse> callback) {
            Services.workcellService.create(argu, callback);
        }

        public static void updateWorkcell(SWorkcell workcell, ResponseCallback<WorkcellResponse> callback) {
            Services.workcellService.updateWorkcell(workcell, callback);
        }

        public static void saveSerialSetting(SerialCustomSettingArgu argu, String workcellId, ResponseCallback<STaskSetting> callback) {
            Services.workcellService.saveSerialSetting(argu, workcellId, callback);
        }

        public static void fetchValidDays(String workcellId, ResponseCallback<WorkCellDayResponse> callback) {
            Services.workcellService.fetchValidDays(workcellId, callback);
        }
}

    /**
     * Posts directly through the enclosing class's post, with no service object in between.
     */
    public static class AnswerApi {
        /** A student's stored answer content by its id. */
        public static void getAnswer(String contentId, ResponseCallback<AcResponse> callback) {
            post("workcell/getAnswer", args("contentId", contentId), AcResponse.class, callback);
        }
    }
    public static final UserListService UserListApi = new UserListService();
    public static final AgcService agcService = new AgcService();
    public static final CourseService courseApi = new CourseService();
    public static final LiveService liveService = new LiveService();
    public static final MomentService momentService = new MomentService();
    public static final FollowService followService = new FollowService();
}
