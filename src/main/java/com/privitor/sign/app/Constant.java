package com.privitor.sign.app;

/**
 * App-wide settings and the little shared state the screens pass around.
 */
public class Constant {
    /**
     * Turns the request and cipher logs on.
     */
    public static boolean DEBUGABLE = false;

    /**
     * The review account that logs in without the SMS check; an empty value turns it off.
     */
    public static String TEST_ACCOUNT = "13800000000";

    /**
     * Key and IV of the request cipher (16 ASCII characters each); the server holds the same pair.
     */
    public static final String AES_KEY = "PrivitorSign2024";
    public static final String AES_IV = "SignAesIv0123456";

    /**
     * Device id handed to the advert library's splash screen.
     */
    public static String DEVICE_ID = "privitor_sign";

    /**
     * Which list the sign-type page opens on: 0 signs, 1 goods (set before posting message 6 / 7).
     */
    public static int SIGN_TYPE = 0;
}
