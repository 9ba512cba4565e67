/*
 * Pager adapter that inflates one page per layout id in guideLayoutId. Each page's View is its own
 * key object, so isViewFromObject compares identity and destroyItem removes that same view. Only
 * the last page gets the end listener, on its start view.
 */
package com.milalia.tracker.welcome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.milalia.tracker.R;

/**
 * 引导页显示的Adapter
 */
public class GuideAdapter extends PagerAdapter{

    /**
     * There is only one layout here, so the single page is also the last page.
     */
    private int[] guideLayoutId = new int[]{R.layout.item_guide};
    private View.OnClickListener onEndClickListener;

    @Override
    public int getCount() {
        return guideLayoutId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    public void setOnEndClickListener(View.OnClickListener onEndClickListener){
        this.onEndClickListener = onEndClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View item = LayoutInflater.from(container.getContext()).inflate(guideLayoutId[position], container, false);
        // The last index is length - 1. With one layout, position 0 equals 0, so the first page
        // receives the listener.
        if (position == guideLayoutId.length - 1){
            View startView = item.findViewById(R.id.start);
            // The listener is read at inflate time, so setOnEndClickListener must be called before
            // the pager instantiates its pages.
            startView.setOnClickListener(onEndClickListener);
        }

        container.addView(item);

        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
