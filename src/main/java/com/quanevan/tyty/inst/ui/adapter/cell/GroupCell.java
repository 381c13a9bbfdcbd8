/*
 * Builds and fills a class card for a managed class list. The static inflate method picks the
 * landscape or portrait layout and looks up the subviews into a new cell. It also hides course
 * views depending on the lite-mode and new-UI flags, applies button text, backgrounds and font
 * sizes, and stores the cell as the view's tag. bindGroup then fills the image, author and title
 * from an SGroupInfo, appending an optional suffix to default logo URLs.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.AutoFitView.AutofitTextView;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.TextStyleUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.base.CellFactory;
import com.quanevan.tyty.common.ui.adapter.base.ClassCellFactory;
import com.quanevan.tyty.commonqp.orientation.OrientationResources;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class GroupCell extends PhotoWithActionCell {

    private static CellFactory<GroupCell> FACTORY = new ClassCellFactory<>(GroupCell.class);

    public TextView authorText;
    public TextView titleText;
    public TextView manageButton;
    public ColorFiltImageView managerIcon;
    public ImageView photoFilter;
    public TextView authorTitle;
    public ImageView authorImage;
    public ImageView referIcon;
    public TextView classNumber;
    public TextView courseTitle;
    public ImageView courseImage;
    public ImageView selectButton;
    public TextView fastLink;
    public ImageView classNumberImage;
    public TextView managerText;
    public ViewGroup photoLayout;
    public AutofitTextView classNumberBottom;
    public View childContainer;
    public TextView redDot;

    /**
     * Appended to default logo URLs in bindGroup. It is empty until setPhotoUrlSuffix is called,
     * so URLs stay unchanged by default.
     */
    private String photoUrlSuffix = "";

    public GroupCell() {
        // The default photo follows screen orientation, the same choice bindGroup makes again on
        // every bind.
        super(OrientationResources.pickDrawable(R.drawable.ls_group_avatar, R.drawable.ls_class_placeholder_img_portrait));
    }

    public static View inflate(LayoutInflater inflater, ViewGroup vg) {
        // The layout variant follows orientation, and some views may be absent in one variant,
        // which is why courseImage is null-checked below.
        View view = inflater.inflate(OrientationResources.pickLayout(R.layout.item_manage_class, R.layout.item_manage_class_port), vg, false);
        GroupCell cell = new GroupCell();
        cell.photoImage = view.findViewById(R.id.grid_cell_full_photo);
        cell.photoFilter = view.findViewById(R.id.grid_cell_full_photo_filter);
        cell.authorTitle = view.findViewById(R.id.grid_cell_author_title);
        cell.authorImage = view.findViewById(R.id.grid_cell_author_image);
        cell.actionImage = view.findViewById(R.id.grid_cell_action);
        cell.referIcon = view.findViewById(R.id.grid_cell_in_the_class);
        cell.authorText = view.findViewById(R.id.grid_cell_author);
        cell.titleText = view.findViewById(R.id.grid_cell_title);
        cell.manageButton = view.findViewById(R.id.grid_cell_manage);
        cell.classNumber = view.findViewById(R.id.grid_cell_class_number);
        cell.courseTitle = view.findViewById(R.id.grid_cell_course_title);
        cell.courseImage = view.findViewById(R.id.grid_cell_course_image);
        // The course title is hidden only when lite mode and the new UI are both on. The course
        // image, when present, copies its visibility.
        if (AppGlobals.isLiteMode() && AppGlobals.isNewUi()) {
            cell.courseTitle.setVisibility(View.GONE);
        } else {
            cell.courseTitle.setVisibility(View.VISIBLE);
        }
        if (cell.courseImage != null) {
            cell.courseImage.setVisibility(cell.courseTitle.getVisibility());
        }

        // In lite mode under the old UI, the whole course row is hidden instead.
        if (!AppGlobals.isNewUi() && AppGlobals.isLiteMode()) {
            view.findViewById(R.id.ll_course).setVisibility(View.GONE);
        }

        cell.manageButton = view.findViewById(R.id.grid_cell_manage);
        cell.fastLink = view.findViewById(R.id.grid_cell_class_fastLink);
        cell.selectButton = view.findViewById(R.id.select_btn);
        cell.manageButton.setText(h.c(R.string.button_g_li));
        h.a((View) cell.manageButton, R.drawable.ele_class_management);
        h.a((View) cell.classNumber, R.drawable.ele_class_number);
        // Sizes come from dimension resources through TextStyleUtils and are set as raw pixel
        // values.
        cell.manageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextStyleUtils.getFontSize(view.getContext(), R.dimen.text_button_normal_font));
        cell.classNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextStyleUtils.getFontSize(view.getContext(), R.dimen.text_button_normal_font_small));

        cell.redDot = view.findViewById(R.id.cell_record_show_red_dot);

        cell.classNumberBottom = view.findViewById(R.id.grid_cell_class_number_bottom);
        cell.classNumberImage = view.findViewById(R.id.grid_cell_class_number_image);

        // The same id is a text view in one layout variant and an image in the other
        if (AppGlobals.isNewUi()) {
            // Only one of managerText and managerIcon is set for a given UI flag. The other stays
            // null, so callers must check which one to use.
            cell.managerText = view.findViewById(R.id.grid_cell_manager);
        } else {
            cell.managerIcon = view.findViewById(R.id.grid_cell_manager);
        }

        cell.photoLayout = view.findViewById(R.id.grid_cell_full_photo_layout);


        cell.childContainer = view.findViewById(R.id.grid_cell_child_container);
        TextStyleUtils.applyFont(inflater.getContext(), new View[]{cell.authorText, cell.titleText});

        view.setTag(cell);
        return view;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup vg) {
        return inflate(inflater, vg);
    }

    @Override
    public void bindData(int idx, Object data, boolean isSelected) {
        if (data instanceof SGroupInfo) {
            bindGroup((SGroupInfo) data);
        }
    }

    public void setPhotoUrlSuffix(String photoUrlSuffix) {
        this.photoUrlSuffix = photoUrlSuffix;
    }

    public void bindGroup(SGroupInfo group) {
        // Each bind resets the action image and the default image, because a recycled cell may
        // still carry the previous group's state.
        actionImage.setVisibility(View.GONE);
        setDefaultImage(OrientationResources.pickDrawable(R.drawable.ls_group_avatar, R.drawable.ls_class_placeholder_img_portrait));
        String photoUrl = group.photoUrl;
        // Default logo URLs take the suffix, or no image at all when both flags are set
        if (!TextUtils.isEmpty(group.photoUrl) && group.photoUrl.contains("logo.png")) {
            // For example, with suffix "_x" a URL containing logo.png becomes that URL plus "_x".
            // In lite mode under the new UI, an empty URL is passed instead. URLs without logo.png
            // are used as they are.
            if (AppGlobals.isNewUi() && AppGlobals.isLiteMode()) {
                photoUrl = "";
            } else {
                photoUrl = group.photoUrl + photoUrlSuffix;
            }
        }

        setImageUrl(photoUrl);

        // Falls back to fixed text when there is no creator or the formatter returns null. On the
        // success path the formatter is called a second time for the text.
        if (group.creator == null || UserNameFormatter.format(group.creator) == null) {
            authorText.setText("null");
        } else {
            authorText.setText(UserNameFormatter.format(group.creator));
        }

        titleText.setText(group.title);
    }
}
