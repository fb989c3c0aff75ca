/*
 * Supplies ViewPager pages for a list of image sources, one fragment per entry, each built only
 * when the pager asks for its position. The source travels in the fragment's arguments bundle.
 * FragmentStatePagerAdapter destroys off-screen fragments and may recreate them from saved state,
 * and the bundle survives that, so a recreated page still knows its image.
 */
package com.valrizo.webappframe.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片预览适配器：每张图片一页，用 Glide 显示（网络地址或本地路径）
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is held by reference, not copied. Changes to it must be followed by
     * notifyDataSetChanged so the pager re-reads getCount.
     */
    private final List<String> imageUrls;

    public ImagePagerAdapter(FragmentManager fm, List<String> imageUrls) {
        super(fm);
        this.imageUrls = imageUrls;
    }

    @Override
    public Fragment getItem(int position) {
        // position is always in 0 to getCount() - 1, as the pager guarantees.
        return ImageFragment.newInstance(imageUrls.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem is never reached with it.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public static class ImageFragment extends Fragment {
        private static final String KEY_URL = "url";

        /**
         * The factory stores the URL in arguments rather than a constructor parameter, because the
         * framework recreates fragments through the no-argument constructor and then restores
         * their arguments.
         */
        static ImageFragment newInstance(String url) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString(KEY_URL, url);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide.with(this) ties the load to this fragment's lifecycle, so the request is
            // cleared when the fragment is destroyed.
            Glide.with(this).load(getArguments().getString(KEY_URL)).into(imageView);
            return imageView;
        }
    }
}
