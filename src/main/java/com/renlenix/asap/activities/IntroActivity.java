/*
 * Runs a swipeable intro whose slides are built from parallel resource arrays of icons, titles and
 * hints, and closes the screen when Skip or Done is tapped. While the user swipes, the pager's
 * page-change listener blends the backdrop between neighbouring entries of a color array. When a
 * page is selected it fades Next, Skip and Done in or out, using three flags so each fade plays
 * only when visibility really changes. CustomPageTransformer pins each page in place while its
 * texts slide and its texts and image fade. It applies every change through setAlpha and
 * setTranslationX, which both do nothing while isSliderAnimation is set, and that flag survives
 * activity recreation through the saved instance state.
 */
package com.renlenix.asap.activities;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.util.ColorShades;
import com.renlenix.asap.views.CirclePageIndicator;

import javax.inject.Inject;

public class IntroActivity extends AppCompatActivity {

    private static final String SAVING_STATE_SLIDER_ANIMATION = "SliderAnimationSavingState";
    private boolean isSliderAnimation = false; // When set, the manual alpha and translation are skipped

    // Changeable Data
    private boolean mIsShowingNext = true;
    /**
     * Together with the Next and Done flags, this records what the last fade left visible;
     * onPageSelected compares against these flags so no fade is replayed.
     */
    private boolean mIsShowingSkip = true;
    private boolean mIsShowingDone = false;

    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @BindView(R.id.next)
    ImageView mNext;
    @BindView(R.id.skip)
    Button mSkip;
    @BindView(R.id.done)
    Button mDone;
    @BindView(R.id.landing_backgrond)
    RelativeLayout mLandingBackground;
    @Inject
    ThemeManager mThemeManager;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must run first because the theme comes from mThemeManager; setTheme runs
        // before super.onCreate and setContentView so the inflated views use it.
        AsapApplication.getAppComponent().inject(this);
        setTheme(mThemeManager.getHomeTheme());
        // Lock non-tablet devices to portrait
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        ButterKnife.bind(this);

        // Button Listeners
        mSkip.setOnClickListener(view -> finish());
        mDone.setOnClickListener(view -> finish());
        mNext.setOnClickListener(view -> mPager.setCurrentItem(mPager.getCurrentItem() + 1));

        // Set Adapter
        mPager.setAdapter(new ViewPagerAdapter(R.array.intro_icons, R.array.intro_titles, R.array.intro_hints));

        // Bind the circle indicator to the adapter
        mIndicator.setViewPager(mPager);

        // Set Transformer
        mPager.setPageTransformer(true, new CustomPageTransformer());

        // Set background colors based on current position
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Index position gives the outgoing page's color and position + 1 the incoming
                // one, read again on every scroll callback.
                int[] backgroundColors = getResources().getIntArray(R.array.intro_backgrounds);

                // Generate intermediate background color based on current fragment loaded
                ColorShades shades = new ColorShades();
                // Both indices wrap with modulo, so with three colors at position 2 the blend runs
                // from color 2 to color 0, and a positionOffset of 0.25 is passed as the shade.
                shades.setFromColor(backgroundColors[position % backgroundColors.length])
                        .setToColor(backgroundColors[(position + 1) % backgroundColors.length])
                        .setShade(positionOffset);

