/*
 * A cached singleton wraps the player_settings preference file. Each getter reads the file again,
 * and each setter saves with apply, which returns at once and writes in the background.
 */
package bestplayer.freeplayer.videoplayer.newplayer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved settings, kept in their own preference file: window brightness (0.0-1.0,
 * starts at 0.5), playback speed (starts at 1.0) and whether the controls are locked.
 */
public class PlayerSettings {

    private static PlayerSettings instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PlayerSettings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context.
     */
    public static PlayerSettings getInstance(Context context) {
        // Keeps the application context rather than the caller's activity, so the cached instance
        // does not hold a screen alive. The instance is rebuilt only when a different application
        // context is passed in.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new PlayerSettings(appContext);
        }
        return instance;
    }

    /**
     * 0.5 is returned until a brightness has been saved.
     */
    public float getBrightness() {
        return preferences.getFloat("brightness", 0.5f);
    }

    public void setBrightness(float brightness) {
        preferences.edit().putFloat("brightness", brightness).apply();
    }

    public float getSpeed() {
        return preferences.getFloat("speed", 1.0f);
    }

    public void setSpeed(float speed) {
        preferences.edit().putFloat("speed", speed).apply();
    }

    public boolean isLocked() {
        return preferences.getBoolean("locked", false);
    }

    public void setLocked(boolean locked) {
        preferences.edit().putBoolean("locked", locked).apply();
    }
}
