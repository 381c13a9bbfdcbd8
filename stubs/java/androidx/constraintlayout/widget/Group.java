/*
 * Stand-in for androidx.constraintlayout.widget.Group: an invisible view whose visibility is
 * applied to the sibling views named in its constraint_referenced_ids attribute.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only the ids string from the layout XML is read; unlike the real Group, there is no
 * setReferencedIds, and any parent view works, not just a ConstraintLayout.
 */
public class Group extends View {

    private String referencedIds;

    public Group(Context context) {
        this(context, null);
    }

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("constraint_referenced_ids".equals(attrs.getAttributeName(i))) {
                    referencedIds = attrs.getAttributeValue(i);
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyVisibility();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    private void applyVisibility() {
        if (referencedIds == null || !(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        for (String name : referencedIds.split(",")) {
            int id = getResources().getIdentifier(name.trim(), "id", getContext().getPackageName());
            View view = id == 0 ? null : parent.findViewById(id);
            if (view != null) {
                view.setVisibility(getVisibility());
            }
        }
    }
}
