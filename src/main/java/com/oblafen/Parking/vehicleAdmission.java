/*
 * Runs the vehicle entry screen of a parking client: the operator fills in a plate as a
 * one-character prefix plus six more characters, either by hand or from the plate recognition
 * camera, and may pick an entrance lane and a card type. Once six characters are present, a
 * background thread asks the server for the owner's name and card type. The gate button posts the
 * entry with the lane, operator, device id and captured image, and on success sends the returned
 * byte commands over UDP. Worker threads never touch results themselves: each posts a Message
 * whose what is SSUCCES, FLASE or CANCEL to one of the Handler fields, which then updates the
 * views or shows a toast.
 */
package com.oblafen.Parking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kernal.plateid.MemoryCameraActivity;
import com.google.gson.GsonBuilder;
import com.oblafen.Parking.Model.result_model;
import com.oblafen.Parking.Model.retIncom_model;
import com.oblafen.Parking.Untils.HttpPostTools;
import com.oblafen.Parking.Untils.Utils;
import com.oblafen.Parking.Untils.udpSend;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class vehicleAdmission extends Fragment {
	/**
	 * Result codes placed in Message.what and read by every Handler in this fragment; FLASE marks
	 * a failed request and CANCEL a dismissed dialog.
	 */
	private static final int SSUCCES = 0;
	private static final int FLASE = 1;
	protected static final int CANCEL = 2;
	private View btn_cpshrlt;
	public TextView  chepai_short;
	public EditText    chepai_number;
	/**
	 * Local file path of the last image returned by the recognition camera; gateSetopen attaches
	 * an image only when it is set, and a successful entry resets it to "".
	 */
	private String imagepath;
   public  View   vehicleadmission;
   private Button btn_cpsb;
   private ImageView iv_video;
   /**
    * Name and card type from the last plate lookup, written on the lookup thread and copied into
    * the views by Handler; both are reset to "" before each new lookup.
    */
   private String usernameinpark="";
   private String cardtypeinpark="";
   Bitmap bp = null;
    private ImageView iamgesb;
    private ImageView iv_cleard;
    private Button    btn_opend;
    public TextView  tv_inrk;
    private EditText   tv_username;
    public TextView   tv_cardtype;
    /**
     * Directory for recognition images under external storage; it stays null when storage is not
     * mounted.
     */
    public String sdDir; 
    private View btn_inrkcd;
    private View btn_cardType; 
    int h;
    boolean num=false;
	float scaleWidth;
	float scaleHeight;
 /**
  * Inflates the layout and wires the listeners through init, then creates the image directory if
  * storage is mounted. With storage unmounted, sdDir stays null and no directory is made. mkdir
  * creates only the last path segment, so it relies on the storage root existing.
  */
 public View  onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	 vehicleadmission=inflater.inflate(R.layout.vehicleadmission, null);

	 init();
	 		if(   Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)   )   {   
	 			sdDir=Environment.getExternalStorageDirectory().toString()+"/wintoneimage";   
	 		} 
			File dir = sdDir != null ? new File(sdDir) : null;

			if (dir != null && !dir.exists()) {
				dir.mkdir();

			}				
	
	return vehicleadmission;
	}
  /**
   * Looks up the views and attaches their listeners; it must run after vehicleadmission is
   * inflated, since every lookup goes through that view.
   */
  private void init()
  {	  
	 
	  btn_cpsb=(Button) vehicleadmission.findViewById(R.id.btn_cpsb);
	  btn_cpsb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Both the recognize button and the video icon start the recognition camera with
				// request code 1, whose plate and image path come back in onActivityResult.
				Intent video_intent = new Intent();
				video_intent.putExtra("camera", true);
				video_intent.setClass(vehicleadmission.getContext(), MemoryCameraActivity.class);
				startActivityForResult(video_intent, 1);
			}
		});
	  iv_video=(ImageView) vehicleadmission.findViewById(R.id.iv_video);
	  iv_video.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent video_intent = new Intent();
			video_intent.putExtra("camera", true);
			video_intent.setClass(vehicleadmission.getContext(), MemoryCameraActivity.class);
			startActivityForResult(video_intent, 1);
		}
	});
	  btn_opend=(Button) vehicleadmission.findViewById(R.id.btn_opend);
	  btn_opend.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The gate opens only with exactly six characters in the number field; the prefix is
			// not checked here.
			if(chepai_number.length()!=6)
			{
				Toast.makeText(vehicleadmission.getContext(), "请输入车牌后才能开闸进场!", Toast.LENGTH_LONG).show();;
				
			}else{
			// The upload and UDP send run on a worker thread, and the outcome returns through
			// Handlopendoor.
			new Thread(){
				public void run()
				{
					gateSetopen();
					
				}				
			}.start();
			}
		}
	});
	  iv_cleard=(ImageView) vehicleadmission.findViewById(R.id.iv_cleard);
	  iv_cleard.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			tv_username.setText("");			 
		}
	});
	  iamgesb=(ImageView) vehicleadmission.findViewById(R.id.iamgesb);
	  iamgesb.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			  // The bitmap is read from the preview view and stored in the static
			  // HttpPostTools.mBitmap; picshowactivity is started only when one was obtained.
			  HttpPostTools.mBitmap=Utils.getBitmapFromUrl(iamgesb);
				if(HttpPostTools.mBitmap!=null)//判定图片是否存在
				{
		    	Intent intent=new Intent();
		    	intent.setClass(vehicleadmission.getContext(), picshowactivity.class);
		    	startActivity(intent);
				}
		}
	});
	  tv_inrk=(TextView) vehicleadmission.findViewById(R.id.tv_inrk);
	  btn_inrkcd=vehicleadmission.findViewById(R.id.btn_inrkcd);
	  btn_cardType=vehicleadmission.findViewById(R.id.btn_cardType);
	  // Both selector buttons open a list dialog filled from lists held in HttpPostTools; neither
	  // opens anything while its list is null.
	  btn_cardType.setOnClickListener(new View.OnClickListener() { 	
			@Override
			public void onClick(View v) {				 
				cardTypechose();
			}
		});
	  btn_inrkcd.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			rkcdloadchose();
		}
	});
	  tv_cardtype=(TextView) vehicleadmission.findViewById(R.id.tv_cardtype);
	 tv_username=(EditText) vehicleadmission.findViewById(R.id.tv_username);
	 chepai_short=(TextView) vehicleadmission.findViewById(R.id.chepai_short);
		 btn_cpshrlt=vehicleadmission.findViewById(R.id.btn_cpshrlt);
		 btn_cpshrlt.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		     Intent intent=new Intent();
		     intent.setClass(vehicleadmission.getContext(), ShortNameList.class);
		     // The current prefix goes to ShortNameList with request code 0, and the chosen one
		     // returns under the key short_name.
		     intent.putExtra("select_short_name", chepai_short.getText());
		     
		     startActivityForResult(intent,0);
		}
		
	});
	chepai_number=(EditText) vehicleadmission.findViewById(R.id.chepai_number);
	// The lookup starts when the number reaches six characters, whether typed or set by
	// onActivityResult; clearing the field after a gate opening leaves it at zero, so no lookup
	// follows.
	chepai_number.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(chepai_number.getText().length()==6)
			{
				// Reset before each lookup so that only values from this plate's response can
				// reach the views.
				usernameinpark="";
				cardtypeinpark="";
				new Thread(){
					public void run()
					{
						loadCphinfo();
					}
				}.start();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	});
  }
    /**
     * Queries Home/CarInparkGetInfo with the full plate and reports through Handler; a false
     * success flag, an empty reply or any exception, including a JSON parse error, becomes FLASE.
     */
    private void loadCphinfo() {
	Message msg=Message.obtain();
    try {
    	// Example: prefix 'X' and number '123456' give 'X123456', seven characters, so the request
    	// is sent.
    	String lience=chepai_short.getText().toString()+chepai_number.getText().toString();
    	if(lience.length()==7)
    	{ 
    	String content="cph="+URLEncoder.encode(lience,"utf-8");

		String resultData = HttpPostTools.getPostReslut("Home/CarInparkGetInfo", content);
		if (resultData != "") {
			System.out.println(resultData);

			Gson gson = new Gson();
			retIncom_model mJsonGetResponse = gson.fromJson(resultData,
					retIncom_model.class);
			if (mJsonGetResponse.Sucess()) {

				cardtypeinpark=mJsonGetResponse.CardType();
				usernameinpark=mJsonGetResponse.UserName();
				// The server's message text rides along in msg.obj; Handler locks the name and
				// card type fields when it contains 'Tmp'.
				msg.obj=mJsonGetResponse.Message();
				msg.what=vehicleAdmission.SSUCCES;
			}
			else {
				msg.what = FLASE;
			}
		}
		else {
			msg.what = FLASE;
		}
    	}
  
	} catch (Exception e) {
		msg.what = FLASE;
	}
    // Handler here names the field declared below, not android.os.Handler: in an expression, a
    // simple name that matches both a variable and a type is taken as the variable.
    Handler.sendMessage(msg);
}
    /**
     * Receives the outcome of sendimage; on success the server-side path and the preview image are
     * cleared so the next entry starts without them.
     */
    Handler HandleImage = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SSUCCES:
                 imagepathin="";
                 iamgesb.setBackgroundDrawable(null);
				break;
			case FLASE:			
				break;
			default:
				Toast.makeText(vehicleadmission.getContext(), "数据异常!", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; it copies the lookup results into the views.
     */
    Handler Handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SSUCCES:
				tv_username.setText(usernameinpark);
				tv_cardtype.setText(cardtypeinpark);
				// A message containing 'Tmp' disables editing of the two fields, and any other
				// text or none re-enables them, so the state follows each new lookup.
				if (msg.obj != null && msg.obj.toString().contains("Tmp"))
				{
					tv_cardtype.setEnabled(false);
					tv_username.setEnabled(false);				
						
				}
				else
				{
					tv_cardtype.setEnabled(true);
					tv_username.setEnabled(true);
				}
				break;
			case FLASE:
				Toast.makeText(vehicleadmission.getContext(), "加载失败,请检查网络!", Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(vehicleadmission.getContext(), "数据异常!", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Server-side path of the entry image, set from a successful Home/GateInSet reply and sent
	 * back by sendimage.
	 */
	String imagepathin="";
    /**
     * Probes the camera and caches picture, preview and largest-preview sizes in the PlateService
     * preferences; the probe reruns only while any of the six stored values reads 0. Nothing is
     * written if opening or querying the camera throws, so the next call tries again. A null
     * camera stores the defaults set below.
     */
    @SuppressWarnings("deprecation")
	private void getCameraInformation() {		 
    	int picWidth;
    	int picHeight;
    	int preWidth ;
    	int preHeight ;
    	int pre_Max_Width ;
    	int pre_Max_Height;
		if (readIntPreferences("PlateService", "picWidth") == 0
				|| readIntPreferences("PlateService", "picHeight") == 0
				|| readIntPreferences("PlateService", "preWidth") == 0
				|| readIntPreferences("PlateService", "preHeight") == 0
				|| readIntPreferences("PlateService", "preMaxWidth") == 0
				|| readIntPreferences("PlateService", "preMaxHeight") == 0) {
			Camera camera = null;
			picWidth=2048;
			picHeight=1536;
			preWidth = 320;
			preHeight = 240;
			pre_Max_Width=640;
		    pre_Max_Height=480;
			
			boolean isCatchPicture = false;   
			try {
				camera = Camera.open();
				if (camera != null) {
					Camera.Parameters params = camera.getParameters();
					List<Camera.Size> lstPreviewSizes = params.getSupportedPreviewSizes();					
					int listSize = lstPreviewSizes.size();
					// With one supported preview size, that size becomes the maximum. Otherwise
					// the widest size no larger than 2048x1536 in either dimension wins, but only
					// if it is wider than the 640 default. Example: 1920x1080, 1280x720 and
					// 640x480 yield 1920x1080.
					if (listSize == 1) {
						Camera.Size defSize = lstPreviewSizes.get(0);
						pre_Max_Width = defSize.width;
						pre_Max_Height = defSize.height;
						
					} else {
						for (int i = 0; i < listSize; i++) {
							Camera.Size size = lstPreviewSizes.get(i);
							if (size.width > 2048 || size.height > 1536)
								continue;
							int second_Pre_Width = size.width;
							int second_Pre_Height = size.height;
							if (pre_Max_Width < second_Pre_Width) {
								pre_Max_Width = second_Pre_Width;
								pre_Max_Height = second_Pre_Height;
								
							}								
						}
					}
					// 640x480 stops the search at once, while 320x240 is kept only until a later
					// 640x480 replaces it, so 640x480 is preferred wherever it appears.
					for (int i = 0; i < lstPreviewSizes.size(); i++) {
						if (lstPreviewSizes.get(i).width == 640
								&& lstPreviewSizes.get(i).height == 480) {
							preWidth = 640;
							preHeight = 480;
							break;
						}
						if (lstPreviewSizes.get(i).width == 320
								&& lstPreviewSizes.get(i).height == 240) {
							preWidth = 320;
							preHeight = 240;
						}
					}
					if (preWidth == 0 || preHeight == 0) {
						if (lstPreviewSizes.size() == 1) {
							preWidth = lstPreviewSizes.get(0).width;
							preHeight = lstPreviewSizes.get(0).height;
						} else {
							preWidth = lstPreviewSizes
									.get(lstPreviewSizes.size() / 2).width;
							preHeight = lstPreviewSizes
									.get(lstPreviewSizes.size() / 2).height;
						}
					}
					List<Camera.Size> lstPictureSizes = params
							.getSupportedPictureSizes();
					// The outcome depends on list order. For 2048x1536, 1600x1200 and 1280x960 in
					// that order, each match overrides the last and 1280x960 ends the loop. A
					// 2048x1536 met after any earlier match stops the loop without being taken.
					for (int i = 0; i < lstPictureSizes.size(); i++) {
						if (lstPictureSizes.get(i).width == 2048
								&& lstPictureSizes.get(i).height == 1536) {
							if (isCatchPicture) {
								break;
							} else {
								isCatchPicture = true;
							}
							picWidth = 2048;
							picHeight = 1536;
						}
						if (lstPictureSizes.get(i).width == 1600
								&& lstPictureSizes.get(i).height == 1200) {
							picWidth = 1600;
							picHeight = 1200;
							isCatchPicture = true;
						}
						if (lstPictureSizes.get(i).width == 1280
								&& lstPictureSizes.get(i).height == 960) {
							picWidth = 1280;
							picHeight = 960;
							break;
						}
					}
				}
				writeIntPreferences("PlateService", "picWidth", picWidth);
				writeIntPreferences("PlateService", "picHeight", picHeight);
				writeIntPreferences("PlateService", "preWidth", preWidth);
				writeIntPreferences("PlateService", "preHeight", preHeight);
				writeIntPreferences("PlateService", "preMaxWidth", pre_Max_Width);
				writeIntPreferences("PlateService", "preMaxHeight", pre_Max_Height);
			} catch (Exception e) {				
			}finally{
				// Released in finally so the camera is freed even when the probe fails.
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
	 * Returns 0 for a missing key, which getCameraInformation treats as not yet cached.
	 */
	protected int readIntPreferences(String perferencesName, String key) {
		SharedPreferences sp =vehicleadmission.getContext().getSharedPreferences(perferencesName,
				vehicleadmission.getContext().MODE_APPEND);
		return sp.getInt(key, 0);
	}

	/**
	 * commit stores the value synchronously and returns only once it is written.
	 */
	protected void writeIntPreferences(String perferencesName, String key,
			int value) {
		SharedPreferences saving = vehicleadmission.getContext()
				.getSharedPreferences(perferencesName,
						vehicleadmission.getContext().MODE_PRIVATE);
		SharedPreferences.Editor editor = saving.edit();
		editor.putInt(key, value);
		editor.commit();
	}
    /**
     * Wraps the background drawable of igv as the image of a new ImageView created on the hosting
     * activity.
     */
    private ImageView getimageView(ImageView igv)
    {
    	ImageView   imgView  =new ImageView(getActivity());
    	   
	
	Drawable drawable=igv.getBackground();
	imgView.setImageDrawable(drawable);
    	
    	return imgView;
    }
	/**
	 * Posts the entry to Home/GateInSet and reports through Handlopendoor, with the server's
	 * message in msg.obj when the request is rejected.
	 */
	private void gateSetopen()
      {
    	Message msg=Message.obtain();
    	try {
    		Map<String, Object> openmap = new HashMap<String, Object>();
    		openmap.clear();	    		 
    		         // The JSON keys lience, UserName, cardtype, InOutName and InOperatorCard are
    		         // sent as spelled; the plate is prefix plus number, as in loadCphinfo.
    		         openmap.put("lience", chepai_short.getText().toString()+
    		        		        chepai_number.getText().toString().toString());  
                	 openmap.put("UserName", tv_username.getText().toString());
                	 openmap.put("cardtype",tv_cardtype.getText().toString());
                     openmap.put("InOutName", tv_inrk.getText().toString());
                     openmap.put("InOperatorCard",SwitchActivity.username.toString());  
                     String content="";
                     if (openmap.size() != 0) {
                 		GsonBuilder gsonBuilder = new GsonBuilder();
                 		Gson gson = gsonBuilder.create();
                 		content="Josnstr="
                 				+ URLEncoder.encode(
                 						gson.toJson(openmap), "utf-8");
                         // The image is encoded from the preview view, not read from imagepath.
                         // Each '+' in the Base64 text is first turned into '%2B', which
                         // URLEncoder then encodes as '%252B'. Without a camera image, an empty
                         // image field is still sent.
                         if(imagepath!=null&&imagepath!="")
                         {
                        			content +="&&image="+
                        				URLEncoder.encode(
                        						Utils.Bitmap2StrByBase64(iamgesb).replace("+","%2B"), "utf-8");

                         }
                         else {
                        	 content +="&&image="+
                         				URLEncoder.encode(
                         						"", "utf-8");
						}
                        content +="&&phoneid="+
                 				URLEncoder.encode(
                 						HttpPostTools.PhoneEVICE_ID, "utf-8");
                     } 
        		   		String resultData = HttpPostTools.getPostReslut("Home/GateInSet", content);
           				if (resultData != "") {
           					System.out.println(resultData);
           					Gson gson = new Gson();
           					result_model mJsonGetResponse = gson.fromJson(resultData,
           							result_model.class);
           					if (mJsonGetResponse.Sucess()) {
           						msg.what=vehicleAdmission.SSUCCES;
           						imagepathin=mJsonGetResponse.path();
                                // The reply carries two hex strings that are decoded to bytes; the
                                // voice command is sent before the open command, both to the
                                // address in the reply.
                                byte[] relsustvoicebytes=Utils.hexStringToBytes(mJsonGetResponse.bytevoice());
                                byte[] relsustopenbytes=Utils.hexStringToBytes(mJsonGetResponse.byteopen()); 
                                // The udpSend instance is not kept; send is called on the class
                                // after the constructor receives the address.
                                new udpSend(mJsonGetResponse.ipaddress());
                                udpSend.send(relsustvoicebytes);
                                udpSend.send(relsustopenbytes);
           					}
           					else {
           						msg.what=FLASE;
           						msg.obj=mJsonGetResponse.Message();
           					}
           				}
           				else {
           					msg.what=FLASE;
           				}
    	}
    	catch (Exception e) {
    		msg.what=FLASE;
    		 
    		}
    		// Sent whether or not an exception occurred, so the screen hears back after every
    		// attempt.
    		Handlopendoor.sendMessage(msg);                           	 
    }
	/**
	 * Uploads the preview image to Home/SaveImagefile under the server path from the last gate
	 * opening, reporting through HandleImage; unlike gateSetopen, it does not replace '+' before
	 * URL encoding.
	 */
	private void sendimage() {
		Message msg=Message.obtain();
		try {
			String content="path="+URLEncoder.encode(
					imagepathin, "UTF-8")+"&&image="+URLEncoder.encode(
            						Utils.Bitmap2StrByBase64(iamgesb), "utf-8");
			String resultData = HttpPostTools.getPostReslut("Home/SaveImagefile", content);
			if (resultData != "") {
				System.out.println(resultData);
				Gson gson = new Gson();
				result_model mJsonGetResponse = gson.fromJson(resultData,
						result_model.class);
				if (mJsonGetResponse.Sucess()) {
					msg.what=vehicleAdmission.SSUCCES;					
				}
				else {
					msg.what=FLASE;				
				}
			}
			else {
				msg.what=FLASE;				
			}
			}
			catch (Exception e) {
				msg.what=FLASE;				
			}
		HandleImage.sendMessage(msg);
	}
    /**
     * Shows the gate outcome; on success the number, both image paths and the preview are cleared
     * for the next vehicle.
     */
    Handler Handlopendoor=new Handler()
	 {
		 public void handleMessage(android.os.Message msg)
		 {
			 switch(msg.what)
			 {
			 case SSUCCES:
				 chepai_number.setText("");
				 imagepathin="";
				 imagepath="";
				 iamgesb.setBackgroundDrawable(null);
				 Toast.makeText(vehicleadmission.getContext(), "开闸成功!", Toast.LENGTH_LONG).show();
				 break; 
			 case FLASE:
				 // network failures arrive without a message text
				 Toast.makeText(vehicleadmission.getContext(),msg.obj != null ? msg.obj.toString() : "数据异常!", Toast.LENGTH_LONG).show();
				 break;
			 default:
				Toast.makeText(vehicleadmission.getContext(), "数据异常!", Toast.LENGTH_LONG).show();
				break;
			 }
		 }
	 };
    /**
     * Copies the lane names into an array for the dialog. Choosing one sends it to Handlerch,
     * which shows it in tv_inrk; the cancel button sends CANCEL, which changes nothing. Nothing
     * opens while HttpPostTools.InNameArray is null.
     */
    private void rkcdloadchose()
	 {
		if (HttpPostTools.InNameArray!=null)
		{
			final String[] items=new String[HttpPostTools.InNameArray.size()];
			 for (int i = 0; i <HttpPostTools.InNameArray.size();i++) {
					items[i]=HttpPostTools.InNameArray.get(i);
				}
			Dialog alertDialog =new AlertDialog.Builder(vehicleadmission.getContext())
			.setTitle("选择入口车道")
			.setItems(items, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Message msg = Message.obtain();
					msg.what = SSUCCES;
					msg.obj = items[which];
					Handlerch.sendMessage(msg);				 
				}
			}).setNegativeButton("取 消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();	
					Message msg = Message.obtain();
					msg.what = vehicleAdmission.CANCEL;					
					Handlerch.sendMessage(msg);
				}
			}).create();
			alertDialog.show();
			// Not cancelable, so neither the back key nor a touch outside can dismiss the dialog;
			// only a lane or the cancel button closes it.
			alertDialog.setCancelable(false);}
	}
		    /**
		     * Same flow as rkcdloadchose for card types, ending in Handlcardtype and tv_cardtype.
		     */
		    private void cardTypechose()
			 {
				if (HttpPostTools.CardTypeArray!=null)
				{
					final String[] items=new String[HttpPostTools.CardTypeArray.size()];
					 for (int i = 0; i <HttpPostTools.CardTypeArray.size();i++) {
							items[i]=HttpPostTools.CardTypeArray.get(i);
						}
					Dialog alertDialog =new AlertDialog.Builder(vehicleadmission.getContext())
					.setTitle("选择车辆卡类")
					.setItems(items, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Message msg = Message.obtain();
							msg.what = SSUCCES;
							msg.obj = items[which];
							Handlcardtype.sendMessage(msg);				 
						}
					}).setNegativeButton("取 消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();	
							Message msg = Message.obtain();
							msg.what = vehicleAdmission.CANCEL;					
							Handlcardtype.sendMessage(msg);
						}
					}).create();
					alertDialog.show();
					alertDialog.setCancelable(false);
				}
			 }    
		    /**
		     * The chosen item text arrives in msg.obj; CANCEL is accepted silently, so only
		     * unknown codes show the error toast.
		     */
		    Handler Handlcardtype=new Handler()
			 {
				 public void handleMessage(android.os.Message msg)
				 {
					 switch(msg.what)
					 {
					 case SSUCCES:
						 tv_cardtype.setText(msg.obj.toString());
						 break;
					 case CANCEL:
				
					 break;
					 default:
						Toast.makeText(vehicleadmission.getContext(), "数据异常!", Toast.LENGTH_LONG).show();
						break;
					 }
				 }
			 };
			 Handler Handlerch=new Handler()
			 {
				 public void handleMessage(android.os.Message msg)
				 {
					 switch(msg.what)
					 {
					 case SSUCCES:
						 tv_inrk.setText(msg.obj.toString());
						 break;
					 case CANCEL:
				
					 break;
					 default:
						Toast.makeText(vehicleadmission.getContext(), "数据异常!", Toast.LENGTH_LONG).show();
						break;
					 }
				 }
			 };
			 /**
			  * Handles the results of both child activities; a result without data changes
			  * nothing.
			  */
			 @Override
			 public void onActivityResult(int requestCode, int resultCode, Intent data)
			 {
				 if (data!=null) {
				 switch(requestCode)
				 {
				 case 0:
					  Bundle bundle0=data.getExtras();
					  String ShortName=bundle0.getString("short_name");
					  chepai_short.setText(ShortName);
					 break;
				 // The camera returns the plate under number and the image file under path, and
				 // the preview shows that file at once.
				 case 1:   
					           bundle0=data.getExtras();
                      String relustcp=(String) bundle0.getCharSequence("number");   
                      imagepath=(String) bundle0.getCharSequence("path");
			    	 iamgesb.setBackgroundDrawable(Drawable.createFromPath(imagepath));
		    		 // A plate of at least seven characters is split into the one-character prefix
		    		 // and the next six; for example, 'X123456' gives 'X' and '123456'. Setting
		    		 // the number triggers the lookup through the text watcher. Shorter results
		    		 // leave both fields as they were.
		    		 if (relustcp != null && relustcp.length() >= 7) {
		    		 chepai_short.setText(relustcp.substring(0, 1));
			    	 chepai_number.setText(relustcp.substring(1, 7));
		    		 }
					 break;					
					 default:
						 break;
				 }
				 
			 } 
			}
			                                            
}
