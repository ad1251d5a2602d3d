/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: the base of the app's fragments.
 * It keeps the host Context, shows a loading dialog, opens screens and reports when the page
 * becomes visible to the user (ViewPager pages): onFirstVisibleToUser() once, when the page is
 * visible and its view exists, then onVisibleToUser()/onInvisibleToUser() on each change.
 */
package com.xilada.xldutils.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /** 宿主Context，onAttach时设置 */
    protected Context context;

    private ProgressDialog dialog;
    private boolean firstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && firstVisible) {
            firstVisible = false;
            onFirstVisibleToUser();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) {
            return;
        }
        if (!isVisibleToUser) {
            onInvisibleToUser();
        } else if (firstVisible) {
            firstVisible = false;
            onFirstVisibleToUser();
        } else {
            onVisibleToUser();
        }
    }

    /** 第一次对用户可见 */
    protected void onFirstVisibleToUser() {
    }

    protected void onVisibleToUser() {
    }

    protected void onInvisibleToUser() {
    }

    protected void showDialog() {
        if (getActivity() == null) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void goActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** 结果回到本Fragment的onActivityResult */
    protected void goActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }
}
