/*
 * Edits either a pair of plate numbers (a recognised number and the number it should be output as)
 * or, in filter mode, one plate number, and returns the edit to the screen that opened it. The
 * static startActivityForResult packs the values and a request code into extras. onCreate binds
 * the views, and initIntent then fills the inputs, sets the title and picks the mode from that
 * request code. Each visible InputView gets its own popup plate keyboard. The header's more-info
 * button calls toSave, which sends the numbers back with RESULT_OK and closes the screen.
 */
package com.oblafen.Parking.newui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.view.HeaderView;

public class AddCpMappingActivity extends BaseActivity {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.input_view_recog)
    InputView mInputViewRecog;
    @BindView(R.id.tvSwitchCPHRecog)
    TextView mTvSwitchCPHRecog;
    @BindView(R.id.input_view_output)
    InputView mInputViewOutput;
    @BindView(R.id.tvSwitchCPHOutput)
    TextView mTvSwitchCPHOutput;
    @BindView(R.id.tvTip1)
    TextView mTvTip1;
    @BindView(R.id.tvTip2)
    TextView mTvTip2;
    @BindView(R.id.llOutput)
    LinearLayout mLlOutput;
    /**
     * Chooses the mode for both initIntent and toSave; when the extra is absent it defaults to the
     * mapping mode, which shows both inputs.
     */
    private int mRequestCode;
    /**
     * Received at launch and returned unchanged in the result; it is -100 when the caller passed
     * none.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cp_mapping);
        // Binding has to come before initIntent, because initIntent writes to the bound views and
        // would hit null fields if the order were swapped.
        ButterKnife.bind(this);

        initIntent();
        initView();
    }

    private void initIntent() {
        String recogResult = getIntent().getStringExtra("recogResult");
        String outputResult = getIntent().getStringExtra("outputResult");
        String title = getIntent().getStringExtra("title");
        mRequestCode = getIntent().getIntExtra("requestCode", CpMatchActivity.REQUEST_CODE_ADD_CP_MAPPING);
        mPosition = getIntent().getIntExtra("position", -100);
        // A null or empty extra leaves the input and its type label as the layout set them.
        if (!TextUtils.isEmpty(recogResult)) {
            mInputViewRecog.updateNumber(recogResult);
            // The label follows the prefilled length: an 8-character number shows the new-energy
            // label, and any other length shows the normal label.
            if (recogResult.length() == 8) {
                mTvSwitchCPHRecog.setText("+\n新能源");
            } else {
                mTvSwitchCPHRecog.setText("+\n普通");
            }
        }

        if (!TextUtils.isEmpty(outputResult)) {
            mInputViewOutput.updateNumber(outputResult);
            if (outputResult.length() == 8) {
                mTvSwitchCPHOutput.setText("+\n新能源");
            } else {
                mTvSwitchCPHOutput.setText("+\n普通");
            }
        }
        mHeaderView.setTvTitle(title);
        // 888: filter plate mode, only one input is needed
        if (mRequestCode == CpMatchActivity.REQUEST_CODE_ADD_CP_FILTER) {
            mLlOutput.setVisibility(View.GONE);
            mTvTip2.setVisibility(View.GONE);
            mTvTip1.setText("过滤车牌");
        } else {
            // The output keyboard is only built in mapping mode, so in filter mode mPopupKeyboard2
            // stays null and the hidden output view gets no keyboard.
            initCPHInputView2();
        }
        // The recognised-plate keyboard is built in both modes.
        initCPHInputView();
    }

    private void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {

            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {
                // The header's right-hand action is what saves; the return action closes the
                // screen without setting a result.
                toSave();
            }
        });
    }

    /**
     * In filter mode only "FilterCp" is returned. Otherwise both numbers are returned, under
     * "RecogResult" and "OutputResult". "position" is sent back exactly as it arrived in the
     * extras.
     */
    private void toSave() {
        Intent intent = new Intent();
        if (mRequestCode == CpMatchActivity.REQUEST_CODE_ADD_CP_FILTER) {
            intent.putExtra("FilterCp", mInputViewRecog.getNumber());
        } else {
            intent.putExtra("RecogResult", mInputViewRecog.getNumber());
            intent.putExtra("OutputResult", mInputViewOutput.getNumber());
        }
        intent.putExtra("position", mPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    //开始界面
    public static void startActivityForResult(Activity activity, String recogResult, String outputResult, String title, int requestCode, int position) {
        Intent intent = new Intent(activity, AddCpMappingActivity.class);
        intent.putExtra("recogResult", recogResult);
        intent.putExtra("outputResult", outputResult);
        intent.putExtra("title", title);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * One keyboard per input view. The first is always created by initCPHInputView; the second
     * only by initCPHInputView2 in mapping mode.
     */
    private PopupKeyboard mPopupKeyboard;
    private PopupKeyboard mPopupKeyboard2;

    /**
     * 绑定输入框
     */
    private void initCPHInputView() {
        mPopupKeyboard = new PopupKeyboard(this);
        // 绑定输入框
        mPopupKeyboard.attach(mInputViewRecog, this);
        // 隐藏键盘中"OK"按钮
        boolean mHideOKKey = false;
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(mHideOKKey);
        // 监听按键输入
        mPopupKeyboard.getController()
                .addOnInputChangedListener(new OnInputChangedListener() {
                    @Override
                    public void onChanged(String number, boolean isCompleted) {
                    }

                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {
                        // When the plate is completed automatically, the keyboard is toggled only
                        // if the last character cell is selected. When it is completed by a key
                        // press, the keyboard is always toggled: dismissed if showing, shown if
                        // not.
                        if (isAutoCompleted) {
                            if (mInputViewRecog.isLastFieldViewSelected()) {
                                if (mPopupKeyboard.isShown()) {
                                    mPopupKeyboard.dismiss(AddCpMappingActivity.this);
                                } else {
                                    mPopupKeyboard.show(AddCpMappingActivity.this);
                                }
                            }
                        } else {
                            if (mPopupKeyboard.isShown()) {
                                mPopupKeyboard.dismiss(AddCpMappingActivity.this);
                            } else {
                                mPopupKeyboard.show(AddCpMappingActivity.this);
                            }
                        }
                    }
                })
                .setDebugEnabled(false)
                //键盘类型切换 普通 新能源
                .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPHRecog) {
                    @Override
                    public void onNumberTypeChanged(boolean isNewEnergyType) {
                        // The base proxy runs first, then the label is set to the same "+\n新能源" /
                        // "+\n普通" texts that initIntent uses for prefilled numbers.
                        super.onNumberTypeChanged(isNewEnergyType);
                        if (isNewEnergyType) {
                            mTvSwitchCPHRecog.setText("+\n新能源");
                        } else {
                            mTvSwitchCPHRecog.setText("+\n普通");
                        }
                    }
                });
    }

    /**
     * Same setup as initCPHInputView, but applied to the output input, its label and the second
     * keyboard.
     */
    private void initCPHInputView2() {
        mPopupKeyboard2 = new PopupKeyboard(this);
        // 绑定输入框
        mPopupKeyboard2.attach(mInputViewOutput, this);
        // 隐藏键盘中"OK"按钮
        boolean mHideOKKey = false;
        mPopupKeyboard2.getKeyboardEngine().setHideOKKey(mHideOKKey);
        // 监听按键输入
        mPopupKeyboard2.getController()
                .addOnInputChangedListener(new OnInputChangedListener() {
                    @Override
                    public void onChanged(String number, boolean isCompleted) {
                    }

                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {
                        if (isAutoCompleted) {
                            if (mInputViewOutput.isLastFieldViewSelected()) {
                                if (mPopupKeyboard2.isShown()) {
                                    mPopupKeyboard2.dismiss(AddCpMappingActivity.this);
                                } else {
                                    mPopupKeyboard2.show(AddCpMappingActivity.this);
                                }
                            }
                        } else {
                            if (mPopupKeyboard2.isShown()) {
                                mPopupKeyboard2.dismiss(AddCpMappingActivity.this);
                            } else {
                                mPopupKeyboard2.show(AddCpMappingActivity.this);
                            }
                        }
                    }
                })
                .setDebugEnabled(false)
                //键盘类型切换 普通 新能源
                .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPHOutput) {
                    @Override
                    public void onNumberTypeChanged(boolean isNewEnergyType) {
                        super.onNumberTypeChanged(isNewEnergyType);
                        if (isNewEnergyType) {
                            mTvSwitchCPHOutput.setText("+\n新能源");
                        } else {
                            mTvSwitchCPHOutput.setText("+\n普通");
                        }
                    }
                });
    }
}
