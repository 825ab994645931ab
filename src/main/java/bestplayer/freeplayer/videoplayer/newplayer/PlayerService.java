/*
 * Holds no state of its own. Binding always returns the same LocalBinder, and getService is
 * package-private, so only classes in this package can get the service object.
 */
package bestplayer.freeplayer.videoplayer.newplayer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service of the player. The player screen keeps a ServiceConnection for it; binding hands
 * out a LocalBinder that gives the service itself.
 */
public class PlayerService extends Service {

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {

        PlayerService getService() {
            return PlayerService.this;
        }
    }
}
