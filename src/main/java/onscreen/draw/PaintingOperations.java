/*
 * Queue-based flood fill over a copy of a bitmap's pixels. It finds the connected area of the
 * colour under a seed point and does not change the bitmap. Instead it returns a Path made of
 * horizontal segments, one for each run filled on a row. Two boolean grids work together: one
 * records pixels already filled, the other records pixels already queued, so no pixel is enqueued
 * twice.
 */
package onscreen.draw;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.LinkedList;
import java.util.Queue;

import onscreen.draw.Draw.View.Shapes.JSONPaint;

public class PaintingOperations {

    /**
     * The point must lie inside the bitmap, because getPixel throws for coordinates outside it.
     */
    public Path FloodFill(Bitmap prevBit, Point pt, int replacementColor){
        Paint fillPaint = new Paint();
        Path returnPath = new Path();
        JSONPaint.setPaint(fillPaint, replacementColor, 1);

        int width = prevBit.getWidth();
        // Pixels are stored row by row, so the pixel at (x, y) sits at index x + y * width; with
        // width 100, the pixel (3, 2) is at 203.
        int[] pixels = new int[prevBit.getWidth() * prevBit.getHeight()];

        prevBit.getPixels(pixels, 0, prevBit.getWidth(), 0, 0, prevBit.getWidth(), prevBit.getHeight());

        Queue<Point> q = new LinkedList<Point>();
        q.add(pt);

        int targetColor = prevBit.getPixel(pt.x, pt.y);

        // Returns null when the seed already has the replacement colour, so callers must handle a
        // null path.
        if (targetColor == replacementColor) {
            returnPath = null;
        }
        else {
            //////////////////START FLOOD FILL////////////////////
            boolean[][] isAdded = new boolean[prevBit.getWidth()][prevBit.getHeight()];
            // Marks pixels covered by a run; isAdded marks pixels queued or covered.
            boolean[][] cBitmap = new boolean[prevBit.getWidth()][prevBit.getHeight()];

            for (int i = 0; i < prevBit.getWidth(); i++) {
                for (int j = 0; j < prevBit.getHeight(); j++) {
                    cBitmap[i][j] = false;
                    isAdded[i][j] = false;
                }
            }

            while (q.size() > 0) {
                Point n = q.poll();
                // w refers to the same Point as n, so moving w west also changes n.x; n.y stays
                // the seed row. e starts one pixel east of the seed.
                Point w = n;
                Point e = new Point(n.x + 1, n.y);
                boolean isChange = false;

                //////////// GO WEST /////////////
                while (w.x > 0 && w.x < prevBit.getWidth() && !cBitmap[w.x][w.y] && pixels[w.x + (w.y * width)] == targetColor) {
                    // The west scan includes the seed and moves left while pixels match and are
                    // not yet filled; the loop condition stops it at column 1.
                    isChange = true;
                    cBitmap[w.x][w.y] = true;
                    isAdded[w.x][w.y] = true;

                    //////////// GO NORTH /////////////
                    if (w.y > 0) {
                        if (!isAdded[w.x][w.y - 1] && pixels[w.x + ((w.y - 1) * width)] == targetColor) {
                            // If the pixel to the left and the one above it both match, queuing is
                            // left to the next west step, so each matching stretch above is queued
                            // only at its westmost reached pixel. At column 1 the scan ends, so
                            // that pixel is always queued.
                            if (w.x != 1 && pixels[w.x + (w.y * width) - 1] == targetColor && pixels[w.x + ((w.y - 1) * width) - 1] == targetColor) {
                                //don't put in
                            } else {
                                q.add(new Point(w.x, w.y - 1));
                                isAdded[w.x][w.y - 1] = true;
                            }
                        }
                    }

                    //////////// GO SOUTH /////////////
                    if (w.y < prevBit.getHeight() - 1) {
                        if (!isAdded[w.x][w.y + 1] && pixels[w.x + ((w.y + 1) * width)] == targetColor) {
                            // Mirrors the north check for the row below.
                            if (w.x != 1 && pixels[w.x + (w.y * width) - 1] == targetColor && pixels[w.x + ((w.y + 1) * width) - 1] == targetColor) {
                                //don't put in
                            } else {
                                q.add(new Point(w.x, w.y + 1));
                                isAdded[w.x][w.y + 1] = true;
                            }
                        }
                    }
                    //////////Finished North and South///////////////

                    w.x--;
                }

                // startX is one column west of the last filled pixel; startY is the seed row.
                int startX = w.x;
                int startY = e.y;

                ///////////// GO EAST ////////////////////
                while (e.x < prevBit.getWidth() - 1 && !cBitmap[e.x][e.y] && pixels[e.x + (e.y * width)] == targetColor) {
                    // The east scan stops at column width - 2.
                    isChange = true;
                    cBitmap[e.x][e.y] = true;

                    //////////// GO NORTH /////////////
                    if (e.y > 0) {
                        if (!isAdded[e.x][e.y - 1] && pixels[e.x + ((e.y - 1) * width)] == targetColor) {
                            // Mirrors the west rule, so stretches above are queued at their
                            // eastmost reached pixel, and always at column width - 2, where the
                            // east scan ends.
                            if (e.x != prevBit.getWidth() - 2 && pixels[e.x + (e.y * width) + 1] == targetColor && pixels[e.x + ((e.y - 1) * width) + 1] == targetColor) {
                                //don't put in
                            } else {
                                isAdded[e.x][e.y - 1] = true;
                                q.add(new Point(e.x, e.y - 1));
                            }
                        }
                    }

                    //////////// GO SOUTH /////////////
                    if (e.y < prevBit.getHeight() - 1) {
                        if (!isAdded[e.x][e.y + 1] && pixels[e.x + ((e.y + 1) * width)] == targetColor) {
                            if (e.x != prevBit.getWidth() - 2 && pixels[e.x + (e.y * width) + 1] == targetColor && pixels[e.x + ((e.y + 1) * width) + 1] == targetColor) {
                                //don't put in
                            } else {
                                q.add(new Point(e.x, e.y + 1));
                                isAdded[e.x][e.y + 1] = true;
                            }
                        }
                    }
                    //////////Finished North and South///////////////

                    e.x++;
                }

                // isChange stays false when another run already filled the seed after it was
                // queued, so no segment is added.
                if(isChange) {
                    returnPath.moveTo(startX, startY);
                    // Both ends lie just outside the run: if the run covers x = 3 to 7, the line
                    // goes from 2 to 8.
                    returnPath.lineTo(e.x, n.y);
                }
            }
            /////////////////////////////FINISH FLOOD FILL/////////////////////
        }
        return returnPath;
    }
}
