/*
 * Full-width customer service menu offering four help options; tapping one starts its activity and
 * then dismisses the menu. The first option depends on isCtyling: when set, it is labelled for a
 * locked but unsettled ride and opens LockNoStopActivity with the bicycle number, otherwise it
 * opens UnableToUnlockActivity. Both values are put in the fragment arguments by the constructor
 * and read back in onCreate before onCreateView labels the first option. Showing commits with
 * state loss allowed, and tapping layout_group or outside the window closes the menu.
 */
package com.syvelin.clbicycle.home.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.home.activity.FaultFindingActivity;
import com.syvelin.clbicycle.home.activity.LockNoStopActivity;
import com.syvelin.clbicycle.home.activity.OtherQuestionsActivity;
import com.syvelin.clbicycle.home.activity.ReportIllegalStopActivity;
import com.syvelin.clbicycle.home.activity.UnableToUnlockActivity;

/**
 * The constructor takes arguments, which the lint check would flag; it also keeps them in the
 * fragment's arguments, so a re-creation by the system (through the no-arg constructor) keeps them.
 */
@SuppressLint("ValidFragment")
public class CustomServiceDialog extends DialogFragment implements View.OnClickListener {

    private TextView  tv_unable_to_unlock,tv_fault_finding,tv_report_illegal_stop,tv_other_questions;
     private LinearLayout layout_group;
     /**
      * Returned by the back-key listener; nothing in this class assigns it after this initializer,
      * so the back key is never consumed here.
      */
     private boolean isBack = false;
     private boolean isSuccess = false;
     private boolean isCtyling=false;
    private String bicycleNumber;
    /**
     * Stores the values both in fields and in the arguments bundle, so onCreate yields the same
     * values whether the fragment was built here or re-created by the system.
     */
    public CustomServiceDialog(boolean isCtyling,String bicycleNumber) {
        this.isCtyling=isCtyling;
        this.bicycleNumber=bicycleNumber;
        Bundle bundle=new Bundle();
        bundle.putBoolean("isCtyling",isCtyling);
        bundle.putString("bicycleNumber",bicycleNumber);
        setArguments(bundle);
    }

    /**
     * Used when the system re-creates the fragment; the values then come only from the saved
     * arguments in onCreate.
     */
    public CustomServiceDialog() {
    }

    /**
     * Commits with commitAllowingStateLoss, so showing after the host has saved its state does not
     * throw IllegalStateException, at the cost that the dialog may be missing after a state
     * restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the no-arg constructor was used without setArguments; the
        // fields then keep false and null.
        if (getArguments()!=null){
            isCtyling=getArguments().getBoolean("isCtyling");
            bicycleNumber=getArguments().getString("bicycleNumber");
        }
        // The style must be set before the dialog is created, which is why it is done in onCreate
        // rather than in the view callbacks.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are dropped;
        // window size is set in onActivityCreated instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_service, null);
        tv_unable_to_unlock = (TextView) view.findViewById(R.id.tv_unable_to_unlock);
        tv_fault_finding = (TextView) view.findViewById(R.id.tv_fault_finding);
        tv_report_illegal_stop = (TextView) view.findViewById(R.id.tv_report_illegal_stop);
        tv_other_questions = (TextView) view.findViewById(R.id.tv_other_questions);
        layout_group=   (LinearLayout) view.findViewById(R.id.layout_group);
        initUI();
        return view;
    }

    /**
     * 初始化 UI
     */
    private void initUI() {

        if (isCtyling){
            tv_unable_to_unlock.setText("关锁未结算");
        }else {
         tv_unable_to_unlock.setText("开不了锁");
        }
        tv_unable_to_unlock.setOnClickListener(this);
        tv_fault_finding.setOnClickListener(this);
        tv_report_illegal_stop.setOnClickListener(this);
        tv_other_questions.setOnClickListener(this);
        layout_group.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // The dialog exists by this point, so its window can be sized to full screen width with a
        // height that wraps the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true);// 触摸外部取消弹出框
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning false lets the dialog handle back normally and close; returning true
                // would swallow the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return isBack;

                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()) {
            case  R.id.layout_group:
                dismiss();
                break;
            case R.id.tv_unable_to_unlock: // 开不了锁 / 关锁未结算
             // Started through the host activity with request code 3, so the result arrives in
             // that activity's onActivityResult, not in this fragment.
             if (isCtyling){
                 Bundle bundle=new Bundle();
                 bundle.putString("bicycleNumber",bicycleNumber);
                 intent.putExtras(bundle);
                 intent.setClass(getActivity(), LockNoStopActivity.class);
                 getActivity().startActivityForResult(intent,3);
                 tv_unable_to_unlock.setText("关锁未结算");
             }else {
                 intent.setClass(getActivity(), UnableToUnlockActivity.class);
                 startActivity(intent);
             }
                // Each option closes the menu after starting its activity, so returning from that
                // activity shows the host, not the menu.
                dismiss();
                break;
            case R.id.tv_fault_finding: // 故障排查
                intent.setClass(getActivity(), FaultFindingActivity.class);
                startActivity(intent);
                dismiss();
                break;
            case R.id.tv_report_illegal_stop: // 举报 违停
                intent.setClass(getActivity(), ReportIllegalStopActivity.class);
                startActivity(intent);
                dismiss();
                break;
            case R.id.tv_other_questions: // 其他
                intent.setClass(getActivity(), OtherQuestionsActivity.class);
                startActivity(intent);
                dismiss();
                break;
        }
    }
}
