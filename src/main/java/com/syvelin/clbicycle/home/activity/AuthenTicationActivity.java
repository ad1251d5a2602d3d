package com.syvelin.clbicycle.home.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.home.fragment.CertificationFragment;
import com.syvelin.clbicycle.home.fragment.DepositPaymentFragment;
import com.syvelin.clbicycle.home.fragment.ForeignCertificationFragment;
import com.syvelin.clbicycle.home.fragment.MobileAuthenticationFragment;
import com.syvelin.clbicycle.home.fragment.UserModeTypeLisener;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.json.JSONException;

/**
 * 认证向导：手机验证 → 缴纳押金 → 实名认证。The steps are the four fragments; each reports the next
 * mode through UserModeTypeLisener. The result is RESULT_OK with a non-null Intent however the
 * screen closes, because MainActivity re-reads the stored statuses only then.
 */
public class AuthenTicationActivity extends TitleBarActivity implements UserModeTypeLisener {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        // Set before any step runs, because a step can finish() this screen at once.
        setResult(RESULT_OK, new Intent());
        // 第一步由保存的用户和状态决定，-1 表示没有保存（未登录）
        if (SharedPreferencesUtils.getInt("user_id") == -1
                || SharedPreferencesUtils.getInt("user_deposit_status") == -1
                || SharedPreferencesUtils.getInt("user_real_name_auth_status") == -1) {
            setTitle("手机验证");
            replace(MobileAuthenticationFragment.newInstance(this), false);
        } else if (SharedPreferencesUtils.getInt("user_deposit_status") != 2) {
            getModeType("1");
        } else {
            getModeType("2");
        }
    }

    /**
     * "1" deposit, "2" real name (skipped when already under review or certified), "3" the
     * foreigner form over the ID-card form, "4" certified and "5" nothing left to do.
     * Each fragment keeps the listener its newInstance call got, so each step gets newInstance(this).
     */
    @Override
    public void getModeType(String mode) {
        // A callback arriving after finish() must not commit another fragment.
        if (isFinishing()) {
            return;
        }
        switch (mode) {
            case "1"://缴纳押金
                setTitle("缴纳押金");
                replace(DepositPaymentFragment.newInstance(this), false);
                break;
            case "2"://实名认证
                // Read fresh on each call, so a status stored by an earlier step counts.
                int status = SharedPreferencesUtils.getInt("user_real_name_auth_status");
                if (status == 2 || status == 3) {
                    finish();
                } else {
                    setTitle("实名认证");
                    replace(CertificationFragment.newInstance(this), false);
                }
                break;
            case "3"://外籍用户认证，返回键回到身份证认证
                // No setTitle, so the title stays as the ID-card step set it.
                replace(ForeignCertificationFragment.newInstance(this), true);
                break;
            default://"4"、"5"
                // Any unknown mode also ends the wizard.
                finish();
                break;
        }
    }

    /**
     * Steps can be reported from a payment or network callback after onSaveInstanceState, so the
     * commit allows state loss.
     */
    private void replace(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_authentication, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands results of Fragment.startActivityForResult to that fragment (their request
        // codes carry the fragment's index in the high bits); a plain code goes to the shown step.
        super.onActivityResult(requestCode, resultCode, data);
        // Example: 0x00010005 has high bits set and was already routed by super; plain 5 has none
        // and goes on below.
        if ((requestCode & 0xffff0000) == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_authentication);
            if (fragment != null) {
                // If no step is shown yet, the result is dropped.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
