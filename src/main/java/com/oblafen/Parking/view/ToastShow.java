/*
 * Shows custom toasts from a dedicated background thread that has its own Looper, so show can be
 * called from any thread. show posts the text to that thread's Handler. There, showToast reuses a
 * single Toast with an inflated layout, updating its text and suppressing quick repeats of the
 * same message. stop quits the thread's looper.
 */
package com.oblafen.Parking.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.MyApp;

public class ToastShow
{
	protected  Toast mToast = null;
	/**
	 * The singleton is created eagerly, so the toast thread starts when the class is initialised.
	 */
	private static volatile ToastShow instance = new ToastShow();
	private Handler mHandler;
	private TextView textView ; 
	private long oneTime=0;  
    private long twoTime=0;
    private String oldMsg;  

	private ToastShow()
	{
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				mHandler = new Handler(){  

                    @Override          
                    public void handleMessage(Message msg) {  
                        super.handleMessage(msg);               
                         
                        showToast((String) msg.obj);
                    }  

                }; 
			    Looper.loop();
			}
		}).start();

    }

    public void stop(){
	    mHandler.getLooper().quit();
    }

	public static ToastShow getInstance() {
        return instance;
    }

	public void show(String text){
        // mHandler is assigned on the toast thread after that thread starts, so text sent before
        // then is dropped.
        if(mHandler!=null){
            Message message = mHandler.obtainMessage();
            message.obj = text;
            mHandler.sendMessage(message);
        }        
    }
 
	private void showToast(String text ) {      
		
		// The first call builds the Toast and its view; later calls reuse them and change the text
		// only when it differs from the last message.
		if(mToast == null){
			mToast = Toast.makeText(MyApp.getInstance(), "", Toast.LENGTH_SHORT);
			
	        mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);  
	        
	        View view = LayoutInflater.from(MyApp.getInstance()).inflate(R.layout.toast, null);
	        textView = (TextView) view.findViewById(R.id.message);  

	        textView.setTextSize(18);
	        textView.setText(text); 
	        mToast.setView(view); 
	        mToast.show();
	        twoTime = SystemClock.elapsedRealtime();
	        oldMsg = text;
		}else{
		    twoTime = SystemClock.elapsedRealtime();
		    if(text.equals(oldMsg)){
		    	// oneTime holds the time of the previous call, whether or not it showed anything,
		    	// so identical text reappears only after a gap of more than 3000 ms. Calls at 0,
		    	// 2000 and 4000 ms show it once, and a further call at 7500 ms shows it again.
		    	if(Math.abs((twoTime-oneTime)) > 3000){
		    		mToast.show();
		    	}  		    	
		    }else{ 
		        oldMsg = text; 
		        textView.setText(text);  
		        mToast.show();
		    } 
		}
		
		oneTime = twoTime;
    }  
	
          
}
