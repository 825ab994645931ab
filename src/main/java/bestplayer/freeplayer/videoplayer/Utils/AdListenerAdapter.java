package bestplayer.freeplayer.videoplayer.Utils;

import android.content.Context;

/**
 * Every callback does nothing, and the context is stored but not read.
 */
public class AdListenerAdapter extends com.google.android.gms.ads.AdListener {

  private Context context;

  public AdListenerAdapter(Context context)
  {
    this.context = context;
  }

  @Override
  public void onAdLoaded()
  {
  }

  @Override
  public void onAdFailedToLoad(int error)
  {
  }

  @Override
  public void onAdClosed()
  {
  }

  @Override
  public void onAdLeftApplication()
  {

  }

  @Override
  public void onAdOpened()
  {
  }
}
