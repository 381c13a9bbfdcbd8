/*
 * Builds the student version of the personal-center card. Its header shows the session user's
 * nickname and avatar; tapping either one calls onPersonalCenterClick. Below the header, an inner
 * vertical RecyclerView lists action rows. The constructor reads the nickname and photo URL once
 * from AppGlobals.session, so later session changes are not shown on an existing holder. loadItems
 * builds the rows from global login and user state and installs a new
 * StudentPersonalCenterAdapter; until then the list has no adapter.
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
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.adapter.StudentPersonalCenterAdapter;
import com.quanevan.tyty.inst.activity.main.adapter.PersonalCenterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class StudentPersonalCenterViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private RecyclerView recyclerView;
    private CircleImageView avatarView;
    private PersonalCenterListener listener;
    private Context context;
    private HashMap<eMainItemActionType,TextView> moduleTextViews;

    public StudentPersonalCenterViewHolder(ViewGroup parent, Context context, HashMap<eMainItemActionType,TextView> moduleTextViews, PersonalCenterListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.item_main_four_home_page_student_personal_center, parent,false));
        this.context = context;
        this.moduleTextViews = moduleTextViews;

        titleView = itemView.findViewById(R.id.tv_personal_center);
        recyclerView = itemView.findViewById(R.id.recycle_content);
        avatarView = itemView.findViewById(R.id.iv_institution_photo);

        this.listener = listener;

        // AppGlobals.session.user must already be set when the holder is constructed, because its
        // fields are read here directly.
        titleView.setText(AppGlobals.session.user.nickname);


        // Horizontal scrolling is refused, so the list scrolls only vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                // Spacing depends on the row count: with three or fewer rows, every row after the
                // first gets 21 dp above it; otherwise every row gets 8 dp. So 3 rows get 8, 21
                // and 21 dp, and 4 rows get 8 dp each.
                outRect.set(0,AppGlobals.screen.metrics.dp(position!=0 && itemCount<=3 ? 21 : 8),0,0);
            }
        });

        String photoUrl=AppGlobals.session.user.photourl;

        // The photo URL read above is loaded into the circular avatar by the global image loader.
        AppGlobals.imageLoader.displayImage(photoUrl, avatarView);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the holder be built without a listener; taps then do
                // nothing. The title handler below works the same way.
                if(listener!=null){
                    listener.onPersonalCenterClick();
                }
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onPersonalCenterClick();
                }
            }
        });
    }

    /**
     * There is no mall row here. Message center and settings are added only for a student login,
     * and settings comes first. The list can therefore be empty, and then the adapter gets no
     * rows.
     */
    public void loadItems(BaseActivity baseActivity){
        List<SubassemblyBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(AppGlobals.loginInfo.adminToken) && AppGlobals.loginInfo.enterMainSuccess) {
            SubassemblyBean roleBean = new SubassemblyBean(eMainItemActionType.experience_role);
            // Icon names here lack the _admin suffix that the other personal-center card uses for
            // the same action types.
            roleBean.setTitleAndIcon(h.c(com.easemob.chatui.R.string.button_ty_role), "ls_main_icon_system_switch_role");
            list.add(roleBean);
        }

        if (!AppGlobals.isLiteMode()
                && AppGlobals.userManager.isSchoolAdmin()
                && AppGlobals.userManager.hasPermission(baseActivity)) {
            SubassemblyBean bean = new SubassemblyBean(eMainItemActionType.switch_vertical_layout);
            bean.setTitleAndIcon(h.c(com.easemob.chatui.R.string.button_qh_vertical), "ls_main_icon_system_switch_vertical");
            list.add(bean);
        }

        if(!MainDataHelper.isHiddenByPermission(eMainItemActionType.instMoment)){//动态
            SubassemblyBean bean = new SubassemblyBean(eMainItemActionType.instMoment);
            bean.setTitleAndIcon(h.c(com.easemob.chatui.R.string.title_school_moment), "ls_main_icon_system_inst_moment");
            list.add(bean);
        }

        // For a student login, settings is added before message center, the reverse of the other
        // card's order.
        if (AppGlobals.userManager.isStudentLogin()) {
            SubassemblyBean bean = new SubassemblyBean(eMainItemActionType.systemSetting);
            bean.setTitleAndIcon(h.c(com.easemob.chatui.R.string.title_s_zhi), "ls_main_icon_system_setting");
            list.add(bean);
            SubassemblyBean messageBean = new SubassemblyBean(eMainItemActionType.messageCenter);
            messageBean.setTitleAndIcon(h.c(com.easemob.chatui.R.string.title_x_xi), "ls_main_icon_message_center");
            list.add(messageBean);
        }
        // Each call installs a fresh adapter built from the current global state.
        recyclerView.setAdapter(new StudentPersonalCenterAdapter(context, list, listener, moduleTextViews));
    }
}
