/*
 * Holds the key strings for reading and writing the app's saved preferences, plus one mutable
 * static flag shared across the process.
 */
package bestplayer.freeplayer.videoplayer.Utils;

public class PreferenceKeys {

    public static String loginPreference = "login_preference";
    public static String sortingPreference = "shorting";
    public static String patternPassword = "patternpassword";
    public static String securityQuestion = "SecurityQuesttion";
    public static String securityAnswer = "Securityanswer";
    public static String isQuestionSet = "isquestionset";
    public static String lastPlayedVideo = "lastPlayVideo";
    public static String isScreenLockSet = "SetScreenLock";
    public static String isHiddenVideoLockSet = "SetHiddenVideoLock";
    /**
     * Not a key but shared state: being static, it starts false each time the class loads and
     * lasts only for the process.
     */
    public static boolean passwordVerified = false;
}
