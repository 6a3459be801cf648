/*
 * Base layout for the level-select pages. It keeps the Context passed to whichever constructor ran
 * in a protected field for subclasses. onAttachedToWindow only calls the parent here; the page
 * subclasses override it to redraw their tiles.
 */
package us.alrerex.selectlevel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SelectLevel extends RelativeLayout {

    /**
     * Set in every constructor. Subclasses use it for Toast creation.
     */
    protected Context context;

    public SelectLevel(Context context) {
        super(context);
        this.context = context;
    }

    public SelectLevel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SelectLevel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
