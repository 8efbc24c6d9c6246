package com.obnerix.dialog;

/**
 * One alert ad from the promotion settings, as AISAlertDialog2 shows it.
 */
public class Alert {

	private String alertGameName, alertGamePackageName, alertButtonColor, alertButtonTextColor,
			alertButtonText, alertHeaderColor, alertHeaderTextColor, alertBackgroundColor,
			alertMessage, alertStoreUrl;

	/**
	 * The background text colour is not kept: the dialog draws its message in a fixed colour.
	 */
	public Alert(String gameName, String packageName, String buttonColor, String buttonTextColor,
			String buttonText, String headerColor, String headerTextColor, String backgroundColor,
			String backgroundTextColor, String message, String storeUrl) {
		alertGameName = gameName;
		alertGamePackageName = packageName;
		alertButtonColor = buttonColor;
		alertButtonTextColor = buttonTextColor;
		alertButtonText = buttonText;
		alertHeaderColor = headerColor;
		alertHeaderTextColor = headerTextColor;
		alertBackgroundColor = backgroundColor;
		alertMessage = message;
		alertStoreUrl = storeUrl;
	}

	/**
	 * True when the alert has a title, a message, a store link and every colour the dialog sets.
	 * Button text may be missing: the dialog then shows Ok and Cancel.
	 */
	public boolean getStatus() {
		String[] shown = { alertGameName, alertMessage, alertStoreUrl, alertButtonColor,
				alertButtonTextColor, alertHeaderColor, alertHeaderTextColor, alertBackgroundColor };
		for (String value : shown) {
			if (value == null || value.isEmpty())
				return false;
		}
		return true;
	}

	public String getAlertGameName() {
		return alertGameName;
	}

	public String getAlertGamePackageName() {
		return alertGamePackageName;
	}

	public String getAlertButtonColor() {
		return alertButtonColor;
	}

	public String getAlertButtonTextColor() {
		return alertButtonTextColor;
	}

	public String getAlertButtonText() {
		return alertButtonText;
	}

	public String getAlertHeaderColor() {
		return alertHeaderColor;
	}

	public String getAlertHeaderTextColor() {
		return alertHeaderTextColor;
	}

	public String getAlertBackgroundColor() {
		return alertBackgroundColor;
	}

	public String getAlertMessage() {
		return alertMessage;
	}

	public String getAlertStoreUrl() {
		return alertStoreUrl;
	}
}
