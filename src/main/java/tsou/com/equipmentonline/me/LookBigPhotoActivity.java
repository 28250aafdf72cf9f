/*
 * Shows a list of image paths in a swipeable pager, starting at the page given in the launching
 * intent. initData reads the position and the selectImages list from the intent and passes the
 * list size to the indicator. initListener installs an adapter that creates one ImageView per path
 * and keeps the indicator in step with the selected page. Tapping an image closes the screen.
 */
package tsou.com.equipmentonline.me;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.Xcircleindicator;

public class LookBigPhotoActivity extends BaseActivity {
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.tool_bar)
    AutoRelativeLayout toolBar;
    @Bind(R.id.xcircleindicator)
    Xcircleindicator mXcircleindicator;
    /**
     * Starting page from the intent's position extra; 0 when the extra is absent.
     */
    private int position;
    private ArrayList<String> selectImages;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_big_photo;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        position = getIntent().getIntExtra("position", 0);
        // The intent must carry selectImages, because its size is read on the next line.
        selectImages = (ArrayList<String>) getIntent().getSerializableExtra("selectImages");

        // The indicator starts at page 0 and is moved to the real start page in initListener.
        mXcircleindicator.initData(selectImages.size(), 0);
    }

    @Override
    protected void initView() {
        // The shared title bar is hidden on this screen.
        toolBar.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return selectImages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new ImageView that is added to the container. destroyItem
                // removes that same view, and isViewFromObject matches because the view itself is
                // the page key.
                ImageView imageView = new ImageView(UIUtils.getContext());
                ImageLoadUtil.display(UIUtils.getContext(), imageView, selectImages.get(position));
                container.addView(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            finish();
                    }
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // This runs after the adapter is set so the pager can jump to the requested page. The
        // indicator is set by hand because the page listener is added only afterwards and does not
        // see this selection.
        viewpager.setCurrentItem(position);
        mXcircleindicator.setCurrentPage(position);
        viewpager.addOnPageChangeListener(onMyPageChangeListener);
    }


    private ViewPager.OnPageChangeListener onMyPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator on the page the user swiped to.
            mXcircleindicator.setCurrentPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
