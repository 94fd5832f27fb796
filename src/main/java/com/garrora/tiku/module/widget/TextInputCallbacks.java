/*
 * Nested listener contract: one callback gets each edit's span, another the whole text.
 */
package com.garrora.tiku.module.widget;

public interface TextInputCallbacks {
    interface TextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void onTextEntered(CharSequence s);
    }
}
