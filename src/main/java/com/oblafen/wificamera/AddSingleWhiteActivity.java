/*
 * Lets the user enter one plate number on a pop-up plate keyboard, choose a validity date range,
 * and send that single whitelist entry to the connected camera through the tcpsdk handle held by
 * PreviewHelper. initView fills in default dates and wires up the keyboard. onClick sends the two
 * calendar icons to showDatePicker and the add button to addSingleWhite. The keyboard's lock-type
 * proxy records the plate type in newEnergyType, which addSingleWhite uses to require 8 or 7
 * characters. A result of 1 posts RxUpdateWhiteList on the RxBus and closes the screen.
 */
package com.oblafen.wificamera;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.RxUpdateWhiteList;
import com.hwangjr.rxbus.RxBus;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.sz.tcpsdk;
import com.oblafen.wificamera.base.BaseActivity;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.util.RegexUtil;
import com.oblafen.wificamera.util.TcpDataUtil;
import com.oblafen.wificamera.util.TimeConvertUtils;
import com.oblafen.wificamera.view.HeaderView;
import com.oblafen.wificamera.view.TextEditView;

import java.util.Arrays;
import java.util.Calendar;

public class AddSingleWhiteActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTvSwitchCPH;
	private TextEditView mTevRemark;
	private EditText mEtStartTime, mEtEndTime;
	/**
	 * Set only by the keyboard's number-type callback: true means the plate must be 8 characters
	 * long, false means 7.
	 */
	private boolean newEnergyType = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_white_list);
		initView();
	}

	private void initView() {
		mTevRemark = (TextEditView) findViewById(R.id.tevRemark);
		mEtStartTime = (EditText) findViewById(R.id.etStartTime);
		mEtEndTime = (EditText) findViewById(R.id.etEndTime);
		mInputView = (InputView) findViewById(R.id.input_view);
		mTvSwitchCPH = (TextView) findViewById(R.id.tvSwitchCPH);
		ImageView ivStartTime = (ImageView) findViewById(R.id.ivStartTime);
		ImageView ivEndTime = (ImageView) findViewById(R.id.ivEndTime);
		Button btnAdd = (Button) findViewById(R.id.btnAdd);
        HeaderView headerView = findViewById(R.id.headerView);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
			@Override
			public void onReturnListener() {
				finish();
			}

			@Override
			public void onMoreInfoListener() {

			}
		});
		mEtStartTime.setText(TimeConvertUtils.longToString("yyyy-MM-dd", System.currentTimeMillis()));
		// Thirty days in milliseconds: 24 * 3600 * 30 * 1000 = 2,592,000,000. The L suffix keeps
		// the product in long arithmetic, because it exceeds Integer.MAX_VALUE (2,147,483,647) and
		// would overflow as an int. The default end date is therefore today plus 30 days.
		long oneMonth = 24L * 3600 * 30 * 1000;
		mEtEndTime.setText(TimeConvertUtils.longToString("yyyy-MM-dd", System.currentTimeMillis() + oneMonth));

		ivStartTime.setOnClickListener(this);
		ivEndTime.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		// Pre-fills the plate field with the cached city short name, so the user only types the
		// rest.
		mInputView.updateNumber(NetCacheConfig.cityShortName);

		initCPHInputView();
	}

	private InputView mInputView;
	private PopupKeyboard mPopupKeyboard;

	private void initCPHInputView() {
		// 1.创建弹出键盘
		mPopupKeyboard = new PopupKeyboard(this);
		// 2. 一个输入框绑定一个键盘（请在合适的地方，绑定你的输入框；例如Activity的onCreate）
		mPopupKeyboard.attach(mInputView, this);
		// Keeps the keyboard's OK key visible.
		mPopupKeyboard.getKeyboardEngine().setHideOKKey(
				false);
		mPopupKeyboard.getController()
				// 监听车牌录入完成或变化
				.addOnInputChangedListener(new OnInputChangedListener() {
					@Override
					public void onChanged(String key, boolean isValueChanged) {
					}

					@Override
					public void onCompleted(String key,
											final boolean isAutoCompleted) {
						// 车牌录入完成回调
						if (isAutoCompleted) {
							if (mInputView.isLastFieldViewSelected()) {
								if (mPopupKeyboard.isShown()) {
									mPopupKeyboard
											.dismiss(AddSingleWhiteActivity.this);
								} else {
									mPopupKeyboard
											.show(AddSingleWhiteActivity.this);
								}
							}
						} else {
							if (mPopupKeyboard.isShown()) {
								mPopupKeyboard.dismiss(AddSingleWhiteActivity.this);
							} else {
								mPopupKeyboard.show(AddSingleWhiteActivity.this);
							}
						}
					}
				}).setDebugEnabled(false)
				// 锁定键盘类型
				.bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPH) {
					@Override
					public void onNumberTypeChanged(boolean isNewEnergyType) {
						super.onNumberTypeChanged(isNewEnergyType);
						if (isNewEnergyType) {
							mTvSwitchCPH.setText("+\n新能源");
						} else {
							mTvSwitchCPH.setText("+\n普通");
						}
						// Records the type used by the plate-length check in addSingleWhite.
						newEnergyType = isNewEnergyType;
					}
				});
	}

	@SuppressLint("DefaultLocale")
	private void showDatePicker(final EditText editText) {
		// The dialog always opens on today's date, not on the date already shown in the field.
		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,
								  int dayOfMonth) {
				// The picker's month is 0-based, so adding 1 gives the calendar month.
				String time = String.format(getString(R.string.str_date_format2), year, month + 1, dayOfMonth);
				if (editText != null) {
					if (editText == mEtEndTime) {
						// Both dates are parsed back to milliseconds and compared. Equal dates are
						// accepted, and a rejected choice leaves the field unchanged.
						long endTime = TimeConvertUtils.stringToLong("yyyy-MM-dd", time);
						long startTime = TimeConvertUtils.stringToLong("yyyy-MM-dd", mEtStartTime.getText().toString().trim());
						if (endTime < startTime) {
							asyncToast("截止时间不能小于起始时间");
							return;
						}
					} else if (editText == mEtStartTime) {
						long startTime = TimeConvertUtils.stringToLong("yyyy-MM-dd", time);
						long endTime = TimeConvertUtils.stringToLong("yyyy-MM-dd", mEtEndTime.getText().toString().trim());
						if (startTime > endTime) {
							asyncToast("起始时间不能大于截止时间");
							return;
						}
					}
					editText.setText(time);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivStartTime) {
			showDatePicker(mEtStartTime);
		} else if (v.getId() == R.id.ivEndTime) {
			showDatePicker(mEtEndTime);
		} else if (v.getId() == R.id.btnAdd) {
			addSingleWhite();
		}
	}

	@SuppressLint("StaticFieldLeak")
	private void addSingleWhite() {
		final String carNo = mInputView.getNumber();
		final String remark = mTevRemark.getRightText();
		// Time parts are appended so the range covers whole days: it starts at midnight of the
		// first day and ends at the last second of the final day.
		final String startTime = mEtStartTime.getText().toString().trim() + " 00:00:00";
		final String endTime = mEtEndTime.getText().toString().trim() + " 23:59:59";
		// Passes only when the plate is non-empty and is either new-energy with 8 characters or
		// ordinary with 7. A 7-character plate with the ordinary type makes the second group
		// false, so validation continues. The same plate with new-energy selected makes both
		// groups true and shows the incomplete-plate toast.
		if ((TextUtils.isEmpty(carNo) || !newEnergyType || carNo.length() != 8) &&
				((TextUtils.isEmpty(carNo) || newEnergyType || carNo.length() != 7))) {
			asyncToast("请输入完整车牌");
		} else if (!RegexUtil.CheckUpCPH(carNo, false)) {
			asyncToast("车牌号码不符合规范");
		} else if (PreviewHelper.getInstance().getTcpHangle() == 0) {
			return;
		} else {
			new AsyncTask<Void, Void, Integer>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showProgress("", "添加中...");
				}

				@Override
				protected Integer doInBackground(Void... voids) {
					// Builds the request packet for one entry with id 0, the plate, the date range
					// and the remark, empty optional fields, and the current time as the last
					// argument.
					byte[] data = TcpDataUtil.addOneWhite(0L, carNo, startTime,
							endTime, remark, "", "", "", "", "", "", "", "", TimeConvertUtils.longToString(System.currentTimeMillis()));
					Log.e("tcpsdk", "addSingleWhite: " + Arrays.toString(data));
					// Runs off the UI thread. The integer result from the camera goes to
					// onPostExecute.
					return tcpsdk.getInstance().AddOneWhite(PreviewHelper.getInstance().getTcpHangle(), data);
				}

				@Override
				protected void onPostExecute(Integer integer) {
					super.onPostExecute(integer);
					dismissAll();
					// Only 1 counts as success. Any other value shows the failure toast and keeps
					// the screen open so the user can try again.
					if (integer == 1) {
						asyncToast("添加成功");
						// Notifies RxBus subscribers of RxUpdateWhiteList that an entry was added.
						RxBus.get().post(new RxUpdateWhiteList());
						finish();
					} else {
						asyncToast("添加失败");
					}
				}
			}.execute();
		}
	}

	public void dismissKeyViewWhenBack() {
		if (mPopupKeyboard != null && mPopupKeyboard.isShown()) {
			mPopupKeyboard.dismiss(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When no view consumed the touch, for example a tap on empty space, the plate keyboard is
		// closed.
		final boolean isDis = super.dispatchTouchEvent(ev);
		if (!isDis) {
			dismissKeyViewWhenBack();
		}
		return isDis;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the keyboard and any progress dialog left open by an add still in progress.
		dismissKeyViewWhenBack();
		dismissAll();
	}
}
