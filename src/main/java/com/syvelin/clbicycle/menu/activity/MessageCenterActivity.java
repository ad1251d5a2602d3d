/*
 * Shows a titled message-center screen with two swipeable fragment pages, platform announcements
 * and system messages, under a sliding tab strip. initView binds the views and builds the fragment
 * list. It then hands the list to MessageCenterViewPagerAdapter with the support fragment manager
 * and attaches the pager to the tab layout. onDestroy releases the bindings.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.adapter.MessageCenterViewPagerAdapter;
import com.syvelin.clbicycle.menu.fragment.MessagePlatformAnnouncementFragment;
import com.syvelin.clbicycle.menu.fragment.MessageSystemMessageFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.xilada.xldutils.activitys.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MessageCenterActivity extends TitleBarActivity {
    
    private Unbinder unbinder;
    
    @BindView(R.id.slding_tab) SlidingTabLayout slding_tab;
    @BindView(R.id.viewpager) ViewPager viewpager;

    private MessageCenterViewPagerAdapter messageCenterViewPagerAdapter;


    @Override
    protected int setContentLayout() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("消息中心");

        //给ButterKnife注入容器
        unbinder = ButterKnife.bind(this);
        
        //创建fragment数据
        List<Fragment> fragmentList = new ArrayList<>();
        // The adapter receives the fragments in list order: announcements first, then system
        // messages.
        MessagePlatformAnnouncementFragment platformAnnouncementFragment= new MessagePlatformAnnouncementFragment();
        MessageSystemMessageFragment systemMessageFragment = new MessageSystemMessageFragment();

        //添加fragment到数据
        fragmentList.add(platformAnnouncementFragment);
        fragmentList.add(systemMessageFragment);

        //创建适配器
        messageCenterViewPagerAdapter = new MessageCenterViewPagerAdapter(getSupportFragmentManager(),fragmentList);

        //绑定适配器
        viewpager.setAdapter(messageCenterViewPagerAdapter);

        //将viewpager与slidingtab绑定
        slding_tab.setViewPager(viewpager);
    }

    @Override 
    protected void onDestroy() {
        super.onDestroy();

        // unbinder stays null if the activity is destroyed before initView ran, so the guard
        // avoids calling unbind on null.
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

}
