package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for the scratch-card view, which no registry here serves. It shows its background
 * under a grey cover, uncovers the cover where the finger moves, and after each touch tells its
 * listener the uncovered share of the card, from 0 to 1. The share is counted from the touches,
 * not read back from pixels.
 */
public class ScratchCard extends View {

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    // The cover is a grid of CELLS x CELLS cells; a touch uncovers those within RADIUS cells.
    private static final int CELLS = 20;
    private static final float RADIUS = 2.5f;

    private final boolean[][] uncovered = new boolean[CELLS][CELLS];
    private int uncoveredCount;
    private final Paint cover = new Paint();
    private float lastX, lastY;
    private OnScratchListener listener;

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.LTGRAY);
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() * CELLS / getWidth();
        float y = event.getY() * CELLS / getHeight();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scratch(x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The whole stroke from the last point, in steps of half a cell.
            int steps = (int) Math.ceil(2 * Math.hypot(x - lastX, y - lastY));
            for (int i = 1; i <= steps; i++) {
                scratch(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
            }
        } else {
            return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        if (listener != null) {
            listener.onScratch(this, (float) uncoveredCount / (CELLS * CELLS));
        }
        return true;
    }

    private void scratch(float x, float y) {
        for (int row = 0; row < CELLS; row++) {
            for (int column = 0; column < CELLS; column++) {
                if (!uncovered[row][column] && Math.hypot(column + 0.5f - x, row + 0.5f - y) <= RADIUS) {
                    uncovered[row][column] = true;
                    uncoveredCount++;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) CELLS;
        float height = getHeight() / (float) CELLS;
        for (int row = 0; row < CELLS; row++) {
            for (int column = 0; column < CELLS; column++) {
                if (!uncovered[row][column]) {
                    canvas.drawRect(column * width, row * height, (column + 1) * width, (row + 1) * height, cover);
                }
            }
        }
    }
}
