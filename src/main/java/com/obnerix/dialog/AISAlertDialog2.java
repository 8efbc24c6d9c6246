/*
 * Shows a promotional alert picked at random from a list of Alert entries, styled from that
 * entry's colours and texts. showDialog builds a fresh dialog, stores a random index in its pos
 * and shows it; onCreate then finds the views and calls setupDialog(pos) to fill them. The confirm
 * button dismisses the dialog and, 600 ms later, opens the entry's store URL; cancel and back only
 * dismiss. Every dismissal first notifies the single static listener, passing true only for the
 * back key.
 */
package com.obnerix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevia.aispromotion.R;

import java.util.ArrayList;
import java.util.Random;

public class AISAlertDialog2 extends Dialog {
	public Context context;
	ArrayList<Alert> alertList;
	LinearLayout alertLayout;
	TextView alertTitle, alertDesc, alertOk, alertCancel;
	String storeUrl;
	/**
	 * The last dialog this instance opened; another is opened only while this one is not showing.
	 */
	AISAlertDialog2 shown;
	int pos;

	public AISAlertDialog2(Context context, ArrayList<Alert> alertList) {
		super(context, R.style.dialog_theme);
		this.context = context;
		this.alertList = alertList;
		for (Alert al : alertList) {
			Log.e("alert", "Alert:" + al.getAlertGamePackageName());
		}
	}

	/**
	 * Static, so one listener serves every alert dialog, and registering a new one replaces the
	 * old.
	 */
	private static OnAlertBackPressedListener onBackPressedListener = null;

	// Below method will register listener event on back pressed button
	public static void setOnAlertBackPressedListener(OnAlertBackPressedListener listener) {
		onBackPressedListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getAttributes().windowAnimations = R.style.AlertAnimation;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.ais_dialog_alert);
		setCancelable(false);
		alertLayout = (LinearLayout) findViewById(R.id.alertLayout);
		alertTitle = (TextView) findViewById(R.id.alertTitle);
		alertDesc = (TextView) findViewById(R.id.alertDesc);
		alertOk = (TextView) findViewById(R.id.alertOk);
		alertCancel = (TextView) findViewById(R.id.alertCancel);
		alertOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(false);
				Handler handler = new Handler();
				// The store link opens 600 ms after dismissal, using the storeUrl that setupDialog
				// set for this dialog's entry.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
					}
				}, 600);
			}
		});
		alertCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(false);
			}
		});
		setupDialog(pos);
	}

	boolean showDialog(Context context) {
		if (shown != null && shown.isShowing()) {
			return false;
		}
		// The new dialog shares the same list, so entries and their order are common to both.
		shown = new AISAlertDialog2(context, alertList);
		Random random = new Random();
		// the new dialog reads its own pos in onCreate
		pos = shown.pos = random.nextInt(alertList.size());
		// This call runs before the new dialog's onCreate has found its views; any exception is
		// swallowed, and onCreate calls setupDialog again with the same pos.
		try {
			shown.setupDialog(pos);
		} catch (Exception e) {

		}
		shown.show();
		return true;
	}

	/**
	 * Does nothing when the entry is null or its status is false, leaving the layout's own texts
	 * and storeUrl unchanged.
	 */
	void setupDialog(int pos) {
		Alert alert = alertList.get(pos);
		if (alert != null && alert.getStatus()) {
			storeUrl = alert.getAlertStoreUrl();
			alertLayout.setBackgroundColor(Color.parseColor(alert.getAlertBackgroundColor()));
			alertTitle.setBackgroundColor(Color.parseColor(alert.getAlertHeaderColor()));
			alertTitle.setTextColor(Color.parseColor(alert.getAlertHeaderTextColor()));
			alertTitle.setText(alert.getAlertGameName());
			alertDesc.setTextColor(Color.parseColor("#123456"));
			alertDesc.setText(alert.getAlertMessage());
			alertOk.setTextColor(Color.parseColor(alert.getAlertButtonTextColor()));
			alertOk.setBackgroundColor(Color.parseColor(alert.getAlertButtonColor()));
			// The button text holds two comma-separated items; the one containing a '0' becomes
			// the cancel label and the other the OK label, each cut at its first underscore. For
			// "Install_1,Later_0", cancel is "Later" and ok is "Install". If both items contain
			// '0', the second check wins; if neither does, both labels stay null.
			String[] alertBtnText = alert.getAlertButtonText().split(",");
			String ok = null, cancel = null;
			try {
				if (alertBtnText[0].contains("0")) {
					cancel = alertBtnText[0].split("_")[0];
					ok = alertBtnText[1].split("_")[0];
				}
				if (alertBtnText[1].contains("0")) {
					cancel = alertBtnText[1].split("_")[0];
					ok = alertBtnText[0].split("_")[0];
				}
			} catch (Exception e) {
				ok = "Ok";
				cancel = "Cancel";
			}
			alertOk.setText(ok);
			alertCancel.setTextColor(Color.parseColor(alert.getAlertButtonTextColor()));
			alertCancel.setBackgroundColor(Color.parseColor(alert.getAlertButtonColor()));
			alertCancel.setText(cancel);
		}
	}

	@Override
	public void onBackPressed() {
		dismissDialog(true);
	}

	/**
	 * The listener is told before dismiss runs.
	 */
	void dismissDialog(boolean isbackPressed) {
		if (onBackPressedListener != null) {
			onBackPressedListener.onAlertBackPressed(isbackPressed);
		}
		dismiss();
	}

	/**
	 * Below interface is used for alert back pressed
	 */
	public interface OnAlertBackPressedListener {
		public void onAlertBackPressed(boolean isbackPressed);
	}

}
