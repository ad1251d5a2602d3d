/*
 * Takes a bicycle number typed by hand and rejects empty input with a toast. The number is handed
 * on in one of two ways, and the screen always closes afterwards.
 */
package com.syvelin.clbicycle.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvelin.clbicycle.R;
import com.xilada.xldutils.activitys.TitleBarActivity;
import com.xilada.xldutils.utils.Toast;

import org.json.JSONException;

/**
 * 手动输入单车编号。With "isCustom" the number goes back to the scanner as "result"; otherwise the
 * scanner has already finished, so this screen opens the unlock screen itself, as a scan would.
 */
public class EditCodingActivity extends TitleBarActivity {

    private EditText et_bicycle_number;
    private boolean isCustom;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_edit_coding;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        setTitle("输入单车编号");
        // Defaults to false when the caller sets no flag, which means this screen opens the unlock
        // screen itself.
        isCustom = getIntent().getBooleanExtra("isCustom", false);
        et_bicycle_number = (EditText) findViewById(R.id.et_bicycle_number);
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty.
                String code = et_bicycle_number.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.create(EditCodingActivity.this).show("请输入单车编号");
                    return;
                }
                if (isCustom) {
                    Intent intent = new Intent();
                    intent.putExtra("result", code);
                    // The caller reads the number under "result" in its onActivityResult.
                    setResult(RESULT_OK, intent);
                } else {
                    Bundle bundle = new Bundle();
                    // The typed bicycle number travels under the key "order_number".
                    bundle.putString("order_number", code);
                    goActivity(UnlLockActivity.class, bundle);
                }
                // Runs on both paths, so Back never returns to this input screen.
                finish();
            }
        });
    }
}
