/*
 * Sends one finger stroke through the given cells: a down on the first, a move on each later cell
 * and an up on the last, all with one down time so the view reads one gesture; an empty cell list
 * throws on the final up.
 */
package bestplayer.freeplayer.videoplayer.testsupport;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Draws a pattern on a laid-out 3x3 lock view with a finger's touch events; cells are numbered 1-9. */
public final class PatternInput {
  private PatternInput() {}

  public static void draw(View lockView, int... cells) {
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < cells.length; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
      send(lockView, t, action, cells[i]);
    }
    send(lockView, t, MotionEvent.ACTION_UP, cells[cells.length - 1]);
  }

  private static void send(View v, long t, int action, int cell) {
    // Each cell maps to the centre of its third of the view: cell 5 is column 1, row 1, so x =
    // width*3/6; cell 9 gives width*5/6.
    float x = v.getWidth() * (((cell - 1) % 3) * 2 + 1) / 6f;
    float y = v.getHeight() * (((cell - 1) / 3) * 2 + 1) / 6f;
    MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
  }
}
