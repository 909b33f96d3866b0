/*
 * Line segment between two mutable points, with slope-intercept helpers that find where a
 * horizontal or vertical line crosses it.
 */
package tomography;

import java.awt.Point;

public class Segment {
    public Point p1;
    public Point p2;

    public double yintercept() {
        return p1.y - slope() * p1.x;
    }

    /**
     * Moves both endpoints in place, so any other holder of these Point objects sees the move.
     */
    public void shift(int x, int y) {
        p1.x += x;
        p2.x += x;
        p1.y += y;
        p2.y += y;
    }

    /**
     * An exact endpoint match returns that endpoint's x directly; otherwise x is solved from y =
     * slope * x + intercept and truncated toward zero.
     */
    public int yintersection(int yValue) {
        // fix up - should return a boolean.  Check for
        //includes flag.
        if (yValue == p1.y) {
            return p1.x;
        } else if (yValue == p2.y) {
            return p2.x;
        }
        double result = (yValue - yintercept()) / slope();
        return (int) result;
    }

    /**
     * The comparisons are strict, so a y equal to either endpoint does not count.
     */
    public boolean brackets(int yVal) {
        return (yVal < p1.y && yVal > p2.y || yVal < p2.y && yVal > p1.y);
    }

    public double slope() {
        double xdiff = p1.x - p2.x;
        if (xdiff == 0) {
            // really should be infinity, but let's keep it at this for
            //now.
            return 10000;
        }
        return (p1.y - p2.y) / xdiff;
    }

    public int xintersection(int xValue) {
        if (xValue == p1.x) {
            return p1.y;
        } else if (xValue == p2.x) {
            return p2.y;
        }
        // Example: from (0,0) to (10,20) the slope is 2 and the intercept 0, so x 3 gives 6.
        double result = xValue * slope() + yintercept();
        return (int) result;
    }

    public Segment(Point p1, Point p2) {
        this.p1 = p1;
        this.p2 = p2;
    }
}
