/*
 * Lists every app grouped by area, above a horizontal top bar of the current role's items.
 * onCreate fetches the page configuration once, and a passed response with a work table feeds
 * showTopBar and then showApps. showApps drops invisible items, then any area left empty, and
 * wires the adapter's add and remove callbacks so the common-item list is saved after each change.
 * The edit button toggles the adapter's edit mode and does nothing until the adapter exists.
 */
package com.quanevan.tyty.inst.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.MainAreasBean;
import com.quanevan.service.apppages.model.MainDataBean;
import com.quanevan.service.apppages.model.MainWorkTableResponse;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eMainItemRoleType;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.adapter.HorizontalSideslipAdapter;
import com.quanevan.tyty.inst.adapter.MainCommonItemAppAdapter;
import com.quanevan.tyty.inst.adapter.MainTopBarItemAdapter;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;
import solid.ren.skinlibrary.base.a_2;
import solid.ren.skinlibrary.loader.b_2;

/**
 * All apps: the top bar's items with their red dots, the apps in common use and every area's
 * apps. In edit mode common apps are added and removed, and dragged into order; the order is saved.
 */
public class AllAppsActivity extends ViewBaseActivity {

    /**
     * Null until the page configuration arrives; switchEditMode and the add and remove callbacks
     * both read it.
     */
    private HorizontalSideslipAdapter adapter;
    private TextView editButton;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, AllAppsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.title_qbyy)}));
        getLayoutInflater().inflate(R.layout.activity_all_apps, getContentContainer(), true);
        editButton = findViewById(R.id.all_apps_edit);
        editButton.setOnClickListener(v -> switchEditMode());
        // If the check fails or workTable is null, neither the bar nor the list is built and the
        // edit button stays inert.
        WorkcellApi.mainPageService.getPageConfig((response, e) -> {
            if (ResponseChecker2.check(this, response, e, h.c(R.string.title_qbyy)) && response.workTable != null) {
                showTopBar(response.customConfig);
                showApps(response.workTable);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Red dots are refreshed every time the screen comes back to the foreground, not only when
        // it is created.
        AppGlobals.appServices.redDots.refresh();
    }

    private void showTopBar(CustomConfigResponse config) {
        if (config == null || config.items == null) {
            return;
        }
        // The configuration holds every role's page: the bar shows the page of the user's role.
        eMainItemRoleType page = AppGlobals.session.isStudent() ? eMainItemRoleType.studentPage
                : AppGlobals.session.isManager() ? eMainItemRoleType.managementPage
                : AppGlobals.session.isSaler() ? eMainItemRoleType.salerPage : eMainItemRoleType.teacherPage;
        // Only items of the chosen page are kept, and each gets a listener keyed by its action
        // type; if two items share a type, only the later one's listener stays in the map.
        List<CustomConfigResponse.ItemsBean> items = new ArrayList<>();
        HashMap<eMainItemActionType, View.OnClickListener> clickListeners = new HashMap<>();
        for (CustomConfigResponse.ItemsBean item : config.items) {
            if (item.pageType == page) {
                items.add(item);
                clickListeners.put(item.itemActionType, v -> ModuleOpener.open(this, item.itemActionType, item.itemName));
            }
        }
        MainTopBarItemAdapter topBarAdapter = new MainTopBarItemAdapter();
        topBarAdapter.setData(null, clickListeners);
        topBarAdapter.setEditable(true);
        topBarAdapter.setItems(items);
        RecyclerView topBar = findViewById(R.id.all_apps_top_bar);
        topBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topBar.setAdapter(topBarAdapter);
    }

    private void showApps(MainWorkTableResponse workTable) {
        // Items are filtered before areas, so the next step also removes areas that this filter
        // emptied; swapping the two steps would keep empty areas.
        for (MainAreasBean area : workTable.areasBeanList) {
            area.items.removeIf(item -> !MainDataHelper.isApplyToAllItemVisible(item));
        }
        workTable.areasBeanList.removeIf(area -> area.items.isEmpty());
        adapter = new HorizontalSideslipAdapter(this, new a_2(),
                item -> ModuleOpener.open(this, item.moduleActionType, h.c(b_2.f().d(item.moduleNameKey))),
                workTable, new MainCommonItemAppAdapter.OnItemOperateListener() {
                    @Override
                    public void add(MainDataBean item) {
                        // The adapter changes first and the save reads it afterwards, so the
                        // stored list already holds the added item.
                        adapter.addCommonItem(item);
                        MainDataHelper.setMainDataList(hostActivity, adapter.getCommonItems());
                    }

                    @Override
                    public void remove(MainDataBean item, int position) {
                        // Removal follows the same order: the item leaves the adapter at the given
                        // position, then the shortened list is saved.
                        adapter.removeCommonItem(item, position);
                        MainDataHelper.setMainDataList(hostActivity, adapter.getCommonItems());
                    }
                });
        RecyclerView list = findViewById(R.id.all_apps_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    private void switchEditMode() {
        // Taps before the configuration loads, or after a failed load, are ignored.
        if (adapter == null) {
            return;
        }
        // The label names the next action: the edit text while browsing, the done text while
        // editing.
        if (adapter.isEditMode()) {
            adapter.exitEditMode();
            editButton.setText(R.string.button_apps_edit);
        } else {
            adapter.enterEditMode();
            editButton.setText(R.string.button_apps_done);
        }
        // Every row is rebound, because the mode change is not tied to any single position.
        adapter.notifyDataSetChanged();
    }
}
