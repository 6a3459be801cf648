/*
 * Supplies a fixed list of pre-built views to a ViewPager, one view per page. setData replaces the
 * list and notifies the pager. instantiateItem then adds the view at that position to the
 * container, and destroyItem removes it. Each view is its own key object, so isViewFromObject is a
 * plain identity check.
 */
package us.alrerex.selectlevel;

import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SelectLevelAdapter extends PagerAdapter {

    private List<View> viewList = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    /**
     * The caller's views are copied into the adapter's own list, so later edits to the caller's
     * list have no effect. A null or empty argument leaves the adapter with zero pages.
     */
    public void setData(@Nullable List<View> viewList) {
        this.viewList.clear();
        if (viewList != null && !viewList.isEmpty())
            this.viewList.addAll(viewList);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE makes the pager treat every existing page as gone after notifyDataSetChanged,
     * so all pages are destroyed and re-instantiated from the new list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
