/*
 * Base class for Java objects paired with a native object. A subclass implements
 * onCreateCxxObject, and calling onWeakCxxRef stores the returned address in mCxxObject. Code on
 * any thread can post through postMainThread, and onDispatchMessage then handles the message on
 * the main thread; the default handler returns false (not handled).
 */
package com.brivatia.sunlogin.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Java对象与C++对象的对应管理：子类创建自己的C++对象并保存其地址；C++层回调时经
 * {@link #postMainThread} 转到主线程，由 {@link #onDispatchMessage} 处理。
 */
public abstract class JavaCxxManager {

	/** 对应的C++对象地址，0 表示还没有创建 */
	protected long mCxxObject;

	/**
	 * Bound to the main looper, so onDispatchMessage runs on the main thread whichever thread
	 * posted.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onDispatchMessage(msg);
		}
	};

	public JavaCxxManager() {
	}

	/**
	 * 创建对应的C++对象（它只弱引用这个Java对象）并记下地址
	 */
	protected void onWeakCxxRef() {
		mCxxObject = onCreateCxxObject();
	}

	/**
	 * @return 新建的C++对象地址
	 */
	protected abstract long onCreateCxxObject();

	/**
	 * 处理 postMainThread 投递的消息，返回是否已处理
	 */
	protected boolean onDispatchMessage(Message msg) {
		return false;
	}

	/**
	 * 把消息投递到主线程
	 */
	protected void postMainThread(int what, int arg1, int arg2, Object obj) {
		// obtainMessage takes a pooled Message that carries the four arguments unchanged to
		// handleMessage.
		mMainHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
	}

	@Override
	protected void finalize() {
		// Resetting to 0 marks the native object as no longer created.
		mCxxObject = 0;
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
