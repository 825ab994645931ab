/*
 * Keeps the drawn cells both as an ordered list and as a 3x3 grid of flags. The grid stops a cell
 * from being added twice; the list keeps the order. Touch events update both. onDraw paints lines
 * between consecutive cells, a line from the last cell to the finger while drawing, and then the
 * dots. The display mode picks the colours.
 */
package bestplayer.freeplayer.videoplayer.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import bestplayer.freeplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern view. The finger draws a path through the dots; lifting it reports the cells and
 * their text form (each cell's number 1-9, row by row, in the order drawn).
 */
public class MaterialLockView extends View {

    public enum PatternStatus {
        Correct, Wrong
    }

    public static class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public static abstract class PatternListener {
        public void onPatternStart() {
        }

        public void onPatternDetected(List<Cell> pattern, String simplePattern) {
        }
    }

    private final ArrayList<Cell> pattern = new ArrayList<>();
    private final boolean[][] drawn = new boolean[3][3];
    private PatternStatus displayMode = PatternStatus.Correct;
    private PatternListener listener;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The last finger position. It is used only for the trailing line while inProgress.
     */
    private float fingerX, fingerY;
    private boolean inProgress;

    public MaterialLockView(Context context) {
        this(context, null);
    }

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(PatternStatus mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                drawn[i][j] = false;
            }
        }
        inProgress = false;
        invalidate();
    }

    /**
     * Splits the padded width into three equal columns and takes the middle of each. With 300 px
     * of content, column 0 is at 50, column 1 at 150 and column 2 at 250, each plus the left
     * padding.
     */
    private float centerX(int column) {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (column * 2 + 1) / 6f;
    }

    private float centerY(int row) {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) * (row * 2 + 1) / 6f;
    }

    /**
     * One third of the shorter padded side. On a view that is not square, dot sizes and hit areas
     * follow this square measure while the centers spread over the full width and height.
     */
    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private void addCellAt(float x, float y) {
        // A point hits a cell when it lies within a third of the cell size of the cell's center on
        // both axes. With a size of 90, that is a 60-wide square around each dot. Cells already
        // drawn are skipped, so crossing a dot again adds nothing.
        float hit = cellSize() / 3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (!drawn[row][column] && Math.abs(x - centerX(column)) < hit && Math.abs(y - centerY(row)) < hit) {
                    drawn[row][column] = true;
                    pattern.add(new Cell(row, column));
                    // Fires once per stroke, when the first cell is reached.
                    if (pattern.size() == 1 && listener != null) {
                        listener.onPatternStart();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always discards the previous pattern and resets the colour to
                // Correct, so a Wrong display lasts only until the next stroke begins.
                clearPattern();
                displayMode = PatternStatus.Correct;
                inProgress = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Samples batched into this move event are tested first, so a fast swipe does not
                // skip dots between frames. The current point is added after the switch.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                break;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                inProgress = false;
                // Each cell becomes row*3+column+1; for example, top-left, then center, then
                // bottom-right gives "159". A stroke that touched no cell reports nothing. The
                // listener gets a copy of the list, so a later clear does not change what it
                // received.
                if (!pattern.isEmpty() && listener != null) {
                    StringBuilder simplePattern = new StringBuilder();
                    for (Cell cell : pattern) {
                        simplePattern.append(cell.row * 3 + cell.column + 1);
                    }
                    listener.onPatternDetected(new ArrayList<>(pattern), simplePattern.toString());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return false;
        }
        addCellAt(event.getX(), event.getY());
        fingerX = event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        // Path and touched dots share one colour chosen by the display mode. In Wrong mode even
        // the untouched dots take it.
        int pathColor = getResources().getColor(displayMode == PatternStatus.Wrong ? R.color.lock_wrong : R.color.lock_correct);
        pathPaint.setColor(pathColor);
        pathPaint.setStrokeWidth(size / 12f);
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), pathPaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, pathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                dotPaint.setColor(drawn[row][column] || displayMode == PatternStatus.Wrong ? pathColor : getResources().getColor(R.color.lock_dot));
                // Touched dots are drawn at an eighth of the cell size. The others are drawn at a
                // twelfth, the same as the line width.
                canvas.drawCircle(centerX(column), centerY(row), drawn[row][column] ? size / 8f : size / 12f, dotPaint);
            }
        }
    }
}
