/*
 * Inflates a class-group grid item and fills it from an SGroupInfo. The static create inflates the
 * layout, looks up each child view into the public fields of a new cell, adjusts visibility and
 * text sizes, and tags the root view with that cell; inflateView simply delegates to it.
 * bindGroupInfo then loads the group photo and sets the creator and title texts. The suffix field
 * is state read during binding, so setSuffix has to be called before bindGroupInfo for it to
 * change the photo URL.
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
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.cell.CellFactory;
import com.quanevan.tyty.common.ui.adapter.cell.ICellFactory;
import com.quanevan.tyty.commonqp.res.OrientationRes;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class ClassGroupCell extends PhotoWithActionCell {

    public TextView title;

    public TextView author;
    public TextView redDot;

    private static ICellFactory<ClassGroupCell> factory = new CellFactory<>(ClassGroupCell.class);

    public TextView manageBtn;

    public ImageView selectBtn;

    public TextView classNumber;

    public ViewGroup photoLayout;

    public ImageView filterImage;
    public ImageView authorImage;
    public ImageView courseImage;
    public ImageView classNumberImage;

    public AutofitTextView classNumberBottom;

    public TextView authorTitle;

    public TextView courseTitle;
    public TextView fastLinkBtn;

    public ImageView inClassImage;

    public TextView managerTv;

    public View childContainer;
    private String suffix = "";

    public ClassGroupCell() {
        // The portrait class placeholder is only the initial default image; bindGroupInfo replaces
        // it with an orientation-dependent default on every bind.
        super(R.drawable.ls_class_placeholder_img_portrait);
    }

    /**
     * Each call builds a new ClassGroupCell and returns a view tagged with it, so the instance on
     * which inflateView is called is not the one that owns the returned views.
     */
    public static View create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_manage_class_port, parent, false);

        final ClassGroupCell cell = new ClassGroupCell();

        cell.photoImage = view.findViewById(R.id.grid_cell_full_photo);
        cell.filterImage = view.findViewById(R.id.grid_cell_full_photo_filter);
        cell.authorTitle = view.findViewById(R.id.grid_cell_author_title);
        cell.authorImage = view.findViewById(R.id.grid_cell_author_image);

        cell.actionBtn = view.findViewById(R.id.grid_cell_action);
        cell.inClassImage = view.findViewById(R.id.grid_cell_in_the_class);

        cell.author = view.findViewById(R.id.grid_cell_author);
        cell.title = view.findViewById(R.id.grid_cell_title);

        cell.manageBtn = view.findViewById(R.id.grid_cell_manage);
        cell.classNumber = view.findViewById(R.id.grid_cell_class_number);

        cell.courseTitle = view.findViewById(R.id.grid_cell_course_title);
        cell.courseImage = view.findViewById(R.id.grid_cell_course_image);
        // The course title, and the course image when the layout has one, are hidden only when
        // simple mode and custom brand are both on.
        cell.courseTitle.setVisibility(AppGlobals.isSimpleMode() && AppGlobals.isCustomBrand() ? View.GONE : View.VISIBLE);
        if (cell.courseImage != null) {
            cell.courseImage.setVisibility(cell.courseTitle.getVisibility());
        }

        cell.manageBtn = view.findViewById(R.id.grid_cell_manage);
        cell.fastLinkBtn = view.findViewById(R.id.grid_cell_class_fastLink);
        cell.selectBtn = view.findViewById(R.id.select_btn);

        cell.manageBtn.setText(h.c(R.string.button_g_li));
        h.a((View) cell.manageBtn, R.drawable.ele_class_management);
        h.a((View) cell.classNumber, R.drawable.ele_class_number);

        cell.manageBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getFontSize(view.getContext(), R.dimen.text_button_normal_font));
        cell.classNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getFontSize(view.getContext(), R.dimen.text_button_normal_font_small));

        cell.redDot = view.findViewById(R.id.cell_record_show_red_dot);


        cell.classNumberBottom = view.findViewById(R.id.grid_cell_class_number_bottom);
        cell.classNumberImage = view.findViewById(R.id.grid_cell_class_number_image);
        cell.managerTv = view.findViewById(R.id.grid_cell_manager);
        cell.photoLayout = view.findViewById(R.id.grid_cell_full_photo_layout);
        cell.childContainer = view.findViewById(R.id.grid_cell_child_container);

        ViewUtils.applyFont(inflater.getContext(), new View[]{cell.author, cell.title});
        // The tag lets code holding only the view get this cell back through getTag and reach its
        // fields.
        view.setTag(cell);
        return view;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return create(inflater, parent);
    }

    @Override
    public void bind(int index, Object tag, boolean highlight) {
        if (tag instanceof SGroupInfo) {
            bindGroupInfo((SGroupInfo) tag);
        }
    }

    /**
     * The stored suffix is read only by bindGroupInfo, and only for logo URLs.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void bindGroupInfo(SGroupInfo groupInfo) {

        // The action button is hidden on every group bind.
        actionBtn.setVisibility(View.GONE);

        int defaultResId = OrientationRes.pickDrawable(R.drawable.ls_group_avatar, R.drawable.ls_class_placeholder_img_portrait);
        setDefaultImage(defaultResId);
        String url = groupInfo.photoUrl;
        // Only non-empty URLs containing logo.png are rewritten: with custom brand and simple mode
        // both on the URL is cleared, otherwise suffix is appended, so ".../logo.png" with suffix
        // "?s=1" becomes ".../logo.png?s=1"; any other URL is loaded unchanged.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("logo.png")) {
                if (AppGlobals.isCustomBrand() && AppGlobals.isSimpleMode()) {
                    url = "";
                } else {
                    url += suffix;
                }
            }
        }
        loadPhoto(url);
        // When there is no creator or the formatter returns null, the author text becomes the
        // literal word null.
        if (groupInfo.creator != null && UserNameFormatter.format(groupInfo.creator) != null) {
            author.setText(UserNameFormatter.format(groupInfo.creator));
        } else {
            author.setText("null");
        }
        title.setText(groupInfo.title);
    }

}
