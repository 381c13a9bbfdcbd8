package com.quanevan.tyty.inst.ui.books;

import android.app.Dialog;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/** Shows the punch-card rule of a serial homework: its title, days and description. */
public class PunchCardruleDialog extends Dialog {

    /** Who looks at the rule. */
    public enum Type {
        teacher, student
    }

    /** The rule: title, the days it runs ("yyyy/MM/dd - yyyy/MM/dd") and its description. */
    public static class PunchCardInfo {
        public final String title;
        public final String time;
        public final String description;

        public PunchCardInfo(String title, String time, String description) {
            this.title = title;
            this.time = time;
            this.description = description;
        }
    }

    /** Gives the rule to show; an editable rule is the teacher's own. */
    public interface RuleUpdateListener {
        PunchCardInfo getRuleInfo();
    }

    public static class RuleInfo extends PunchCardInfo implements RuleUpdateListener {
        public boolean editable;

        public RuleInfo(String title, String time, String description) {
            super(title, time, description);
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        @Override
        public PunchCardInfo getRuleInfo() {
            return this;
        }
    }

    public PunchCardruleDialog(BaseActivity activity, RuleUpdateListener listener, Type type) {
        this(activity, listener.getRuleInfo(), type);
    }

    public PunchCardruleDialog(BaseActivity activity, PunchCardInfo info, Type type) {
        super(activity);
        setContentView(R.layout.dialog_punch_card_rule);
        ((TextView) findViewById(R.id.rule_title)).setText(info.title);
        ((TextView) findViewById(R.id.rule_time)).setText(info.time);
        ((TextView) findViewById(R.id.rule_description)).setText(info.description);
        findViewById(R.id.rule_confirm).setOnClickListener(v -> dismiss());
    }
}
