/*
 * Tests the level test web screen, opened from the main screen of a seeded user, through the
 * JavaScript interface it registers on its WebView. bridge fetches that interface, so a test can
 * play the page's part by giving a birthday, asking to go back or reporting completion. The
 * assertions follow the effects into the loaded URL, the session, the server's stored user, the
 * app event bus and the next started screen.
 */
package com.quanevan.tyty.inst.activity;

import static com.quanevan.tyty.inst.AppTestSupport.next;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.common.WebBridgeCallback;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.main.MainActivity;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelTestWebActivityTest extends ServerTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Each test starts logged in, so the page URL can carry the user's id and token.
        main = (MainActivity) AppTestSupport.startLoggedIn(server, "13800000002");
    }

    private LevelTestWebActivity open(boolean needStart) {
        LevelTestWebActivity.start(main, server.url() + "leveltest?grade=1", needStart);
        return next(main);
    }

    private static WebBridgeCallback bridge(LevelTestWebActivity activity) {
        WebView webView = activity.findViewById(R.id.level_webview);
        // The interface is looked up under the name leveltest and must be a WebBridgeCallback.
        return (WebBridgeCallback) shadowOf(webView).getJavascriptInterface("leveltest");
    }

    @Test
    public void loadsThePageForTheUserAndSavesTheBirthdayItGives() {
        LevelTestWebActivity activity = open(false);
        // The query of the given URL is kept, and the user's id and token are added to it.
        Uri loaded = Uri.parse(shadowOf((WebView) activity.findViewById(R.id.level_webview)).getLastLoadedUrl());
        assertEquals("1", loaded.getQueryParameter("grade"));
        assertEquals("u-student", loaded.getQueryParameter("userId"));
        assertEquals("seed-student", loaded.getQueryParameter("token"));

        // A year and month from the page are saved with day 01 added, both in the session and on
        // the server.
        bridge(activity).onBirthday("2012-05");
        waitFor(() -> "2012-05-01".equals(AppGlobals.session.user.birthday));
        assertEquals("2012-05-01", server.userByPhone("13800000002").get("birthday").getAsString());
    }

    @Test
    public void backGoesToThePageWhichDecidesToLeave() {
        LevelTestWebActivity activity = open(false);
        // Back is consumed and handed to the page as a JavaScript call; the screen stays open
        // until the page calls onBack.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:androidTrunBack()", shadowOf((WebView) activity.findViewById(R.id.level_webview)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        bridge(activity).onBack();
        waitFor(activity::isFinishing);
    }

    @Test
    public void completingTellsTheAppAndOpensTheLearningWhenAsked() {
        List<Integer> events = new ArrayList<>();
        // The listener is added before opening, so the completion event cannot be missed; the test
        // counts events with id 58.
        AppGlobals.appServices.eventBus.addListener(58, (id, payload) -> events.add(id));
        LevelTestWebActivity activity = open(true);
        // With needStart true, completing finishes this screen, posts exactly one event and starts
        // LevelTestActivity.
        bridge(activity).onComplete();
        waitFor(activity::isFinishing);
        assertEquals(1, events.size());
        LevelTestActivity learning = next(activity);
        assertTrue(learning != null);
    }
}
