/* Stand-in for the SmoothCheckBox widget library, which is not served here: a check box that
   shows a state set by code. It takes no clicks or focus itself, so its parent row takes them.
   Changes are not animated. */
package cn.refactor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class SmoothCheckBox extends CheckBox {

    public SmoothCheckBox(Context context) {
        super(context);
        init();
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(false);
        setFocusable(false);
    }

    /** Sets the checked state. The change shows at once, animate or not. */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
