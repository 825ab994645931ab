package bestplayer.freeplayer.videoplayer.Utils;

import android.content.Context;

/**
 * Every callback does nothing; a(int) returns for any error value, and the context is stored but
 * not read.
 */
public class AdListenerAdapter extends com.google.android.gms.ads.a_2 {

  private Context context;

  public AdListenerAdapter(Context context)
  {
    this.context = context;
  }

  @Override
  public void a()
  {
  }

  @Override
  public void a(int error)
  {
    switch (error) {
      default:
        return;
    }
  }

  @Override
  public void b()
  {
  }

  @Override
  public void c()
  {

  }

  @Override
  public void d()
  {
  }
}
