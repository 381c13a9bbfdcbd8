package com.quanevan.tyty.common.app;

import android.view.View;
import android.widget.TextView;

import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.message.model.eDotType;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The server's unread counts by kind, and the red dots that show them. A bound dot follows each
 * refresh; a shown dot is set once.
 */
public class RedDots {

    public final Dot courseDot = new Dot("course");
    public final Dot instMomentDot = new Dot(eDotType.inst_moment.name());

    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<View, String> boundViews = new WeakHashMap<>();

    /** Fetches the counts and updates every bound dot. */
    public void refresh() {
        WorkcellApi.messageService.getRedDots((response, e) -> {
            if (response == null || !response.isSuccess() || response.counts == null) {
                return;
            }
            counts.clear();
            counts.putAll(response.counts);
            for (Map.Entry<View, String> bound : boundViews.entrySet()) {
                update(bound.getKey(), bound.getValue());
            }
        });
    }

    /** Binds the dot of a module: course updates and unread moments have counts, other modules none. */
    public void bind(eMainItemActionType type, View view) {
        if (type == eMainItemActionType.course) {
            courseDot.bind(view);
        } else if (type == eMainItemActionType.instMoment) {
            instMomentDot.bind(eDotType.inst_moment, view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public int getCount(String kind) {
        Integer count = counts.get(kind);
        return count == null ? 0 : count;
    }

    private void update(View view, String kind) {
        int count = getCount(kind);
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (view instanceof TextView) {
            ((TextView) view).setText(count > 0 ? String.valueOf(count) : "");
        }
    }

    public class Dot {

        private final String kind;

        Dot(String kind) {
            this.kind = kind;
        }

        public void bind(View view) {
            bind(kind, view);
        }

        public void bind(eDotType type, View view) {
            bind(type.name(), view);
        }

        private void bind(String dotKind, View view) {
            boundViews.put(view, dotKind);
            update(view, dotKind);
        }

        /** Shows the dot when the kind has unread messages; leaves it as it is otherwise. */
        public void show(eDotType type, View view) {
            if (getCount(type.name()) > 0) {
                update(view, type.name());
            }
        }

        public void attach(View view, boolean dot) {
            bind(view);
        }
}

    /** The kind's items are seen: its dots go. */
    public void clearDot(eDotType type) {
        counts.remove(type.name());
        for (Map.Entry<View, String> bound : boundViews.entrySet()) {
            update(bound.getKey(), bound.getValue());
        }
    }
    public final Dot timetableBadge = new Dot("timetable");
}
