/*
 * Wraps AsyncTask so that the three subclass hooks run inside try/catch, and any exception is
 * printed instead of escaping. Only IDoInBackground must be implemented.
 */
package com.oblafen.wificamera.base;

import android.os.AsyncTask;

public abstract class CatchAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			IOnPreExecute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		try {
			return IDoInBackground(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the background hook throws, so IOnPostExecute then receives null and
		// subclasses must treat null as failure.
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		try {
			IOnPostExecute(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void IOnPreExecute() {
	}

	protected abstract Result IDoInBackground(Params... params) throws Exception;

	protected void IOnPostExecute(Result result) {
	}
}