                mLandingBackground.setBackgroundColor(shades.generate());
            }

            @Override
            public void onPageSelected(int position) {
                // Reaching the last index, count - 1, swaps Next and Skip for Done; any other page
                // restores Next and Skip and hides Done.
                if (position == mPager.getAdapter().getCount() - 1) {
                    if (mIsShowingNext) {
                        mIsShowingNext = false;
                        fadeViewOut(mNext);
                    }
                    if (!mIsShowingDone) {
                        mIsShowingDone = true;
                        fadeViewIn(mDone);
                    }
                    if (mIsShowingSkip) {
                        mIsShowingSkip = false;
                        fadeViewOut(mSkip);
                    }
                } else {
                    if (!mIsShowingNext) {
                        mIsShowingNext = true;
                        fadeViewIn(mNext);
                    }
                    if (mIsShowingDone) {
                        mIsShowingDone = false;
                        fadeViewOut(mDone);
                    }
                    if (!mIsShowingSkip) {
                        mIsShowingSkip = true;
                        fadeViewIn(mSkip);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    /**
     * Sets the alpha of a view on API 11+ unless the slider animation is active
     */
    @SuppressLint("NewApi")
    private void setAlpha(View view, float alphaValue) {
        // View.setAlpha exists only from API 11 (Honeycomb), so older devices keep full opacity;
        // nothing changes while isSliderAnimation is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !isSliderAnimation) {
            view.setAlpha(alphaValue);
        }
    }

    /**
     * Sets the horizontal translation of a view on API 11+ unless the slider animation is active
     */
    @SuppressLint("NewApi")
    private void setTranslationX(View view, float translationValue) {
        // Same API 11 and isSliderAnimation gate as setAlpha; without it pages keep the pager's
        // plain slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !isSliderAnimation) {
            view.setTranslationX(translationValue);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Persisting the flag keeps the transformer's behaviour unchanged after rotation or
            // recreation.
            outState.putBoolean(SAVING_STATE_SLIDER_ANIMATION, isSliderAnimation);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key defaults to false, so the manual fades and parallax stay active.
            isSliderAnimation = savedInstanceState.getBoolean(SAVING_STATE_SLIDER_ANIMATION, false);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Animates a view to fade out
     */
    private void fadeViewOut(final View view) {
        Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set when the animation ends so the view stays hidden afterwards;
                // INVISIBLE keeps its layout space so neighbouring views do not move.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        view.startAnimation(fadeOut);
    }

    /**
     * Animates a view to fade in
     */
    private void fadeViewIn(final View view) {
        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is set at the start so the view is drawn throughout the fade in.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        view.startAnimation(fadeIn);
    }

    /**
     * Position is a page's offset from the current page in page widths: 0 is centred, -1 one page
     * left, 1 one page right. A visible page is shifted by -position * pageWidth, which cancels
     * the pager's own slide so pages stack in place, while its title and hint are shifted back by
     * +position * pageWidth so they still travel with the swipe.
     */
    public class CustomPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // Custom Transition supports a parallax effect for the title and hint, and fades the image
            int pageWidth = view.getWidth();
            View slideImg = view.findViewById(R.id.landing_img_slide);
            View slideHint = view.findViewById(R.id.landing_txt_hint);
            View slideTitle = view.findViewById(R.id.landing_txt_title);

            // Pages further than one width away keep whatever values were last applied.
            if (position < -1) {
                // [-Infinity,-1)
                // This page is way off-screen to the left.
            } else if (position <= 0) {
                // make the default slide when within a page away from visible
                setTranslationX(view, -position * pageWidth);

                // Example: at -0.5 the page is moved +0.5 widths, undoing its half-page move left,
                // while hint and title sit 0.5 widths left at alpha 0.5; only the hint is
                // null-checked, so the title must exist whenever the hint does.
                if (slideHint != null) {
                    // Set horizontal parallax effect here
                    setTranslationX(slideHint, position * pageWidth);
                    setTranslationX(slideTitle, position * pageWidth);

                    // Fade the texts as they scroll
                    setAlpha(slideHint, (position + 1));
                    setAlpha(slideTitle, (position + 1));
                }

                // Fade the image
                if (slideImg != null) {
                    setAlpha(slideImg, (position + 1));
                }

            } else if (position <= 1) {
                // (0,1]
                // make the default slide when within a page away from visible
                setTranslationX(view, -position * pageWidth);

                // Mirrors the left branch with alpha 1 - position, so at 0.25 text and image are
                // 0.75 opaque and the text sits a quarter width right.
                if (slideHint != null) {
                    // Set horizontal parallax effect here
                    setTranslationX(slideHint, position * pageWidth);
                    setTranslationX(slideTitle, position * pageWidth);

                    // Fade the texts as they scroll
                    setAlpha(slideHint, (1 - position));
                    setAlpha(slideTitle, (1 - position));

                }

                // Fade the image
                if (slideImg != null) {
                    setAlpha(slideImg, (1 - position));
                }
            }
        }

    }


    /**
     * Custom Adapter to get the resources and display them in the viewpager
     */
    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * Ids of three parallel arrays; the icon array's length sets the page count, so the title
         * and hint arrays need at least as many entries or instantiateItem indexes past their end.
         */
        private int iconResId;      // Array parameter for icons
        private int titleArrayResId;
        private int hintArrayResId;

        public ViewPagerAdapter(int iconResId, int titleArrayResId, int hintArrayResId) {
            this.iconResId = iconResId;
            this.titleArrayResId = titleArrayResId;
            this.hintArrayResId = hintArrayResId;
        }

        @Override
        public int getCount() {
            return getResources().getIntArray(iconResId).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A TypedArray is needed to resolve drawables by index and is recycled as soon as one
            // drawable is read.
            TypedArray icons = getResources().obtainTypedArray(iconResId);
            Drawable slideImg = icons.getDrawable(position);
            icons.recycle();
            String slideTitle = getResources().getStringArray(titleArrayResId)[position];
            String slideHint = getResources().getStringArray(hintArrayResId)[position];

            // Inflated without attaching, then added explicitly; the returned view itself becomes
            // the key handed to isViewFromObject and destroyItem.
            View view = getLayoutInflater().inflate(R.layout.intro_item, container, false);
            ImageView imageView = view.findViewById(R.id.landing_img_slide);
            TextView titleTxt = view.findViewById(R.id.landing_txt_title);
            TextView hintTxt = view.findViewById(R.id.landing_txt_hint);

            imageView.setImageDrawable(slideImg);
            titleTxt.setText(slideTitle);
            hintTxt.setText(slideHint);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return view == object;
        }
    }

}
