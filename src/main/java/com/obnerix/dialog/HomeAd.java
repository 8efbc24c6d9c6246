package com.obnerix.dialog;

/**
 * One entry of the home ad list that AISHomeDialog shows.
 */
public class HomeAd {

	public String homeGamesName, homeGamesLogoUrl, homeGameStoreLink, headerColor, downloadText,
			packageName;

	/**
	 * The text colour from the settings is not used: the list draws its link text in blue.
	 */
	public HomeAd(String gameName, String logoUrl, String storeLink, String headerColor,
			String textColor, String downloadText, String packageName) {
		homeGamesName = gameName;
		homeGamesLogoUrl = logoUrl;
		homeGameStoreLink = storeLink;
		this.headerColor = headerColor;
		this.downloadText = downloadText;
		this.packageName = packageName;
	}
}
