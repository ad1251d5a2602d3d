/*
 * Shows banners in a full-width, frameless dialog. Each banner fills one swipeable page and loads
 * its picture from the banner URL. The banner list travels as a JSON string in the fragment
 * arguments and is parsed back in onCreateView. A tap on a banner marked as jumpable opens the web
 * page screen with a URL and the banner title, then closes the dialog; the close button only
 * dismisses.
 */
package com.syvelin.clbicycle.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.home.model.Banner;
import com.xilada.xldutils.activitys.WebViewActivity;

import java.util.List;

/**
 * 首页广告：the banners' pictures, one page each. A tap on a banner that may jump opens its page
 * (the external URL, else the internal one) with the banner title.
 */
public class AdvertisingDialog extends DialogFragment {

    /**
     * @param banners the banner list as Gson JSON; kept in the arguments so it survives re-creation
     */
    public static AdvertisingDialog newInstance(String banners) {
        AdvertisingDialog dialog = new AdvertisingDialog();
        Bundle args = new Bundle();
        args.putString("banners", banners);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The banner answer may arrive after onSaveInstanceState, so the commit allows state loss.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, so the look of the dialog comes from the dialog_fragment style and the layout.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_advertising, container, false);
        // The argument must hold a JSON array of banners; an empty array gives a pager with no
        // pages.
        final List<Banner> banners = new Gson().fromJson(getArguments().getString("banners"),
                new TypeToken<List<Banner>>() {
                }.getType());
        ViewPager vp_advertising = (ViewPager) view.findViewById(R.id.vp_advertising);
        vp_advertising.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's ImageView is its own key object, which is why instantiateItem
                // returns the view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final Banner banner = banners.get(position);
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide is bound to this fragment, so loads stop with the fragment's lifecycle.
                Glide.with(AdvertisingDialog.this).load(banner.getBannerUrl()).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Banners that do not jump ignore the tap, and the dialog stays open.
                        if (!banner.isJump()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The external URL wins when it is non-empty. With external "" and
                        // internal "a", the page gets "a".
                        bundle.putString("url", TextUtils.isEmpty(banner.getExternalPageUrl())
                                ? banner.getInternalPageUrl() : banner.getExternalPageUrl());
                        bundle.putString("title", banner.getTitle());
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // The dialog closes only after the web screen has been started.
                        dismiss();
                    }
                });
                // The page must be added to the container here; destroyItem removes the same view
                // when the pager drops it.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists by this point, so the dialog can be stretched to full width with its
        // height following the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
