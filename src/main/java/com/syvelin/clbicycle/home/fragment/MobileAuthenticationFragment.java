/*
 * Verifies a user's phone number: the user requests a verification code, enters it with a
 * ride-ticket value, and submits them to the server. tv_get_code sends the code request and, on
 * success, starts TimeCount, which counts secondsLeft down on the label and keeps it unclickable;
 * onPause and onDestroy stop the countdown. bt_next, throttled to one click per two seconds,
 * validates input and calls registVCode, whose response fills a MobileAuthenticationModel, is
 * saved to SharedPreferences and becomes a mode string for the UserModeTypeLisener given to
 * newInstance. After login, the JPush alias is set through mHandler unless a stored flag says it
 * already succeeded.
 */
package com.syvelin.clbicycle.home.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.Api;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.application.BApplication;
import com.syvelin.clbicycle.home.model.MobileAuthenticationModel;
import com.jakewharton.rxbinding.view.RxView;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.fragment.BaseFragment;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.tool.IsMobilieNum;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONObject;

import rx.functions.Action1;

public class MobileAuthenticationFragment extends BaseFragment implements View.OnClickListener {
  private static final String TAG = "MobileAuthenticationFragment";
  private Button bt_next;
  /**
   * Cached inflated root; onCreateView reuses it, so bindID and the TimeCount are created once per
   * fragment instance.
   */
  private View view;
  private EditText et_phone;
  private EditText et_code;
  private EditText et_ride_tickets;
  private TextView tv_get_code;
  private TextView tv_service;
  private TimeCount timeCount;

  /**
   * The listener is kept by the new instance, so it goes with the fragment.
   */
  public static Fragment newInstance(UserModeTypeLisener listener) {
    MobileAuthenticationFragment fragment = new MobileAuthenticationFragment();
    fragment.userModeTypeLisener = listener;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (view == null) {
      // Inflated without a parent, so the container passed in is not used for layout parameters.
      view = inflater.inflate(R.layout.fragment_mobile_authentication, null, false);
      bindID(view);

    }
    return view;
  }


  private void bindID(View view) {
    // 60000 ms total with 1000 ms ticks, matching secondsLeft = 60 set before each start.
    timeCount = new TimeCount(60000, 1000);
    tv_get_code = (TextView) view.findViewById(R.id.tv_get_code);
    tv_service = (TextView) view.findViewById(R.id.tv_service);
    et_phone = (EditText) view.findViewById(R.id.et_phone);
    et_code = (EditText) view.findViewById(R.id.et_code);
    et_ride_tickets = (EditText) view.findViewById(R.id.et_ride_tickets);
    bt_next = (Button) view.findViewById(R.id.bt_next);

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initV();
  }

  private void initV() {
    tv_get_code.setOnClickListener(this);
    tv_service.setOnClickListener(this);
    // throttleFirst passes the first click and drops any others within the next 2 seconds, so one
    // tap burst sends at most one verification request.
    RxView.clicks(bt_next)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(new Action1<Void>() {
              @Override
              public void call(Void aVoid) {
                // Checks run in order: phone format first, then a non-empty code; the ride-ticket
                // field is not checked and is sent as typed.
                if (!IsMobilieNum.isMobileNumber(et_phone.getText().toString())) {
                  Toast.create(getActivity()).show("原手机格式不正确");
                } else if (TextUtils.isEmpty(et_code.getText().toString())) {
                  Toast.create(getActivity()).show("请输入验证码");
                } else {
                  registVCode();
                }
              }
            });

  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Clear the support library's child fragment manager via reflection
    try {
      // If the support library has no field by this name or denies access, detaching the fragment
      // fails with a RuntimeException.
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFragmentManager.setAccessible(true);
      childFragmentManager.set(this, null);

    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_get_code:
        if (!IsMobilieNum.isMobileNumber(et_phone.getText().toString())) {
          Toast.create(getActivity()).show("手机格式不正确");
        } else {
          // Stays unclickable until TimeCount.onFinish runs, or until the request fails.
          tv_get_code.setClickable(false);
          getCode();
        }
        break;
      case R.id.tv_service:
        // WebViewActivity receives the agreement URL and page title through the bundle's url and
        // title keys.
        Bundle bundle = new Bundle();
        bundle.putString("url", Api.USER_AGREEMENT);
        bundle.putString("title", "用车服务协议");
        goActivity(WebViewActivity.class, bundle);
        break;
    }
  }

