/*
 * Extends the common bar with icons. It reads a drawable array resource from ab_icons and adds one
 * ImageView per entry to the right-hand layout, in array order. Each view is wrapped in an
 * IconItem so screens can fetch it by index and attach listeners.
 */
package com.elbevio.core.ui.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrora.tiku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar with icons on the right, taken from the ab_icons array attribute; getIconItem(0) is
 * the leftmost of them.
 */
public class ActionBarSuper extends ActionBarCommon {

    /**
     * Kept in the same order as the icons in rightLayout and in the array resource.
     */
    private final List<IconItem> iconItems = new ArrayList<>();

    public ActionBarSuper(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ActionBarSuper);
        // 0 means the attribute was not set, and then no icons are added.
        int iconsId = array.getResourceId(R.styleable.ActionBarSuper_ab_icons, 0);
        array.recycle();
        if (iconsId != 0) {
            TypedArray icons = getResources().obtainTypedArray(iconsId);
            // Each icon gets a slot 48dp wide that spans the bar's height, with the drawable
            // centred and unscaled.
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < icons.length(); i++) {
                ImageView icon = new ImageView(context);
                icon.setScaleType(ImageView.ScaleType.CENTER);
                icon.setImageDrawable(icons.getDrawable(i));
                rightLayout.addView(icon, new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT));
                iconItems.add(new IconItem(icon));
            }
            icons.recycle();
        }
    }

    public void setText(String text) {
        getTitleTextView().setText(text);
    }

    public IconItem getIconItem(int index) {
        // An index at or past the icon count throws IndexOutOfBoundsException.
        return iconItems.get(index);
    }

    public static class IconItem {
        private final ImageView iconView;

        /**
         * Package-private, so only the bar creates items.
         */
        IconItem(ImageView iconView) {
            this.iconView = iconView;
        }

        public ImageView getIconView() {
            return iconView;
        }
    }
}
