package ais.constants;

public class Constants {

    /**
     * The store id handed to AisPromotion: "1" is Google Play. The code checks "3" for Amazon and
     * "7" for a build without promotion.
     */
    public static final String STORE = "1";
}
