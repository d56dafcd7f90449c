/*
 * Paints an opaque grey bitmap over the view's whole area and erases it along each finger stroke
 * with a clearing paint. While it erases, each stroke segment is also tested against a 20 by 20
 * grid, and on finger lift the listener gets the share of grid cells touched so far. The cover
 * bitmap and its canvas exist only after onSizeChanged has run, so erasing needs a laid-out view.
 */
package daily.watchvideoapp.Class;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 * Scratch card cover, laid over what it hides. A finger stroke erases the cover along its path; after
 * each stroke the listener gets the erased share (0..1) counted on a grid of cells the strokes touched.
 */
public class ScratchCard extends View {

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    /**
     * Fully opaque, so nothing beneath the view shows until pixels are cleared.
     */
    private static final int COVER_COLOR = 0xFF9E9E9E;
    /**
     * 20 by 20 gives 400 cells, so each marked cell adds 1/400 = 0.0025 to the reported share.
     */
    private static final int GRID = 20;

    /**
     * Row-major: the cell in row r and column c sits at index r * GRID + c.
     */
    private final boolean[] scratchedCells = new boolean[GRID * GRID];
    /**
     * 20 dp in pixels; at density 2 this is 40 px, giving an 80 px wide stroke.
     */
    private final float strokeRadius;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap coverBitmap;
    private Canvas coverCanvas;
    private float lastX, lastY;
    private OnScratchListener onScratchListener;

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokeRadius = 20 * density;
        // CLEAR makes the touched pixels of the cover bitmap fully transparent, which lets the
        // content behind the view show through.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeWidth(strokeRadius * 2);
        // Round caps turn a zero-length stroke into a disc of radius strokeRadius, which matches
        // the circular distance test in markSegment.
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnScratchListener(OnScratchListener listener) {
        onScratchListener = listener;
    }

    /**
     * Restores the full cover and forgets every scratched cell.
     */
    public void clearCanvas() {
        // Before the first layout the bitmap is null, so only the cell marks are reset here.
        Arrays.fill(scratchedCells, false);
        if (coverBitmap != null) {
            drawCover();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap replaces the old one on every size change, so earlier erasing disappears
        // and the full cover is shown again; scratchedCells is not reset here.
        coverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(coverBitmap);
        drawCover();
    }

    private void drawCover() {
        coverBitmap.eraseColor(COVER_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coverBitmap != null) {
            // Cleared pixels are transparent, so the parts already erased show what lies behind
            // this view.
            canvas.drawBitmap(coverBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The unmasked action is compared, so secondary-pointer and cancel events reach the
        // default branch and return false without drawing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tap with no movement still erases one round dot and marks the cells around it.
                coverCanvas.drawPoint(x, y, erasePaint);
                markSegment(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            // Lift also draws the last segment, so the final finger position is erased and marked
            // before the share is reported.
            case MotionEvent.ACTION_UP:
                coverCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                markSegment(lastX, lastY, x, y);
                // The share is reported once per stroke, at finger lift, not on each move.
                if (event.getAction() == MotionEvent.ACTION_UP && onScratchListener != null) {
                    onScratchListener.onScratch(this, scratchedShare());
                }
                break;
            default:
                return false;
        }
        // Saved as the start of the next segment; the default branch returns before this, so
        // ignored events do not move it.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    // Marks every cell whose centre lies within the stroke radius of the segment, sampled every half radius.
    private void markSegment(float x0, float y0, float x1, float y1) {
        // Example: a 100 px move with a 40 px radius gives a step of 20 px, so ceil(5) = 5 steps
        // and 6 samples.
        float length = (float) Math.hypot(x1 - x0, y1 - y0);
        // At least one step, so a zero-length segment still tests its point, twice.
        int steps = Math.max(1, (int) Math.ceil(length / (strokeRadius / 2)));
        // Cells follow the current view size; a 400 by 200 px view gives cells 20 by 10 px.
        float cellW = getWidth() / (float) GRID;
        float cellH = getHeight() / (float) GRID;
        // The bound is inclusive, so both ends of the segment are sampled; each sample tests all
        // 400 cell centres.
        for (int s = 0; s <= steps; s++) {
            float px = x0 + (x1 - x0) * s / steps;
            float py = y0 + (y1 - y0) * s / steps;
            for (int row = 0; row < GRID; row++) {
                for (int col = 0; col < GRID; col++) {
                    float dx = (col + 0.5f) * cellW - px;
                    float dy = (row + 0.5f) * cellH - py;
                    if (dx * dx + dy * dy <= strokeRadius * strokeRadius) {
                        scratchedCells[row * GRID + col] = true;
                    }
                }
            }
        }
    }

    private float scratchedShare() {
        int marked = 0;
        for (boolean cell : scratchedCells) {
            if (cell) {
                marked++;
            }
        }
        // Example: 100 marked cells out of 400 gives 0.25.
        return marked / (float) scratchedCells.length;
    }
}
