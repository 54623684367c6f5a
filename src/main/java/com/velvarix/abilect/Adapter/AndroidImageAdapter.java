/*
 * Supplies a ViewPager with a fixed set of drawable banners, one full-bleed ImageView per page.
 * instantiateItem builds and attaches the page view and returns that same view as the page key,
 * which is why isViewFromObject compares by identity and destroyItem casts the key back to detach
 * it.
 */
package com.velvarix.abilect.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvarix.abilect.R;

public class AndroidImageAdapter extends PagerAdapter {

    Context mContext;
    /**
     * getCount and instantiateItem both index this array, so adding a drawable here adds a page.
     */
    private int[] sliderImagesId = new int[]{
            R.drawable.banner_, R.drawable.bannero_
    };

    public AndroidImageAdapter(Context context) {
        mContext=context;
    }

    @Override
    public int getCount() {
        return sliderImagesId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setImageResource(sliderImagesId[position]);
        container.addView(mImageView, 0);
        return mImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
