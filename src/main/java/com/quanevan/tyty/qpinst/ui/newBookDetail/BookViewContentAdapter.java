/*
 * Renders a book outline as a two-level list: type 0 rows are units that expand and collapse, and
 * type 1 rows are lessons or exam entries. Unit rows switch their arrow, divider line and expanded
 * state on tap. Lesson rows show a title, an icon picked from the book type and the media present,
 * a duration tag, done and last tags, and a highlight on the current lesson id. Taps on lesson or
 * exam rows go to BookItemListener. Tapping a lesson also makes it the current lesson and
 * refreshes the rows.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.customView.ShadowLayout.AutoShadowLayout;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BVUnitItem;
import com.quanevan.tyty.common.ui.TimeFormatter;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class BookViewContentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Regular lesson rows call onLessonClick, and exam rows call onExamClick.
     */
    public interface BookItemListener {
        void onLessonClick(BVStoryBook data);

        void onExamClick(BVStoryBook data);
    }

    private int currentLessonIndex = -1;//获取当前的最后课程序号
    /**
     * The lesson id drawn highlighted. It is set by the caller and changed again whenever a
     * different lesson is tapped.
     */
    private String currentLessonId = "";
    private final BookItemListener listener;
    private final eBookType bookType;


    public BookViewContentAdapter(List<MultiItemEntity> data, eBookType bookType, BookItemListener listener) {
        super(data);
        // The type values 0 and 1 must match the cases in convert.
        addItemType(0, R.layout.item_book_outline_parent_layout);
        addItemType(1, R.layout.item_book_outline_child_layout);
        this.listener = listener;
        this.bookType = bookType;
    }


    /**
     * Storing a new value does not redraw anything; rows read it the next time they are bound.
     */
    public void setCurrentLessonIndex(int currentLessonIndex) {
        this.currentLessonIndex = currentLessonIndex;
    }

    public void setCurrentLessonId(String currentLessonId) {
        this.currentLessonId = currentLessonId;
    }


    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // View types other than 0 and 1 bind nothing.
        switch (helper.getItemViewType()) {
            case 0:
                bindUnit(helper, (BVUnitItem) item);
                break;
            case 1:
                bindLesson(helper, (BVStoryBook) item);
                break;
            default:
                break;
        }
    }

    private void bindUnit(final BaseViewHolder helper, final BVUnitItem item) {
        TextView tv_parent = helper.getView(R.id.tv_unit_title);
        tv_parent.setTextColor(h.a(R.color.ls_new_color_main));
        tv_parent.setText(item.getUnitTitle());

        final ImageView arrowSwitch = helper.getView(R.id.iv_arrow_switch);
        AutoShadowLayout toggle = helper.getView(R.id.content);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toggle.getLayoutParams();
        // Every unit row gets the same fixed top margin of 20, passed through the scaling helper.
        lp.topMargin = com.zhy.autolayout.c.b_2.d(20);
        toggle.setLayoutParams(lp);
        // The bottom line is shown only while the unit is expanded.
        helper.getView(R.id.line).setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);

        updateArrow(arrowSwitch, item.isExpanded());
        toggle.setOnClickListener((v) -> {
            // The position is read when the click happens, not at bind time, so it stays right
            // after rows above have expanded or collapsed.
            int pos = helper.getLayoutPosition();
            if (item.isExpanded()) {
                collapse(pos);
            } else {
                expand(pos);
            }
        });

    }


    private void updateArrow(ImageView iv_arrow_switch, boolean isExpanded) {
        // An expanded unit shows the arrow at 0 degrees, and a collapsed one turns it 180 degrees.
        iv_arrow_switch.setRotation(isExpanded ? 0 : 180);
    }

    private void bindLesson(final BaseViewHolder helper, final BVStoryBook lessonItem) {
        // Durations are strings parsed as doubles. A malformed one counts as 0, so the row is
        // still bound in full.
        try {
            TextView tv_title = helper.getView(R.id.tv_lesson_title);
            TextView tv_done_tag = helper.getView(R.id.tv_done_tag);
            TextView exam = helper.getView(R.id.tv_exam);
            TextView tv_duration = helper.getView(R.id.tv_duration);
            View duration_line = helper.getView(R.id.duration_line);
            View state_line = helper.getView(R.id.state_line);
            TextView tv_last_tag = helper.getView(R.id.tv_last_tag);
            ImageView lesson_type_icon = helper.getView(R.id.lesson_type_icon);
            ImageView state_image = helper.getView(R.id.state_image);

            AutoShadowLayout content = helper.getView(R.id.content);
            View tagLayout = helper.getView(R.id.tag_ll);

            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            // Only the first adapter row gets the top margin of 20; every other lesson row gets 0.
            lp.topMargin = com.zhy.autolayout.c.b_2.d(helper.getAdapterPosition() == 0 ? 20 : 0);
            content.setLayoutParams(lp);

            // Exam rows get a fixed title, no tags, no icon and no padding, and a click goes to
            // onExamClick. The exam label is shown only when hasExamine is true.
            if (lessonItem.isExamine()) {
                exam.setVisibility(lessonItem.hasExamine() ? View.VISIBLE : View.GONE);
                tv_title.setText(R.string.title_course_stxt);
                tv_title.setTextColor(h.a(R.color.ls_new_color_main));
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tagLayout.setVisibility(View.GONE);
                lesson_type_icon.setVisibility(View.INVISIBLE);
                content.setOnClickListener((v) -> onExamItemClick(lessonItem, v));
                content.setPadding(0, 0, 0, 0);
                state_image.setVisibility(View.GONE);

            } else {
                content.setPadding(0, com.zhy.autolayout.c.b_2.d(14), 0, com.zhy.autolayout.c.b_2.d(14));

                boolean readed = lessonItem.isReaded();
                // A lesson counts as last when its id equals currentLessonIndex written as text;
                // for example, an index of 7 matches the id "7".
                boolean isLast = TextUtils.equals(lessonItem.getLessonId(), String.valueOf(currentLessonIndex));
                tv_title.setTypeface(Typeface.defaultFromStyle(lessonItem.isFirst() ? Typeface.BOLD : Typeface.NORMAL));
                tv_title.setText(lessonItem.getTitle());

                if (lessonItem.getLessonId().equals(currentLessonId)) {
                    tv_title.setTextColor(h.a(R.color.book_list_title_light_color));
                    state_image.setVisibility(View.VISIBLE);
                } else {
                    state_image.setVisibility(View.GONE);
                    tv_title.setTextColor(h.a(R.color.ls_new_color_main));
                }

                h.a(lesson_type_icon, getLessonIcon(lessonItem));
                lesson_type_icon.setVisibility(View.VISIBLE);
                boolean hasTime = hasPlayableMedia(lessonItem);
                tv_duration.setVisibility(hasTime ? View.VISIBLE : View.GONE);
                // Video duration takes priority when the book type or the lesson has video and a
                // video length is present; otherwise an audio duration is used.
                if ((bookType == eBookType.video || bookType == eBookType.dubbing_video || lessonItem.hasVideo())
                        && !TextUtils.isEmpty(lessonItem.getVideoSecond())) {
                    tv_duration.setText(String.format("%s%s", h.c(R.string.description_live_statistics_time), formatDuration(lessonItem.getVideoSecond())));
                } else if ((bookType == eBookType.audio || lessonItem.hasAudio())
                        && !TextUtils.isEmpty(lessonItem.getAudioSecond())) {
                    tv_duration.setText(String.format("%s%s", h.c(R.string.description_live_statistics_time), formatDuration(lessonItem.getAudioSecond())));
                }
                // Example: read and not last, with a duration, shows the duration line, the done
                // tag and the tag row, while the last tag and state line stay hidden.
                duration_line.setVisibility(hasTime && (readed || isLast) ? View.VISIBLE : View.GONE);
                tv_done_tag.setVisibility(readed ? View.VISIBLE : View.GONE);
                tv_last_tag.setVisibility(isLast ? View.VISIBLE : View.GONE);
                tagLayout.setVisibility(hasTime || readed || isLast ? View.VISIBLE : View.GONE);
                state_line.setVisibility(readed && isLast ? View.VISIBLE : View.GONE);
                exam.setVisibility(View.GONE);

                content.setOnClickListener((v) -> onLessonItemClick(lessonItem, helper, v));

            }
            // This uses the item's own isLast flag, not the last-lesson check above.
            helper.getView(R.id.line).setVisibility(lessonItem.isLast() ? View.VISIBLE : View.GONE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void onExamItemClick(BVStoryBook lessonItem, View view) {
        this.listener.onExamClick(lessonItem);
    }

    /**
     * The listener is told first. If the tapped id is new, every row is refreshed so the old
     * highlight clears; if it is the same id, only this row is redrawn.
     */
    private void onLessonItemClick(final BVStoryBook lessonItem, BaseViewHolder helper, View view) {
        this.listener.onLessonClick(lessonItem);
        String lessonId = lessonItem.getLessonId();
        if (!this.currentLessonId.equals(lessonId)) {
            this.currentLessonId = lessonId;
            notifyDataSetChanged();
        } else {
            notifyItemChanged(helper.getAdapterPosition());
        }
    }

    private String formatDuration(String second) {
        return TimeFormatter.formatSeconds(toSeconds(second));
    }

    /**
     * Drops the fraction, so "95.7" becomes 95. An empty string or text that cannot be parsed
     * gives 0.
     */
    private static int toSeconds(String second) {
        try {
            return TextUtils.isEmpty(second) ? 0 : (int) Double.parseDouble(second);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The icon for the book's own type is used only when the lesson has that media; otherwise the
     * default order below decides.
     */
    private int getLessonIcon(BVStoryBook item) {
        if (this.bookType == eBookType.audio) {
            return item.hasAudio() ? R.drawable.icon_book_structure_audio : getDefaultLessonIcon(item);
        } else if (bookType == eBookType.video || bookType == eBookType.dubbing_video) {
            return item.hasVideo() ? R.drawable.icon_book_structure_video : getDefaultLessonIcon(item);
        } else if (bookType == eBookType.slide) {
            return item.hasPictures() ? R.drawable.icon_book_structure_ppt : getDefaultLessonIcon(item);
        }

        return getDefaultLessonIcon(item);
    }

    /**
     * Checks media in a fixed order: video first, then pictures, then audio, then the generic
     * icon.
     */
    private int getDefaultLessonIcon(BVStoryBook item) {
        if (item.hasVideo()) {
            return R.drawable.icon_book_structure_video;
        } else if (item.hasPictures()) {
            return R.drawable.icon_book_structure_ppt;
        } else if (item.hasAudio()) {
            return R.drawable.icon_book_structure_audio;
        } else {
            return R.drawable.icon_book_structure_other;
        }
    }

    /**
     * True only when the media the row represents has a nonzero duration. Empty or malformed
     * strings count as 0.
     */
    private boolean hasPlayableMedia(BVStoryBook lesson) {

        // When both durations are empty there is nothing to show, so this returns early.
        if (TextUtils.isEmpty(lesson.getAudioSecond()) && TextUtils.isEmpty(lesson.getVideoSecond())) {
            return false;
        }

        int audioSecond = toSeconds(lesson.getAudioSecond());
        int videoSecond = toSeconds(lesson.getVideoSecond());

        int lessonIcon = getLessonIcon(lesson);
        // Rows with the ppt icon count only video; for example, a slide lesson with pictures,
        // audio "30" and no video returns false.
        if (lessonIcon == R.drawable.icon_book_structure_ppt) {
            if (lesson.hasVideo() && videoSecond != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            // Other rows count audio when the book or the lesson is audio, and video when the book
            // or the lesson is video, as long as that duration is nonzero.
            if (((bookType == eBookType.audio || lesson.hasAudio()) && audioSecond != 0)
                    || ((bookType == eBookType.video || bookType == eBookType.dubbing_video || lesson.hasVideo()) && videoSecond != 0)) {
                return true;
            }
        }

        return false;
    }
}
