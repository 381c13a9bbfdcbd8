package com.quanevan.tyty.inst.ui.homework;

import static com.quanevan.tyty.inst.AppTestSupport.startLoggedIn;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRankPanelTest extends ServerTest {

    private static String first(TaskRankPanel panel) {
        ViewGroup list = panel.findView(R.id.rank_list);
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0)).getText().toString();
    }

    @Test
    public void ranksTheClassByTodaysSubmissionsAndReloadsOnTheClassEventUntilReleased() {
        BaseActivity main = (BaseActivity) startLoggedIn(server, "13800000001");
        SGroupInfo group = new SGroupInfo();
        group.id = "g1";
        ViewGroup screen = main.findViewById(android.R.id.content);
        TaskRankPanel panel = new TaskRankPanel(main, RankPresenter.eFrom.groupManage, group);
        TaskRankPanel released = new TaskRankPanel(main, RankPresenter.eFrom.groupManage, group);
        panel.attachTo(screen);
        released.attachTo(screen);
        waitFor(() -> !first(panel).isEmpty() && !first(released).isEmpty());
        assertEquals("第1名　小刚　完成 1 项", first(panel));
        assertEquals("第2名　小明　完成 0 项", ((TextView) ((ViewGroup) panel.findView(R.id.rank_list)).getChildAt(1)).getText().toString());

        released.release();
        ServiceResult[] deleted = new ServiceResult[1];
        WorkcellApi.shareService.deleteShare("s-2", (r, e) -> deleted[0] = r);
        waitFor(() -> deleted[0] != null);
        AppGlobals.app.notifications.post(37, group);
        waitFor(() -> first(panel).equals("第1名　小明　完成 0 项"));
        ServiceResult[] again = new ServiceResult[1];
        WorkcellApi.shareService.deleteShare("s-2", (r, e) -> again[0] = r);
        waitFor(() -> again[0] != null);
        assertEquals("第1名　小刚　完成 1 项", first(released));
    }
}
