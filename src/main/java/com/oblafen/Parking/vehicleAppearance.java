/*
 * Runs the exit screen of a parking gate: the operator enters a plate or gets one from a camera
 * recognition activity, looks up the parked record and fee over HTTP, then opens the gate or plays
 * a voice announcement. Lookups run on worker threads and report back through Handler messages.
 * The path is getComreslut, then saleHandler, then an optional chooser dialog, then
 * LoadMoneyBlance, then saleHandler again to fill the views. The lists data, relustmap and
 * moneymap carry results between these steps, and gateSet and voiceSet read moneymap. On first
 * creation the supported camera sizes are probed once and cached in the "PlateService"
 * preferences.
 */
package com.oblafen.Parking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kernal.plateid.MemoryCameraActivity;
import com.oblafen.Parking.Model.ComrecoderMode;
import com.oblafen.Parking.Model.Money_mode;
import com.oblafen.Parking.Model.blance_mode;
import com.oblafen.Parking.Model.comCard_model;
import com.oblafen.Parking.Model.result_model;
import com.oblafen.Parking.Untils.HttpPostTools;
import com.oblafen.Parking.Untils.PopMenu;
import com.oblafen.Parking.Untils.Utils;
import com.oblafen.Parking.Untils.udpSend;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class vehicleAppearance extends Fragment {

	/**
	 * Message codes shared by the four handlers below; each handler acts on only some of them and
	 * treats any other code as a data error.
	 */
	private static final int SSUCCES = 0x000000000;
	private static final int EMPTY = 0x000000001;
	private static final int ERROR = 0x000000002;
	protected static final int PARKCHOOSE = 0x000000003;
	private static final int FLASE = 0x000000004;
	private static final int PullMoney = 0x000000005;
	protected static final int CANCEL = 0x000000006;
	private View rootView;
	private TextView tv_CardNo;
	private TextView tv_CardType;
	private TextView tv_Cardblcanse;
	private TextView tv_DepartMent;
	private TextView tv_UserName;
	private TextView tv_Intime;
	private TextView tv_Outtime;
	private TextView tv_Parkingcharge;
	private TextView tv_ParkingTime;
	public EditText chepai_number;
	private Button btn_reachar;
	private Button btn_opend;
	private Button btn_cpsb;
	private Button btn_vioced;
	public TextView chepai_short;
	private ImageView iamgeout;
	private ImageView iamgesb;
	@SuppressWarnings("unused")
	private ImageView iv_video;
	public String sdDir;
	private View btn_outckrl;
	/**
	 * Path of the photo returned by recognition; gateSet attaches the exit image only when this is
	 * non-empty, and setEmtylust resets it to "".
	 */
	private String imagepath;
	private View btn_cpshrlt;
	private TextView tv_UserNumber;
	public TextView tv_OutCk;
	private SharedPreferences sp;
	private ProgressDialog progress;
	/**
	 * Records from the latest plate lookup, one map per record, filled by getComreslut and read by
	 * LoadMoneyBlance or the chooser in blancechose.
	 */
	List<Map<String, Object>> data = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	/**
	 * The record chosen for the fee lookup; an empty map tells LoadMoneyBlance to take the first
	 * entry of data instead.
	 */
	Map<String, Object> relustmap = new HashMap<String, Object>();
	/**
	 * Fee details from the last FindMoney call; whether it is empty decides what gateSet and
	 * voiceSet send.
	 */
	Map<String, Object> moneymap = Collections.synchronizedMap(new HashMap<String, Object>());
	private PopMenu popMenu;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.vehicleappearance, null);
		// sdDir is set only when external storage is mounted; otherwise it stays null and no
		// directory is created.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 如果有外部存储
		{
			this.sdDir = Environment.getExternalStorageDirectory().toString() + "/wintoneimage";
		}
		if (sdDir != null) {
			File file = new File(sdDir);
			if (!file.exists()) {
				file.mkdir();
			}
		}
		// A failure while wiring views is printed and the view is still returned, so creation
		// never fails here.
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 初始化相机参数
		getCameraInformation();
		return rootView;
	}

	@SuppressWarnings("deprecation")
	private ImageView getimageView(ImageView igv) {
		ImageView imgView = new ImageView(rootView.getContext());
		imgView.setLayoutParams(new LayoutParams(2048, 2048));
		Drawable drawable = igv.getBackground();
		imgView.setImageDrawable(drawable);
		return imgView;

	}

	/**
	 * Must run after rootView is inflated, because every lookup here goes through it.
	 */
	private void init() throws Exception {
		iamgeout = (ImageView) rootView.findViewById(R.id.iamgeout);
		iamgeout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// HttpPostTools.mBitmap is a static handoff to picshowactivity, which is started
				// only when a bitmap could be read.
				HttpPostTools.mBitmap = Utils.getBitmapFromUrl(iamgeout);
				if (HttpPostTools.mBitmap != null) {
					Intent intent = new Intent();
					intent.setClass(rootView.getContext(), picshowactivity.class);
					startActivity(intent);
				}
			}
		});
		iamgesb = (ImageView) rootView.findViewById(R.id.iamgesb);
		iamgesb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				HttpPostTools.mBitmap = Utils.getBitmapFromUrl(iamgesb);
				if (HttpPostTools.mBitmap != null) {
					Intent intent = new Intent();
					intent.setClass(rootView.getContext(), picshowactivity.class);
					startActivity(intent);
				}
			}
		});
		btn_cpsb = (Button) rootView.findViewById(R.id.btn_cpsb);
		btn_cpsb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent video_intent = new Intent();
				video_intent.putExtra("camera", true);
				video_intent.setClass(rootView.getContext(), MemoryCameraActivity.class);
				// Request code 1 sends the result to the recognition branch of onActivityResult.
				startActivityForResult(video_intent, 1);
			}
		});
		iv_video = (ImageView) rootView.findViewById(R.id.iv_video);
		iv_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent video_intent = new Intent();
				// CLEAR_TOP removes any activities above an existing recognition activity in the
				// task, so that activity is reused instead of stacking a new one.
				video_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				video_intent.putExtra("camera", true);
				video_intent.setClass(rootView.getContext(), MemoryCameraActivity.class);
				startActivityForResult(video_intent, 1);
			}
		});
		btn_outckrl = rootView.findViewById(R.id.btn_outckrl);
		btn_outckrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				rkcdloadchose();
			}
		});
		tv_OutCk = (TextView) rootView.findViewById(R.id.tv_OutCk);
		// The lane label shows the saved "outgatecd" value when the current lane list still
		// contains it, and otherwise the first lane; for example, lanes [A, B] with a saved "C"
		// show A.
		if (HttpPostTools.OutNameArray != null && HttpPostTools.OutNameArray.size() > 0) {
			sp = rootView.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
			String spoutgatecd = sp.getString("outgatecd", "");
			if (HttpPostTools.OutNameArray.contains(spoutgatecd)) {
				tv_OutCk.setText(spoutgatecd);
			} else {
				tv_OutCk.setText(HttpPostTools.OutNameArray.get(0));
			}
		}
		chepai_short = (TextView) rootView.findViewById(R.id.chepai_short);
		chepai_number = (EditText) rootView.findViewById(R.id.chepai_number);
		btn_cpshrlt = rootView.findViewById(R.id.btn_cpshrlt);
		btn_cpshrlt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(rootView.getContext(), ShortNameList.class);
				intent.putExtra("select_short_name", chepai_short.getText());
				// Request code 0 sends the result to the short-name branch of onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		btn_reachar = (Button) rootView.findViewById(R.id.btn_reachar);
		tv_Cardblcanse = (TextView) rootView.findViewById(R.id.tv_Cardblcanse);
		tv_CardType = (TextView) rootView.findViewById(R.id.tv_CardType);
		tv_UserNumber = (TextView) rootView.findViewById(R.id.tv_UserNumber);
		tv_CardNo = (TextView) rootView.findViewById(R.id.tv_CardNo);
		tv_UserName = (TextView) rootView.findViewById(R.id.tv_UserName);
		tv_DepartMent = (TextView) rootView.findViewById(R.id.tv_DepartMent);
		tv_Intime = (TextView) rootView.findViewById(R.id.tv_Intime);
		tv_Outtime = (TextView) rootView.findViewById(R.id.tv_Outtime);
		tv_ParkingTime = (TextView) rootView.findViewById(R.id.tv_ParkingTime);
		tv_Parkingcharge = (TextView) rootView.findViewById(R.id.tv_Parkingcharge);
		btn_vioced = (Button) rootView.findViewById(R.id.btn_vioced);
		btn_opend = (Button) rootView.findViewById(R.id.btn_opend);

		btn_reachar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The progress dialog is dismissed later by saleHandler on ERROR, EMPTY, PullMoney
				// or an unknown code, or by HandlerGate on CANCEL.
				progress = ProgressDialog.show(rootView.getContext(), "车辆信息", "正在加载数据,请稍候...");
				new Thread() {
					public void run() {
						getComreslut();
					}
				}.start();
			}
		});
		btn_vioced.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				new Thread() {
					public void run() {
						voiceSet();
					}
				}.start();

			}
		});
		btn_opend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Requires exactly six characters, because the province prefix lives in
				// chepai_short; this matches the one-plus-six split used for recognized plates.
				if (chepai_number.length() != 6) {
					Toast.makeText(rootView.getContext(), "请输入车牌后才能开闸出场!", Toast.LENGTH_LONG).show();
				} else {
					new Thread() {
						public void run() {
							gateSet();
						}
					}.start();
				}
			}
		});
	}

	/**
	 * Returns at once when all six cached sizes are non-zero; a missing key reads as 0, so any
	 * absent value triggers a full probe.
	 */
	private void getCameraInformation() {
		if (readIntPreferences("PlateService", "picWidth") == 0 || readIntPreferences("PlateService", "picHeight") == 0
				|| readIntPreferences("PlateService", "preWidth") == 0 || readIntPreferences("PlateService", "preHeight") == 0
				|| readIntPreferences("PlateService", "preMaxWidth") == 0 || readIntPreferences("PlateService", "preMaxHeight") == 0) {
			Camera camera = null;
			try {
				int picWidth = 2048;
				int picHeight = 1536;
				int preWidth = 320;
				int preHeight = 240;
				int pre_Max_Width = 640;
				int pre_Max_Height = 480;
				// Preview maximum: with one supported size that size is used even if it exceeds
				// 2048 by 1536; otherwise the widest size within those limits wins, starting from
				// 640 by 480. For example, sizes 1920x1080, 1280x720 and 800x600 give 1920x1080,
				// while sizes of 320x240 alone keep 640x480.
				int second_Pre_Width;
				int second_Pre_Height;
				boolean isCatchPreview = false;
				camera = Camera.open();
				if (camera != null) {
					Parameters parameters = camera.getParameters();
					List<Size> previewSizes = parameters.getSupportedPreviewSizes();
					int length = previewSizes.size();
					if (length == 1) {
						Size size = previewSizes.get(0);
						pre_Max_Width = size.width;
						pre_Max_Height = size.height;
					} else {
						for (int i = 0; i < length; i++) {
							Size size = previewSizes.get(i);
							if (size.width <= 2048 && size.height <= 1536) {
								second_Pre_Width = size.width;
								second_Pre_Height = size.height;
								if (pre_Max_Width < second_Pre_Width) {
									pre_Max_Width = second_Pre_Width;
									pre_Max_Height = second_Pre_Height;
								}
							}
						}
					}
					// A 640x480 preview ends the search at once; a 320x240 match is kept but the
					// loop goes on in case 640x480 appears later.
					for (int i = 0; i < previewSizes.size(); i++) {
						if (previewSizes.get(i).width == 640 && previewSizes.get(i).height == 480) {
							preWidth = 640;
							preHeight = 480;
							isCatchPreview = true;
							break;
						}
						if (previewSizes.get(i).width == 320 && previewSizes.get(i).height == 240) {
							preWidth = 320;
							preHeight = 240;
							isCatchPreview = true;
						}
					}
					// Fallback when neither size is supported: the middle entry of the list, for
					// example index 2 of five sizes.
					if (!isCatchPreview) {
						if (previewSizes.size() == 1) {
							preWidth = previewSizes.get(0).width;
							preHeight = previewSizes.get(0).height;
						}
						else {
							preWidth = previewSizes.get(previewSizes.size() / 2).width;
							preHeight = previewSizes.get(previewSizes.size() / 2).height;
						}
					}

					List<Size> PictureSizes = parameters.getSupportedPictureSizes();

					boolean isCatchPicture = false;
					// The result depends on list order. 1280x960 is taken and ends the loop,
					// 1600x1200 is taken when seen, and 2048x1536 ends the loop if a match was
					// already made. For example, [2048x1536, 1600x1200] gives 1600x1200, and
					// [1600x1200, 2048x1536] also gives 1600x1200.
					for (int i = 0; i < PictureSizes.size(); i++) {
						if (PictureSizes.get(i).width == 2048 && PictureSizes.get(i).height == 1536) {
							if (isCatchPicture) {
								break;
							}
							isCatchPicture = true;
							picWidth = 2048;
							picHeight = 1536;
						}

						if (PictureSizes.get(i).width == 1600 && PictureSizes.get(i).height == 1200) {
							isCatchPicture = true;
							picWidth = 1600;
							picHeight = 1200;
						}

						if (PictureSizes.get(i).width == 1280 && PictureSizes.get(i).height == 960) {
							picWidth = 1280;
							picHeight = 960;
							break;
						}
					}
				}
				// These writes are reached even when Camera.open returned null, which stores the
				// defaults; an exception skips them, so the probe repeats on the next creation.
				writeIntPreferences("PlateService", "picWidth", picWidth);
				writeIntPreferences("PlateService", "picHeight", picHeight);
				writeIntPreferences("PlateService", "preWidth", preWidth);
				writeIntPreferences("PlateService", "preHeight", preHeight);
				writeIntPreferences("PlateService", "preMaxWidth", pre_Max_Width);
				writeIntPreferences("PlateService", "preMaxHeight", pre_Max_Height);
			} catch (Exception e) {

			} finally {
				// The camera is released on every path so that the recognition activity can open
				// it later.
				if (camera != null) {
					try {
						camera.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns 0 for a missing key, and getCameraInformation relies on that value.
	 */
	protected int readIntPreferences(String perferencesName, String key) {
		int result = rootView
				.getContext()
				.getSharedPreferences(perferencesName, Context.MODE_APPEND)
				.getInt(key, 0);
		return result;
	}

	protected void writeIntPreferences(String perferencesName, String key, int value) {
		SharedPreferences preferences = rootView.getContext()
				.getSharedPreferences(perferencesName, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so the values are stored before the camera is released.
		editor.commit();
	}

	/**
	 * Does nothing when the lane list is null. A chosen lane reaches tv_OutCk through Handlerch as
	 * an SSUCCES message, and cancelling sends CANCEL, which Handlerch ignores.
	 */
	private void rkcdloadchose() {
		if (HttpPostTools.OutNameArray != null) {
			final String[] items = new String[HttpPostTools.OutNameArray.size()];
			for (int i = 0; i < HttpPostTools.OutNameArray.size(); i++) {
				items[i] = HttpPostTools.OutNameArray.get(i);
			}
			Dialog alertDialog = new AlertDialog.Builder(rootView.getContext())
					.setTitle("选择出口车道")
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 显示选中的条目
							Message msg = Message.obtain();
							msg.what = SSUCCES;
							msg.obj = items[which];
							Handlerch.sendMessage(msg);
						}
					})
					.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Message msg = Message.obtain();
							msg.what = CANCEL;
							Handlerch.sendMessage(msg);
						}
					})
					.create();
			alertDialog.show();
			// 设置不能点击其他地方消失
			alertDialog.setCancelable(false);
		}
	}

	/**
	 * Resets the displayed record; chepai_short and moneymap are left as they are, and the fee
	 * reads zero instead of blank.
	 */
	private void setEmtylust() {
		chepai_number.setText("");
		tv_UserNumber.setText("");
		tv_UserName.setText("");
		tv_DepartMent.setText("");
		tv_CardNo.setText("");
		tv_Cardblcanse.setText("");
		tv_CardType.setText("");
		tv_Intime.setText("");
		tv_Outtime.setText("");
		tv_ParkingTime.setText("");
		tv_Parkingcharge.setText("0元");
		iamgeout.setBackgroundDrawable(null);
		iamgesb.setBackgroundDrawable(null);
		imagepath = "";
	}

	Handler Handlerch = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SSUCCES:
					tv_OutCk.setText(msg.obj.toString());
					break;
				case CANCEL:

					break;
				default:
					Toast.makeText(rootView.getContext(), "数据异常!", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	/**
	 * Two ways in: after a single match, relustmap is empty, so the first record is taken and data
	 * is cleared; after the chooser, relustmap already holds the picked record. Synchronized on
	 * the fragment, so it cannot overlap getComreslut or gateSet.
	 */
	private synchronized void LoadMoneyBlance() {
		if (relustmap.size() < 1) {
			relustmap = data.get(0);
			data.clear();
		}
		String CPHChoose = relustmap.get("CPH").toString();
		String InTimeChoose = relustmap.get("InTime").toString();
		Message msg = Message.obtain();
		try {
			// Parameters are joined with "&&" here and in every other request in this class.
			String content = "blance=" + URLEncoder.encode(CPHChoose, "utf-8") + "&&InTime=" + URLEncoder.encode(InTimeChoose, "utf-8");
			String resultData = HttpPostTools.getPostReslut("Home/FindMoney", content);
			if (resultData != "") {
				System.out.println(resultData);
				// 解析获取到的JSON数据
				Gson gson = new Gson();
				Money_mode mJsonGetPicResponse = gson.fromJson(resultData, Money_mode.class);
				// On success every returned record is copied into the same keys, so with several
				// records the last one wins.
				if (mJsonGetPicResponse.Sucess()) {
					if (mJsonGetPicResponse.Count() > 0) {
						moneymap.clear();
						for (int i = 0; i < mJsonGetPicResponse.Data().size(); i++) {
							blance_mode datarl = mJsonGetPicResponse.Data().get(i);

							// 放入键值对
							moneymap.put("UserNO", SwitchActivity.username.toString());
							moneymap.put("UserName", datarl.UserName());
							moneymap.put("DeptName", datarl.DeptName());
							moneymap.put("CardNO", datarl.CardNO());
							moneymap.put("CPH", datarl.CPH());
							moneymap.put("CarCardType", datarl.CarCardType());
							moneymap.put("InTime", datarl.InTime());
							moneymap.put("SFTime", datarl.SFTime());
							moneymap.put("ParkingTime", datarl.ParkingTime());
							moneymap.put("YjMoney", datarl.YjMoney());
							// Stores the lane view's current text as read from this worker thread.
							moneymap.put("InOutName", tv_OutCk.getText());
							moneymap.put("InPic", datarl.InPic());
						}
						msg.what = PullMoney;
					} else {
						msg.what = ERROR;
					}
				} else {
					msg.what = ERROR;
				}
			} else {
				// An empty response means no data, while a failed response, a zero count or any
				// exception means ERROR.
				msg.what = EMPTY;
			}
		} catch (Exception e) {
			msg.what = ERROR;
		}
		saleHandler.sendMessage(msg);
	}

	Handler saleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SSUCCES:
					// SSUCCES here means a record has been chosen; the fee lookup starts and the
					// progress dialog stays up until its result arrives.
					new Thread() {
						public void run() { LoadMoneyBlance(); }
					}.start();
					break;
				case ERROR:
					Toast.makeText(rootView.getContext(), "网络请求超时,请检查网络!", Toast.LENGTH_LONG).show();
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
					break;
				case EMPTY:
					try {
						Toast.makeText(rootView.getContext(), "没有数据!", Toast.LENGTH_LONG).show();
						setEmtylust();
						if (progress != null && progress.isShowing()) {
							progress.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case PullMoney:
					try {
						setMoneyreslut();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
					break;
				case PARKCHOOSE:
					try {
						// The chooser's cancel button reports to HandlerGate, which dismisses the
						// progress dialog.
						blancechose();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					Toast.makeText(rootView.getContext(), "数据异常!", Toast.LENGTH_LONG).show();
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
					break;
			}
		}

		// Splits CPH into its first character and the next six; a CPH shorter than seven
		// characters throws, and the caller then only prints it and dismisses the progress dialog.
		private void setMoneyreslut() throws Exception {
			chepai_short.setText(moneymap.get("CPH").toString().substring(0, 1));
			chepai_number.setText(moneymap.get("CPH").toString().substring(1, 7));
			tv_UserNumber.setText(moneymap.get("UserNO").toString());
			tv_UserName.setText(moneymap.get("UserName").toString());
			tv_DepartMent.setText(moneymap.get("DeptName").toString());
			tv_CardNo.setText(moneymap.get("CardNO").toString());
			tv_Cardblcanse.setText(moneymap.get("CPH").toString());
			tv_CardType.setText(moneymap.get("CarCardType").toString());
			tv_Intime.setText(moneymap.get("InTime").toString());
			tv_Outtime.setText(moneymap.get("SFTime").toString());
			tv_ParkingTime.setText(moneymap.get("ParkingTime").toString());
			tv_Parkingcharge.setText(moneymap.get("YjMoney").toString() + "元");

			// The entry picture arrives as Base64 text and is shown as the background of iamgesb.
			Drawable drawable = new BitmapDrawable(Utils.Base64ToImage(moneymap.get("InPic").toString()));
			iamgesb.setBackgroundDrawable(drawable);
		}
	};

	@SuppressWarnings("deprecation")
	private void blancechose() throws Exception {
		relustmap.clear();
		final String[] items = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			items[i] = (String) data.get(i).get("CPH");
		}
		Dialog alertDialog = new AlertDialog.Builder(rootView.getContext())
				.setTitle("选择收费车辆")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 保存并显示选中的条目
						Message msg = Message.obtain();
						msg.what = SSUCCES;
						msg.obj = items[which];
						// relustmap is set before the message is sent, so LoadMoneyBlance sees the
						// chosen record rather than an empty map.
						relustmap = data.get(which);
						saleHandler.sendMessage(msg);
					}
				})
				.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Message msg = Message.obtain();
						msg.what = CANCEL;
						HandlerGate.sendMessage(msg);
					}
				})
				.create();
		alertDialog.show();
		// 设置不能点击其他地方消失
		alertDialog.setCancelable(false);
	}

	/**
	 * Synchronized with the lookups, so a gate request cannot read moneymap while a fee load is
	 * filling it.
	 */
	private synchronized void gateSet() {
		Message msg = Message.obtain();
		try {
			String content;
			// With a loaded fee, the current lane replaces InOutName and InPic is blanked so the
			// entry picture is not sent back.
			if (moneymap.size() != 0) {
				Gson gson = new Gson();
				moneymap.put("InOutName", tv_OutCk.getText());
				moneymap.put("InPic", "");
				content = "Josnstr=" + URLEncoder.encode(gson.toJson(moneymap), "utf-8");
				if (imagepath != "" && imagepath != null) {
					// Every "+" in the Base64 exit image is replaced with "%2B" before the whole
					// string is URL-encoded.
					content = content + "&&image=" + URLEncoder.encode(Utils.Bitmap2StrByBase64(iamgeout).replace("+", "%2B"), "utf-8");
				} else {
					content = content + "&&image=" + URLEncoder.encode("", "utf-8");
				}
			} else {
				// Without a loaded fee the request still goes out with a blank CPH, and a tip is
				// posted to HandlerGate first.
				moneymap.clear();
				moneymap.put("InOutName", tv_OutCk.getText());
				moneymap.put("CPH", "");
				Gson gson = new Gson();
				content = "Josnstr=" + URLEncoder.encode(gson.toJson(moneymap), "utf-8");
				Message tipMsg = Message.obtain();
				tipMsg.what = FLASE;
				tipMsg.obj = "请查询该车牌信息!";
				HandlerGate.sendMessage(tipMsg);
			}
			content = content + "&&phoneid=" + URLEncoder.encode(HttpPostTools.PhoneEVICE_ID, "utf-8");
			String resultData = HttpPostTools.getPostReslut("Home/GateSet", content);
			if (resultData != "") {
				System.out.println(resultData);
				// 解析获取到的JSON数据
				Gson gson = new Gson();
				result_model mJsonGetResponse = gson.fromJson(resultData, result_model.class);
				if (mJsonGetResponse.Sucess()) {
					// Success clears the lookup lists here; moneymap is cleared later by
					// HandlerGate on the main thread.
					relustmap.clear();
					data.clear();
					msg.what = SSUCCES;
					// The server sends the voice and open commands as hex strings; they are turned
					// into bytes and sent by UDP to the address in the same response, voice first.
					byte[] relsustvoicebytes = Utils.hexStringToBytes(mJsonGetResponse.bytevoice());
					byte[] relsustopenbytes = Utils.hexStringToBytes(mJsonGetResponse.byteopen());
					new udpSend(mJsonGetResponse.ipaddress());
					udpSend.send(relsustvoicebytes);
					udpSend.send(relsustopenbytes);
				} else {
					msg.what = FLASE;
					msg.obj = mJsonGetResponse.Message();
				}
			} else {
				msg.what = ERROR;
			}
		} catch (Exception e) {
			msg.what = ERROR;
		}
		HandlerGate.sendMessage(msg);
	}

	/**
	 * Announces the loaded fee, or "0" when no fee has been loaded. The result goes to the field
	 * named Handler, with no message text on failure.
	 */
	private void voiceSet() {
		Message msg = Message.obtain();
		try {
			String content;
			if (moneymap.size() != 0) {
				content = "money=" + URLEncoder.encode(moneymap.get("YjMoney").toString(), "utf-8") + "&&InOutName="
						+ URLEncoder.encode(tv_OutCk.getText().toString(), "utf-8");
			} else {
				content = "money=" + URLEncoder.encode("0", "utf-8") + "&&InOutName=" + URLEncoder.encode(tv_OutCk.getText().toString(), "utf-8");
			}
			String resultData = HttpPostTools.getPostReslut("Home/VoiceSet", content);
			if (resultData != "") {
				System.out.println(resultData);
				// 解析获取到的JSON数据
				Gson gson = new Gson();
				result_model mJsonGetResponse = gson.fromJson(resultData, result_model.class);
				if (mJsonGetResponse.Sucess()) {
					msg.what = SSUCCES;
					byte[] relsustbytes = Utils.hexStringToBytes(mJsonGetResponse.bytestr());
					new udpSend(mJsonGetResponse.ipaddress());
					udpSend.send(relsustbytes);
				} else {
					msg.what = FLASE;
				}
			} else {
				msg.what = ERROR;
			}
		} catch (Exception e) {
			msg.what = ERROR;
		}
		Handler.sendMessage(msg);
	}

	/**
	 * The field is named Handler, so Handler.sendMessage in voiceSet resolves to this field and
	 * not to the class.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SSUCCES:
					Toast.makeText(rootView.getContext(), "成功播报语音!", Toast.LENGTH_LONG).show();
					break;
				case FLASE:
					Toast.makeText(rootView.getContext(), "发送语音失败,请检查网络!", Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(rootView.getContext(), "数据异常!", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	/**
	 * moneymap is cleared first so that gateSet and voiceSet cannot reuse the previous fee. Only
	 * the six-character number is sent, without the prefix in chepai_short.
	 */
	private synchronized void getComreslut() {
		Message msg = Message.obtain();
		moneymap.clear();
		try {
			String content = "blance=" + URLEncoder.encode(chepai_number.getText().toString(), "utf-8");
			String resultData = HttpPostTools.getPostReslut("Home/FindComCardrecord", content);
			if (resultData != "") {
				System.out.println(resultData);
				// 解析获取到的JSON数据
				Gson gson = new Gson();
				comCard_model mJsonGetPicResponse = gson.fromJson(resultData, comCard_model.class);
				if (mJsonGetPicResponse.Sucess()) {
					if (mJsonGetPicResponse.Count() > 0) {
						// data is cleared only when records arrive; with a zero count the earlier
						// records stay in it.
						data.clear();
						for (int i = 0; i < mJsonGetPicResponse.Data().size(); i++) {
							ComrecoderMode datarl = mJsonGetPicResponse.Data().get(i);
							Map<String, Object> map1 = new HashMap<String, Object>();
							// 放入键值对
							map1.put("UserNO", datarl.UserNO());
							map1.put("UserName", datarl.UserName());
							map1.put("DeptName", datarl.DeptName());
							map1.put("CardNO", datarl.CardNO());
							map1.put("CPH", datarl.CPH());
							map1.put("CarCardType", datarl.CarCardType());
							map1.put("InTime", datarl.InTime());
							data.add(map1);
						}
						// Several records need the chooser; for a single record relustmap is reset
						// to an empty map so LoadMoneyBlance takes data.get(0).
						if (mJsonGetPicResponse.Count() > 1) {
							msg.what = PARKCHOOSE;
						} else {
							relustmap = new HashMap<String, Object>();
							msg.what = SSUCCES;
						}
					} else {
						msg.what = EMPTY;
					}
				} else {
					msg.what = ERROR;
				}
			} else {
				msg.what = EMPTY;
			}
		} catch (Exception e) {
			msg.what = ERROR;
		}
		saleHandler.sendMessage(msg);
	}

	/**
	 * SSUCCES clears the screen and moneymap, so the next gate request made without a lookup takes
	 * the blank-CPH path. FLASE shows msg.obj, either the tip from gateSet or the server's
	 * message.
	 */
	Handler HandlerGate = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SSUCCES:
					setEmtylust();
					moneymap.clear();
					Toast.makeText(rootView.getContext(), "成功开闸!", Toast.LENGTH_LONG).show();
					break;
				case FLASE:
					Toast.makeText(rootView.getContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case CANCEL:
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
					break;
				default:
					Toast.makeText(rootView.getContext(), "数据异常!", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	@SuppressWarnings("unused")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
				case 1:// 识别
					Bundle bundle1 = data.getExtras();
					String relustcp = (String) bundle1.getCharSequence("number");
					// A recognized plate needs at least seven characters; the first goes to the
					// prefix and the next six to the number, so for an eight-character result the
					// last character is dropped.
					if (relustcp == null || relustcp.length() < 7) {
						break;
					}
					chepai_short.setText(relustcp.substring(0, 1));
					chepai_number.setText(relustcp.substring(1, 7));
					imagepath = (String) bundle1.getCharSequence("path");
					// The photo file is shown on iamgeout, and the lookup starts right away
					// without the progress dialog.
					iamgeout.setBackgroundDrawable(Drawable.createFromPath(imagepath));
					new Thread() {
						public void run() { getComreslut(); }
					}.start();
					break;
				case 0:// 选择车牌简称
					String ShortName = data.getExtras().getString("short_name");
					chepai_short.setText(ShortName);
					break;
			}
		}
	}
}
