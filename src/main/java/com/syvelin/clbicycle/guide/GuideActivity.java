/*
 * Shows the first-run pages as a swipeable pager of centred texts without a title bar. The enter
 * button is shown only on the last page, and it opens MainActivity and closes the guide.
 */
package com.syvelin.clbicycle.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.xilada.xldutils.activitys.TitleBarActivity;

import org.json.JSONException;

/**
 * 首次启动的引导页：swipe through the pages; the button on the last one opens the home screen.
 * WelComeActivity has already stored that the app was started.
 */
public class GuideActivity extends TitleBarActivity {

    /**
     * Each entry is one page: a title, a blank line, then the body. The array length sets both the
     * page count and which page is last.
     */
    private static final String[] PAGES = {
            "扫码开锁\n\n找到附近的单车，扫一扫车身二维码即可开锁",
            "随骑随停\n\n骑到目的地，关上车锁即结束行程",
            "信用骑行\n\n文明用车，信用越好骑行越顺畅"
    };

    @Override
    protected int setContentLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        hideTitle(true);
        // Final so the page listener and click handler can reach the button.
        final View bt_enter = findViewById(R.id.bt_enter);
        ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(20);
                page.setText(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // onPageSelected does not fire for the first page shown, so the button's initial
        // visibility comes from the layout. With 3 pages, selecting position 2 shows the button
        // and swiping back to 1 hides it.
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bt_enter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(MainActivity.class);
                // The guide is finished so Back from the home screen does not return to it.
                finish();
            }
        });
    }
}
