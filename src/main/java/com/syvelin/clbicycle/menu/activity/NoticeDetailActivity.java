/*
 * Fills the title, time and content views from a Notice passed in the intent, and loads its image
 * with Glide.
 */
package com.syvelin.clbicycle.menu.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.model.Notice;
import com.xilada.xldutils.activitys.TitleBarActivity;

import org.json.JSONException;

/**
 * 公告详情：the announcement passed as the "notice" extra.
 */
public class NoticeDetailActivity extends TitleBarActivity {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("公告详情");
        Notice notice = (Notice) getIntent().getSerializableExtra("notice");
        // Without the extra, the screen keeps only its title and the layout's default views.
        if (notice == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(notice.getTitle());
        ((TextView) findViewById(R.id.tv_time)).setText(notice.getCreateDate());
        ((TextView) findViewById(R.id.tv_content)).setText(notice.getContent());
        ImageView image = (ImageView) findViewById(R.id.image);
        // 没有图片的公告不留空白
        if (TextUtils.isEmpty(notice.getImgUrl())) {
            image.setVisibility(View.GONE);
        } else {
            // default_plat shows while the image loads and stays in place if the load fails.
            Glide.with(this).load(notice.getImgUrl()).asBitmap().placeholder(R.mipmap.default_plat).error(R.mipmap.default_plat).into(image);
        }
    }
}
