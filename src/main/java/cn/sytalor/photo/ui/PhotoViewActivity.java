/*
 * Full-screen image viewer: callers pass a list of image URLs and a start index through the
 * intent, and a ViewPager shows one fragment per URL, each loaded with Glide. The page-index text
 * follows the selected page, and tapping an image closes the viewer. Bad intent data makes it show
 * a toast and finish before any layout is set.
 */
package cn.sytalor.photo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sytalor.core.util.CoreWindowUtil;
import cn.sytalor.photo.R;
import cn.sytalor.photo.widget.PhotoView;
import cn.sytalor.photo.widget.PhotoViewAttacher;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoViewActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private static final String KEY_URLS = "key_urls";
    private static final String KEY_START = "key_start";

    /**
     * Entry point; the list and index go into intent extras that parseArgus reads back in
     * onCreate.
     */
    public static void jump(Context context, ArrayList<String> photoUrlList, int startIndex) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra(KEY_URLS, photoUrlList);
        intent.putExtra(KEY_START, startIndex);
        context.startActivity(intent);
    }

    /**
     * Opens the viewer on a single image at index 0.
     */
    public static void simple(Context context, String img) {
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(img);
        PhotoViewActivity.jump(context, imgs, 0);
    }

    ViewPager vPager;

    private TextView vIndex;
    /**
     * Holds the start index at first, then the currently selected page once onPageSelected runs.
     */
    private int mStartIndex;
    private ArrayList<String> mPhotoUrlList;

    ImageAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the URL list extra is missing, getStringArrayListExtra yields null and parseArgus
        // throws on size(), which lands here.
        try {
            parseArgus();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "图片参数错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //全屏显示
        CoreWindowUtil.setFullScreen(getWindow());

        setContentView(R.layout.photo_act_view_photo);

        vPager = this.findViewById(R.id.img_display_viewpager);
        vIndex = this.findViewById(R.id.img_display_index);
        mAdapter = new ImageAdapter(getSupportFragmentManager());
        vPager.setAdapter(mAdapter);
        // The page is set before the listener is registered, so the initial page is not reported
        // through onPageSelected; refreshIndexText is called directly instead.
        vPager.setCurrentItem(mStartIndex);
        vPager.setOnPageChangeListener(this);
        refreshIndexText();
    }

    private void parseArgus() throws Exception {
        Intent intent = getIntent();
        mPhotoUrlList = intent.getStringArrayListExtra(KEY_URLS);
        mStartIndex = intent.getIntExtra(KEY_START, 0);

        // An index past the end falls back to the first page. For example, with three URLs and
        // start 5, page 0 is shown.
        if (mStartIndex >= mPhotoUrlList.size()) {
            mStartIndex = 0;
        }
    }

    private void refreshIndexText() {
        // Shows a one-based position: page index 1 of three URLs gives "2/3".
        String text = (mStartIndex + 1) + "/" + mPhotoUrlList.size();
        vIndex.setText(text);
    }

    public static class ImageFragment extends Fragment {

        private String mImgUrl = "";

        public void setImageUrl(String imageUrl) {
            this.mImgUrl = imageUrl;
        }

        private PhotoView vImg;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The URL arrives through setImageUrl rather than fragment arguments, so it is saved
            // and read back here for when the fragment is recreated from saved state.
            if (savedInstanceState != null) {
                mImgUrl = savedInstanceState.getString("imgUrl", "");
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("imgUrl", mImgUrl);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.photo_fragment_view_photo, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            vImg = view.findViewById(R.id.frag_imageview);
            vImg.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Any tap on the photo closes the whole viewer.
                    getActivity().finish();
                }
            });
            Glide.with(getActivity()).load(mImgUrl).asBitmap().into(vImg);
        }
    }

    private class ImageAdapter extends FragmentStatePagerAdapter {

        ImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new fragment for each position. FragmentStatePagerAdapter destroys
            // fragments that leave the page window and keeps only their saved state.
            ImageFragment fragment = new ImageFragment();
            fragment.setImageUrl(mPhotoUrlList.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            return mPhotoUrlList.size();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reuses mStartIndex as the current-page field so the index text follows swipes.
        mStartIndex = position;
        refreshIndexText();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
