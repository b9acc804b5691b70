/*
 * Shows the old plate number received in the "oldCph" extra and lets the user type a replacement
 * on a popup plate keyboard attached to the InputView. When RegexUtil.CheckUpCPH accepts the typed
 * number, the activity returns it to the caller under "newCph" with RESULT_OK. Callers launch it
 * through the static startActivityForResult helper. Cancelling or using the header's return action
 * finishes the activity without setting a result. onCreate must bind views before either init
 * method runs, because both use the bound fields.
 */
package com.oblafen.Parking.newui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.wificamera.util.RegexUtil;

public class CpCorrectionDetailActivity extends BaseActivity {

    @BindView(R.id.ivCancel)
    ImageView mIvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tvCpBefore)
    TextView mTvCpBefore;
    @BindView(R.id.etCpAfter)
    EditText mEtCpAfter;
    @BindView(R.id.input_view)
    InputView mInputView;
    @BindView(R.id.tvSwitchCPH)
    TextView mTvSwitchCPH;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.linearLayout2)
    LinearLayout mLinearLayout2;
    @BindView(R.id.headerView)
    HeaderView mHeaderView;

    private PopupKeyboard mPopupKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the slide animation used when this activity opens.
        overridePendingTransition(R.anim.act_right_in, R.anim.act_left_out);
        setContentView(R.layout.pop_cp_correct);
        // Fills the @BindView fields. If this moved below the init calls, initCPHInputView and
        // initData would dereference null views.
        ButterKnife.bind(this);
        initCPHInputView();
        initData();
    }

    private void initData() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        // oldCph is null when the caller did not supply the extra, so the before-label then shows
        // no plate.
        String oldCph = getIntent().getStringExtra("oldCph");
        mTvCpBefore.setText(oldCph);
    }


    /**
     * The caller's onActivityResult receives this requestCode, along with the "newCph" extra when
     * the user confirms. The requestCode extra is also put on the intent.
     */
    public static void startActivityForResult(Activity context, String oldCph, int requestCode) {
        Intent intent = new Intent(context, CpCorrectionDetailActivity.class);
        intent.putExtra("oldCph", oldCph);
        intent.putExtra("requestCode", requestCode);
        context.startActivityForResult(intent, requestCode);
    }


    private void initCPHInputView() {
        mPopupKeyboard = new PopupKeyboard(CpCorrectionDetailActivity.this);
        mPopupKeyboard.attach(mInputView, CpCorrectionDetailActivity.this);
        // Passes false to setHideOKKey, so the keyboard engine is not told to hide its OK key.
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(false);
        mPopupKeyboard.getController()
                        .addOnInputChangedListener(new OnInputChangedListener() {
                            @Override
                            public void onChanged(String number, boolean completed) {
                            }

                            @Override
                            public void onCompleted(String number, boolean isAutoCompleted) {
                                if (isAutoCompleted) {
                                    if (mInputView.isLastFieldViewSelected()) {
                                        if (mPopupKeyboard.isShown()) {
                                            mPopupKeyboard.dismiss(CpCorrectionDetailActivity.this);
                                        } else {
                                            mPopupKeyboard.show(CpCorrectionDetailActivity.this);
                                        }
                                    }
                                } else {
                                    if (mPopupKeyboard.isShown()) {
                                        mPopupKeyboard.dismiss(CpCorrectionDetailActivity.this);
                                    } else {
                                        mPopupKeyboard.show(CpCorrectionDetailActivity.this);
                                    }
                                }
                            }
                        }).setDebugEnabled(false)
                        .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPH) {
                            @Override
                            public void onNumberTypeChanged(boolean newEnergyType) {
                                super.onNumberTypeChanged(newEnergyType);
                                if (newEnergyType) {
                                    mTvSwitchCPH.setText("+\n新能源");
                                } else {
                                    mTvSwitchCPH.setText("+\n普通");
                                }
                            }
                        });
    }


    /**
     * Both the OK button and the cancel icon are routed here through the binding's click
     * listeners.
     */
    @OnClick({R.id.btn_ok, R.id.ivCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Validates the number held by the InputView, not the EditText, passing false as
                // the second argument. The same getNumber value is read again for the result
                // extra.
                if (RegexUtil.CheckUpCPH(mInputView.getNumber(), false)) {
                    Intent intent=new Intent();
                    intent.putExtra("newCph",mInputView.getNumber());
                    // The result must be set before finish so that it reaches the caller.
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    // On an invalid number the activity stays open and only shows a toast.
                    ToastorUtils.getInstance().showToast("您输入的车牌号码格式不正确");
                }
                break;
            case R.id.ivCancel:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;
        }
    }
}
