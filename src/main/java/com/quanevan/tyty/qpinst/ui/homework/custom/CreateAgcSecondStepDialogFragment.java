/*
 * Shows a full-screen, transparent, undimmed dialog where the user names a new creation and
 * chooses to save it only, or to save and publish it. Views are bound in onViewCreated. Both save
 * buttons run the same trimmed-name check, and a valid name goes to the SaveListener together with
 * a publish flag. The publish button appears only when DeviceFlags.isPublishEnabled() is true.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.common.Utils.statusbar.StatusBarUtils;
import com.quanevan.tyty.common.app.config.DeviceFlags;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * 创作课程本底部弹窗
 */
public class CreateAgcSecondStepDialogFragment extends AppCompatDialogFragment {

    private EditText nameInput;

    /**
     * Optional; while unset, save clicks still validate the name but have no further effect, so it
     * should be set before the user can tap a save button.
     */
    private SaveListener saveListener;

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Built directly with its own theme and window attributes: match-parent in both
        // directions, no dim and a transparent background, so only the inflated layout covers the
        // activity.
        Dialog dialog = new Dialog(getContext(), R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);

        // 设置状态栏
        StatusBarUtils.setup(window);
        // A reported status bar height of zero falls back to colouring the activity's status bar
        // with colorPrimaryDark.
        if(0 == StatusBarUtils.getHeight(window)) {
            StatusBarUtils.setColor(getActivity(), R.color.colorPrimaryDark);
        }


        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_create_agc_second_step_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    private void bindViews(View view) {
        view.findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);
        nameInput = view.findViewById(R.id.creation_name);
        ColorFiltButton saveOnlyBtn = view.findViewById(R.id.btn_save_only);
        ColorFiltButton saveAndPublish = view.findViewById(R.id.btn_save_and_publish);
        // With publishing disabled, save-only is the single action and gets the solid background
        // with white text; with publishing enabled it gets the stroke outline with the theme
        // colour.
        saveAndPublish.setVisibility(DeviceFlags.isPublishEnabled() ? View.VISIBLE : View.GONE);
        saveOnlyBtn.setBackground(h.b(DeviceFlags.isPublishEnabled() ? R.drawable.ls_qp_shape_stroke_radius_10px : R.drawable.ls_qp_shape_solid_radius_10));
        saveOnlyBtn.setTextColor(h.a(DeviceFlags.isPublishEnabled() ? R.color.ls_new_color_theme : R.color.ls_color_white));
        saveOnlyBtn.setOnClickListener(this::onSaveOnlyClicked);
        saveAndPublish.setOnClickListener(this::onSaveAndPublishClicked);
    }

    private void onBackClicked(View view) {
        dismiss();
    }

    /**
     * The two save handlers differ only in the publish flag. Nothing here dismisses the dialog
     * after a save; only the back button calls dismiss.
     */
    private void onSaveOnlyClicked(View view) {
        if (validateName()){
            if (saveListener != null){
                saveListener.onSaveBtnClick(nameInput.getText().toString().trim(), false);
            }
        }
    }

    private void onSaveAndPublishClicked(View view) {
        if (validateName()){
            if (saveListener != null){
                saveListener.onSaveBtnClick(nameInput.getText().toString().trim(), true);
            }
        }
    }

    /**
     * Whitespace-only names count as empty: trimming "  " gives "", so a toast asks for a name and
     * false is returned.
     */
    private boolean validateName(){
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            ToastUtil.show(getContext(), R.string.description_qsrzpmc);
            return false;
        }

        return true;
    }

    /**
     * Receives the trimmed, non-empty name, with publish true only from the save-and-publish
     * button.
     */
    public interface SaveListener{
        void onSaveBtnClick(String name, boolean publish);
    }
}
