/*
 * Real-name verification form that checks the name and ID number are non-empty, submits them with
 * the stored user id, and on success copies the returned profile into shared preferences before
 * telling the listener to switch to mode "4". The link to foreign certification tells the listener
 * to switch to mode "3". A loading dialog is shown before the request and dismissed in onResult.
 * The view is inflated and bound once and reused, and onDetach clears the child fragment manager
 * through reflection.
 */
package com.syvelin.clbicycle.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.home.model.MobileAuthenticationModel;
import com.xilada.xldutils.fragment.BaseFragment;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Toast;

import java.lang.reflect.Field;

import okhttp3.Call;

import org.json.JSONObject;

public class CertificationFragment extends BaseFragment {
    private static final String TAG = "CertificationFragment";
    /**
     * These views are injected by ButterKnife in onCreateView, so they are null until the first
     * view creation.
     */
    @BindView(R.id.tv_go_forreign_certification)
    TextView tv_go_forreign_certification;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_card_number)
    EditText et_card_number;
    @BindView(R.id.bt_get)
    Button bt_get;
    /**
     * Given to newInstance and kept by that instance only.
     */
    private UserModeTypeLisener userModeTypeLisener;
    /**
     * Cached across view re-creation so the same view and its bindings are returned each time.
     */
    private View view;
    private Unbinder unbinder;

    /**
     * The listener is kept in the instance, not in arguments, so a re-created fragment has none.
     */
    public static Fragment newInstance(UserModeTypeLisener listener) {
        CertificationFragment fragment = new CertificationFragment();
        fragment.userModeTypeLisener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and binding happen only on the first call; the unbinder is released only in
        // onDestroy, matching this single binding.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_certification, null, false);
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initV();

    }

    private void initV() {
    }

    @OnClick({R.id.bt_get,R.id.tv_go_forreign_certification})
    void onClicks(View view){
        switch (view.getId()){
            case R.id.bt_get:
                // Name is checked before the ID number, and only one toast is shown per tap;
                // isEmpty checks length only, so input of spaces passes.
                if (TextUtils.isEmpty(et_name.getText().toString())){
                    Toast.create(getActivity()).show("请输入名字");
                    return;
                }

                if (TextUtils.isEmpty(et_card_number.getText().toString())){
                    Toast.create(getActivity()).show("请输入身份证号码");
                    return;
                }
                chinaRealNameAuthentication();



                break;

            case R.id.tv_go_forreign_certification:
                // A fragment re-created by the system has no listener, so mode switches are
                // silently skipped then.
                if (userModeTypeLisener != null) {
                    userModeTypeLisener.getModeType("3");
                }
                break;
        }
    }
    private void chinaRealNameAuthentication(){
        showDialog();
        // The user id comes from preferences, and on success it is overwritten below with the id
        // from the response.
        RequestManager.chinaRealNameAuthentication(SharedPreferencesUtils.getInt("user_id"), et_name.getText().toString(),et_card_number.getText().toString(),  new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                Log.d(TAG, "onResponse: ------->" + response.toString());
                // Missing keys give defaults rather than errors: 0 from optInt, an empty string
                // from optString, and NaN from optDouble, which is then stored as the text "NaN".
                JSONObject object = response.getJsonObject();
                MobileAuthenticationModel authenticationModel = new MobileAuthenticationModel();
                authenticationModel.setBalance(object.optInt("balance"));
                authenticationModel.setBicycleCount(object.optInt("bicycleCount"));
                authenticationModel.setCreditScore(object.optInt("creditScore"));
                authenticationModel.setCumuCycCount(object.optDouble("cumuCycCount"));
                authenticationModel.setUserId(object.optInt("userId"));
                authenticationModel.setRole(object.optInt("role"));
                authenticationModel.setDepositStatus(object.optInt("depositStatus"));
                authenticationModel.setUserStatus(object.optInt("userStatus"));
                authenticationModel.setRealNameAuthStatus(object.optInt("realNameAuthStatus"));
                authenticationModel.setHeadPortraitUrl(object.optString("headPortraitUrl"));
                authenticationModel.setPhone(object.optString("phone"));
                authenticationModel.setNickName(object.optString("nickName"));
                SharedPreferencesUtils.save("user_id", authenticationModel.getUserId());
                SharedPreferencesUtils.save("user_phone", authenticationModel.getPhone());
                SharedPreferencesUtils.save("user_nickname", authenticationModel.getNickName());
                // Carbon, calorie and distance are never set from the response, so their stored
                // values are the model's defaults.
                SharedPreferencesUtils.save("user_name", object.optString("name"));
                SharedPreferencesUtils.save("user_states", authenticationModel.getUserStatus());
                // Deposit status is saved as the fixed value 2, not as the depositStatus parsed
                // into the model above.
                SharedPreferencesUtils.save("user_deposit_status", 2);
                SharedPreferencesUtils.save("user_real_name_auth_status", authenticationModel.getRealNameAuthStatus());
                // Balance and ride count are saved as strings by concatenation; for example a
                // balance of 15 becomes "15" and a count of 3.5 becomes "3.5".
                SharedPreferencesUtils.save("user_money", authenticationModel.getBalance() + "");
                SharedPreferencesUtils.save("user_bicycle_count", authenticationModel.getBicycleCount());
                SharedPreferencesUtils.save("user_cumucyc_count", authenticationModel.getCumuCycCount() + "");
                SharedPreferencesUtils.save("user_credit_score", authenticationModel.getCreditScore());
                SharedPreferencesUtils.save("user_economize_carbon_emission", authenticationModel.getEconomizeCarbonEmission());
                SharedPreferencesUtils.save("user_consumecalorie", authenticationModel.getConsumeCalorie());
                SharedPreferencesUtils.save("user_cycling_distancelong", authenticationModel.getCyclingDistanceLong());
                SharedPreferencesUtils.save("user_role", authenticationModel.getRole());
                // The response can arrive after the fragment is detached, when getActivity returns
                // null, so the toast is skipped then.
                if (getActivity()!=null){
                    Toast.create(getActivity()).show("认证成功");
                }
                if (userModeTypeLisener != null) {
                    userModeTypeLisener.getModeType("4");
                }


            }
            @Override
            public void onResult() {
                super.onResult();
                // Closes the loading dialog opened by showDialog at the start of the request.
                dismissDialog();
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                if (getActivity()!=null){
                // The error text is concatenated with an empty string, so a null message is shown
                // as "null".
                Toast.create(getActivity()).show(e+"");
            }
        }});
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private child fragment manager field to null after
            // detach, so a later attach starts with a fresh one; if the support library lacks this
            // field, the reflection fails and a RuntimeException is thrown.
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
    public void onDestroy() {
        super.onDestroy();
        // The unbinder is null when onCreateView never ran, such as when the fragment was
        // destroyed before its view was created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