  /**
   * 获取验证码
   */
  private void getCode() {
    // The dialog shown here is dismissed in onResult; the countdown starts only on a response that
    // arrives while the fragment is still attached.
    showDialog();

    RequestManager.sendVerificationCode(et_phone.getText().toString(), new HttpUtils.ResultCallback<ResultData>() {
      @Override
      public void onResponse(ResultData response) {
        if (getActivity() != null) {
          secondsLeft = 60;
          timeCount.start();
        }
      }

      @Override
      public void onError(Call call, String e) {
        super.onError(call, e);
        if (getActivity() != null) {
          // Re-enabling here lets the user retry, since TimeCount never started and its onFinish
          // will not clear the lock.
          tv_get_code.setClickable(true);
          Toast.create(getActivity()).show(e + "");
        }
      }

      @Override
      public void onResult() {
        super.onResult();
        dismissDialog();
      }
    });
  }

  /**
   * Shared between getCode, which resets it to 60, and TimeCount.onTick, which counts it down.
   */
  private int secondsLeft = 0;


  private static final int MSG_SET_ALIAS = 1001;

  private UserModeTypeLisener userModeTypeLisener;

  /**
   * Bound to the looper of the thread that creates the fragment; each message carries the alias to
   * set as obj.
   */
  private final Handler mHandler = new Handler() {
    @Override
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_SET_ALIAS:
          // Tags are passed as null and the outcome arrives in mAliasCallback, which may post this
          // same message again.
          JPushInterface.setAliasAndTags(BApplication.getInstance().getApplicationContext(), (String) msg.obj, null, mAliasCallback);
          break;
      }
    }
  };

  private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
      Log.d("tag", "-------注册---->" + alias);
      switch (code) {
        // Code 0 stores IsSettingAlias, which registVCode checks before posting again; codes other
        // than 0 and 6002 are only logged above.
        case 0:
          Log.d("tag", "-------注册别名成功---->");
          SharedPreferencesUtils.save("IsSettingAlias", true);
          break;
        case 6002:
          // Retry setting the alias after a delay
          mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 10);
          break;
      }
    }
  };

  /**
   * 注册验证码
   */
  private void registVCode() {
    showDialog();
    // Sends phone, code, ride-ticket text and the JPush registration ID in one request.
    RequestManager.phoneVerification(et_phone.getText().toString(), et_code.getText().toString(), et_ride_tickets.getText().toString(), JPushInterface.getRegistrationID(context), new HttpUtils.ResultCallback<ResultData>() {
      @Override
      public void onResponse(ResultData response) {
        // optInt returns 0, optDouble NaN and optString an empty string for any key the response
        // lacks, so missing fields are saved as those values.
        JSONObject jsonObject = response.getJsonObject();

        MobileAuthenticationModel mobileAuthenticationModel = new MobileAuthenticationModel();
        mobileAuthenticationModel.setBalance(jsonObject.optInt("balance"));
        mobileAuthenticationModel.setBicycleCount(jsonObject.optInt("bicycleCount"));
        mobileAuthenticationModel.setCreditScore(jsonObject.optInt("creditScore"));
        mobileAuthenticationModel.setCumuCycCount(jsonObject.optDouble("cumuCycCount"));
        mobileAuthenticationModel.setUserId(jsonObject.optInt("userId"));
        mobileAuthenticationModel.setRole(jsonObject.optInt("role"));
        mobileAuthenticationModel.setDepositStatus(jsonObject.optInt("depositStatus"));
        mobileAuthenticationModel.setUserStatus(jsonObject.optInt("userStatus"));
        mobileAuthenticationModel.setRealNameAuthStatus(jsonObject.optInt("realNameAuthStatus"));
        mobileAuthenticationModel.setHeadPortraitUrl(jsonObject.optString("headPortraitUrl"));
        mobileAuthenticationModel.setPhone(jsonObject.optString("phone"));
        mobileAuthenticationModel.setNickName(jsonObject.optString("nickName"));

        SharedPreferencesUtils.save("user_id", mobileAuthenticationModel.getUserId());
        SharedPreferencesUtils.save("user_phone", mobileAuthenticationModel.getPhone());
        SharedPreferencesUtils.save("user_nickname", mobileAuthenticationModel.getNickName());
        SharedPreferencesUtils.save("user_name", mobileAuthenticationModel.getName());
        SharedPreferencesUtils.save("user_states", mobileAuthenticationModel.getUserStatus());
        SharedPreferencesUtils.save("user_deposit_status", mobileAuthenticationModel.getDepositStatus());
        SharedPreferencesUtils.save("user_real_name_auth_status", mobileAuthenticationModel.getRealNameAuthStatus());
        // Balance and cumuCycCount are stored as strings; the other values are saved with their
        // own types.
        SharedPreferencesUtils.save("user_money", mobileAuthenticationModel.getBalance() + "");
        SharedPreferencesUtils.save("user_bicycle_count", mobileAuthenticationModel.getBicycleCount());
        SharedPreferencesUtils.save("user_cumucyc_count", mobileAuthenticationModel.getCumuCycCount() + "");
        SharedPreferencesUtils.save("user_credit_score", mobileAuthenticationModel.getCreditScore());
        SharedPreferencesUtils.save("user_economize_carbon_emission", mobileAuthenticationModel.getEconomizeCarbonEmission());
        SharedPreferencesUtils.save("user_consumecalorie", mobileAuthenticationModel.getConsumeCalorie());
        SharedPreferencesUtils.save("user_cycling_distancelong", mobileAuthenticationModel.getCyclingDistanceLong());
        SharedPreferencesUtils.save("user_role", mobileAuthenticationModel.getRole());
        // Pick the next mode from the deposit and real-name statuses
        if (mobileAuthenticationModel.getDepositStatus() == 2) {
          // depositStatus 2 with realNameAuthStatus 1 gives mode "2"; depositStatus 2 with any
          // other auth status gives "5"; any other depositStatus gives "1". A null listener skips
          // the report, but the preferences above are already saved.
          if (mobileAuthenticationModel.getRealNameAuthStatus() == 1) {
            if (null != userModeTypeLisener) {
              userModeTypeLisener.getModeType("2");
            }

          } else {
            if (null != userModeTypeLisener) {
              userModeTypeLisener.getModeType("5");
            }
          }
        } else {
          if (null != userModeTypeLisener) {
            userModeTypeLisener.getModeType("1");
          }

        }
        // Uses the phone from the response as the alias, and keeps posting on each login until a
        // JPush result of 0 sets IsSettingAlias.
        if (!SharedPreferencesUtils.getBoolean("IsSettingAlias")) {
          mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, mobileAuthenticationModel.getPhone()));
        }


      }

      @Override
      public void onResult() {
        super.onResult();
        dismissDialog();
      }

      @Override
      public void onError(Call call, String e) {
        super.onError(call, e);
        if (getActivity() != null) {
          Toast.create(getActivity()).show(e + "");
        }
      }
    });
  }

  private void registLogin(String mobilePhone) {
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when onCreateView never ran for this instance.
    if (timeCount != null) {
      timeCount.cancel();
      timeCount = null;
    }
  }


  /**
   * Inner class so its callbacks can reach tv_get_code and secondsLeft of the enclosing fragment.
   */
  class TimeCount extends CountDownTimer {

    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
    }

    @Override
    public void onFinish() {// 计时完毕时触发
      tv_get_code.setText("获取验证码");
      tv_get_code.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
      // Decremented before display, so with secondsLeft at 60 the first tick, which CountDownTimer
      // fires at start, shows 59S, the next 58S, and so on.
      secondsLeft--;

      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          tv_get_code.setText(secondsLeft + "S");
        }
      });

      // Reasserted on each tick so the label stays unclickable for the whole countdown.
      tv_get_code.setClickable(false);
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if (timeCount != null) {
      // Calling onFinish directly restores the label text and clickability before cancel stops
      // further ticks; timeCount is kept, so a later code request restarts it with secondsLeft
      // back at 60.
      timeCount.onFinish();
      timeCount.cancel();
    }
  }
}
