/*
 * Builds the personal-center card of the home page. The constructor inflates the card and sets up
 * its inner RecyclerView as a vertical list with per-row top spacing. loadItems builds a list of
 * SubassemblyBean rows from global login and user state and installs a new PersonalCenterAdapter
 * over it. The listener and the shared moduleTextViews map are only stored so they can be handed
 * to that adapter. The list therefore shows nothing until loadItems has run once after
 * construction.
 */
package com.quanevan.tyty.inst.activity.main.adapter.viewHolder;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.adapter.PersonalCenterAdapter;
import com.quanevan.tyty.inst.activity.main.adapter.PersonalCenterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class PersonalCenterViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private Context context;
    /**
     * Map from action type to TextView, owned by the caller and passed unchanged to every adapter
     * that loadItems creates.
     */
    private HashMap<eMainItemActionType,TextView> moduleTextViews;
    private PersonalCenterListener listener;

    public PersonalCenterViewHolder(ViewGroup parent, Context context, HashMap<eMainItemActionType,TextView> moduleTextViews, PersonalCenterListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.item_main_four_home_page_personal_center, parent,false));
        this.context = context;
        this.moduleTextViews = moduleTextViews;

        recyclerView = itemView.findViewById(R.id.recycle_content);
        this.listener = listener;
        // Horizontal scrolling is refused, so the inner list moves only vertically;
        // LinearLayoutManager is vertical by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                // The first row gets 8 dp of top offset and every other row 30 dp, so three rows
                // get 8, 30 and 30 dp. A view with no adapter position (-1) also gets 30. No side
                // or bottom offset is added.
                outRect.set(0,AppGlobals.screen.metrics.dp(pos==0 ? 8 : 30),0,0);
            }
        });
    }

    /**
     * Rows are added in a fixed order: a mall row, then the optional role, vertical-layout and
     * moment rows, then message center and settings, which are always added. The list therefore
     * holds three to six rows.
     */
    public void loadItems(BaseActivity baseActivity){
        List<SubassemblyBean> list = new ArrayList<>();
        // Both branches create a bean with the mall action type; only the title and icon name
        // differ, so the row's action type is the same either way.
        if(AppGlobals.userManager.isMallEnabled()){
            SubassemblyBean tytyMall = new SubassemblyBean(eMainItemActionType.mall);
            tytyMall.setTitleAndIcon(h.c(R.string.button_tyty_mall), "ls_main_icon_system_tyty_mall");
            list.add(tytyMall);
        } else {
            SubassemblyBean xcxBean = new SubassemblyBean(eMainItemActionType.mall);
            xcxBean.setTitleAndIcon(h.c(R.string.description_xcx), "ls_main_icon_system_applet");
            list.add(xcxBean);
        }

        // The role row needs a non-empty admin token and a completed entry into the main screen.
        if (!TextUtils.isEmpty(AppGlobals.loginInfo.adminToken) && AppGlobals.loginInfo.enterMainSuccess) {
            SubassemblyBean roleBean = new SubassemblyBean(eMainItemActionType.experience_role);
            roleBean.setTitleAndIcon(h.c(R.string.button_ty_role), "ls_main_icon_system_switch_role_admin");
            list.add(roleBean);
        }

        // The vertical-layout switch appears only outside lite mode, for school admins for whom
        // hasPermission passes against the given activity.
        if (!AppGlobals.isLiteMode()
                && AppGlobals.userManager.isSchoolAdmin()
                && AppGlobals.userManager.hasPermission(baseActivity)) {
            SubassemblyBean bean = new SubassemblyBean(eMainItemActionType.switch_vertical_layout);
            bean.setTitleAndIcon(h.c(R.string.button_qh_vertical), "ls_main_icon_system_switch_vertical_admin");
            list.add(bean);
        }

        if(!MainDataHelper.isHiddenByPermission(eMainItemActionType.instMoment)){//动态
            SubassemblyBean bean = new SubassemblyBean(eMainItemActionType.instMoment);
            bean.setTitleAndIcon(h.c(R.string.title_school_moment), "ls_main_icon_system_inst_moment_admin");
            list.add(bean);
        }

        SubassemblyBean messageBean = new SubassemblyBean(eMainItemActionType.messageCenter);
        messageBean.setTitleAndIcon(h.c(R.string.title_x_xi), "ls_main_icon_message_center_admin");
        list.add(messageBean);

        SubassemblyBean bean = new SubassemblyBean(eMainItemActionType.systemSetting);
        bean.setTitleAndIcon(h.c(R.string.title_s_zhi), "ls_main_icon_system_setting_admin");
        list.add(bean);
        // A new adapter replaces the old one on every call, so the rows match the global state as
        // it was when loadItems was last called.
        recyclerView.setAdapter(new PersonalCenterAdapter(context, list, listener, moduleTextViews));
    }
}
