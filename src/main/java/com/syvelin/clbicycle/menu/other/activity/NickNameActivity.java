/*
 * Shows an editable nickname prefilled from the launching intent's "nickName" extra. When the save
 * button is tapped, it returns the trimmed text to the caller under the "data" extra with
 * RESULT_OK. The field is bound in initView and released in onDestroy.
 */
package com.syvelin.clbicycle.menu.other.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.view.ClearEditTextNormal;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.utils.Toast;

import org.json.JSONException;

public class NickNameActivity extends TitleBarActivity {

    @BindView(R.id.et_nick_name)
    ClearEditTextNormal et_nick_name;

    private Unbinder unbinder;


    @Override
    protected int setContentLayout() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("昵称");
        unbinder = ButterKnife.bind(this);
        String nickName = getIntent().getStringExtra("nickName");
        et_nick_name.setText(nickName);
        Editable etext = et_nick_name.getText();
        // Places the cursor after the last character so typing appends to the prefilled name. With
        // no extra the field is empty and the cursor sits at 0.
        Selection.setSelection(etext, etext.length());

        setRightButton("保存", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = et_nick_name.getText().toString().trim();
                // Trimming first means input of only spaces counts as empty too. In that case the
                // screen stays open with a toast and no result is set.
                if (TextUtils.isEmpty(nickName)) {
                    Toast.create(NickNameActivity.this).show("昵称不能为空");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("data", nickName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
