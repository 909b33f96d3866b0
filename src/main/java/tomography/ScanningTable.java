/*
 * Canvas that shows a figure, lets the user spin it by dragging around the center, and scans it
 * line by line into a density vector. Dragging draws the figure outline in XOR mode, so drawing it
 * a second time erases it. mouseDown draws the outline; each mouseDrag erases it, rotates the
 * figure and redraws it; mouseUp erases it, repaints normally and passes the final angle to the
 * projection screen. In mystery mode a question-mark figure is displayed and rotated alongside the
 * real one, while scans still measure the real figure.
 */
package tomography;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ScanningTable extends Canvas {
    Figure figure;
    Figure qMark;
    /**
     * When true, getDisplayFigure returns qMark instead of figure, and rotation calls turn both so
     * they stay in step.
     */
    boolean mysteryP;
    /**
     * Makes getProjection use ShadowDensityVector, which draws every covered line in one dark
     * shade.
     */
    boolean shadowP;

    ScanControls controls;

    /**
     * True from a mouseDown on a displayed figure until the following mouseUp; drag and release
     * events are ignored at other times.
     */
    boolean spinning;
    /**
     * Figure rotation minus the pointer angle at mouseDown, so a drag turns the figure by exactly
     * the angle the pointer sweeps.
     */
    int startAngle;
    static final int BORDER = 4;
    int extent;
    ProjectionScreen screen;

    public static int VERTICAL = 1;
    public static int HORIZONTAL = 2;
    /**
     * Nothing shown here changes this value, so scans run along rows, one per pixel of height.
     */
    private int orientation = VERTICAL;

    public void rotate(int angle) {
        figure.rotate(angle);
        if (mysteryP) {
            qMark.rotate(angle);
        }
        repaint();
    }

    /**
     * Draws the sweep line at index and at index - 1 in XOR mode. The previous call already drew
     * row index - 1, so this second XOR erases it and only row index stays lit: after the calls
     * for 4 and 5, row 4 has been drawn twice and row 5 once.
     */
    public void handleLineScan(int index, DensityVector dv) {
        Dimension d = size();
        Graphics g = getGraphics();
        g.setColor(Color.red);
        g.setXORMode(Color.white);
        if (orientation == HORIZONTAL) {
            g.drawLine(index, 0, index, d.height);
            g.drawLine(index - 1, 0, index - 1, d.height);
        } else {
            g.drawLine(0, index, d.width, index);
            g.drawLine(0, index - 1, d.width, index - 1);
        }
    }

    public ScanningTable(int extentConstant) {
        figure = null;
        spinning = false;
        extent = extentConstant;
        setBackground(Color.white);
    }

    /**
     * Changes the rotation without repainting, because mouseDrag does its own XOR redraw.
     */
    public void spinFigureTo(int degrees) {
        figure.setRotation(degrees);
        if (mysteryP) {
            qMark.setRotation(degrees);
        }
    }

    public void setFigure(Figure f) {
        figure = f;
    }

    public boolean mouseDown(Event evt, int x, int y) {
        Figure f = getDisplayFigure();
        if (f != null) {
            spinning = true;
            Graphics g = getGraphics();
            Dimension d = size();
            int shiftx = d.width / 2;
            int shifty = d.height / 2;
            int theX = x - shiftx;
            int theY = y - shifty;
            // The pointer angle is asin of the horizontal offset over the distance, measured from
            // straight below the center: a click 10 pixels below gives 0, and one 10 pixels to the
            // right gives 90 degrees.
            double hyp = Math.sqrt(theX * theX + theY * theY);
            // How to deal with theX==0?  I guess the default (asin(0) ==
            // 0)
            // makes that work.
            double angle = Math.asin(theX / hyp);
            // asin only covers -90 to 90, so points above the center are reflected: straight above
            // gives 180.
            if (theY < 0) {
                angle = Math.PI - angle;
            }
            // Example: a figure at 30 degrees and a click to the right (90) give startAngle -60.
            startAngle = f.getRotation()
                         - (int) (angle * 180 / Math.PI);
            g.setColor(Color.black);
            g.setXORMode(Color.white);
            // First XOR draw of the outline, which mouseDrag erases before drawing the rotated
            // one.
            f.draw(g, shiftx, shifty);
            return true;
        } else {
            return false;
        }
    }

    public void drawBackground(Graphics g) {
        Dimension d = size();
        g.clearRect(0, 0, d.width, d.height);
        g.setColor(Color.gray);
        g.drawRect(0, 0, d.width - 1, d.height - 1);
    }

    public boolean mouseDrag(Event evt, int x, int y) {
        Figure f = getDisplayFigure();
        if (spinning) {
            // erase the old figure
            Dimension d = size();
            int shiftx = d.width / 2;
            int shifty = d.height / 2;
            int theX = x - shiftx;
            int theY = y - shifty;
            double hyp = Math.sqrt(theX * theX + theY * theY);
            double newAngle = Math.asin(theX / hyp);
            if (theY < 0) {
                newAngle = Math.PI - newAngle;
            }
            Graphics g = getGraphics();
            g.setColor(Color.black);
            g.setXORMode(Color.white);
            f.draw(g, shiftx, shifty);
            // Continuing the example, dragging to straight above (180) gives -60 + 180 = 120
            // degrees.
            int degrees = startAngle + (int) (newAngle * 180 / Math.PI);
            // normalize the angle.
            degrees = (degrees + 360) % 360;
            spinFigureTo(degrees);
            if (controls != null) {
                // The readout shows the complement, so a figure at 120 displays 240.
                controls.setAngle((360 - degrees) % 360);
            }
            g.setColor(Color.black);
            g.setXORMode(Color.white);
            f.draw(g, shiftx, shifty);
            return true;
        }
        return false;
    }

    public Dimension minimumSize() {
        return preferredSize();
    }

    public Dimension preferredSize() {
        return new Dimension(extent, extent);
    }

    public void setMystery(boolean mystery) {
        mysteryP = mystery;
    }

    public boolean mouseUp(Event evt, int x, int y) {
        Figure f = getDisplayFigure();
        if (spinning) {
            // erase the old figure
            Graphics g = getGraphics();
            Dimension d = size();
            int shiftx = d.width / 2;
            int shifty = d.height / 2;
            g.setColor(Color.black);
            g.setXORMode(Color.white);
            // XOR-draws the outline one last time to erase it, then returns to normal paint mode
            // before the full repaint.
            f.draw(g, shiftx, shifty);
            g.setPaintMode();
            spinning = false;
            repaint();
            if (screen != null) {
                // The projection screen drops its old vector for the new angle only at release,
                // not during the drag.
                screen.setRotation(f.getRotation());
            }
            return true;
        }
        return false;
    }

    /**
     * In mystery mode the question mark is created on first use.
     */
    public Figure getDisplayFigure() {
        if (mysteryP) {
            if (qMark == null) {
                qMark = Figure.questionMark();
            }
            return qMark;
        } else {
            return figure;
        }
    }

    public void drawAxes(Graphics g) {
    }

    public int angle() {
        return figure.getRotation();
    }

    public void setShadow(boolean shadow) {
        shadowP = shadow;
    }

    /**
     * Uses the same pointer angle as the drag code, normalized to 0 to 359: a point straight left
     * of the center gives -90 from asin, which becomes 270.
     */
    public int calcAngle(int x, int y) {
        Dimension d = size();
        int shiftx = d.width / 2;
        int shifty = d.height / 2;
        int theX = x - shiftx;
        int theY = y - shifty;
        double hyp = Math.sqrt(theX * theX + theY * theY);
        double newAngle = Math.asin(theX / hyp);
        if (theY < 0) {
            newAngle = Math.PI - newAngle;
        }
        int degrees = (int) (newAngle * 180 / Math.PI);
        degrees = (degrees + 360) % 360;
        return degrees;
    }

    public void setControls(ScanControls controls) {
        this.controls = controls;
    }

    public void setRotation(int angle) {
        // Rotates both figures so the question mark keeps tracking the real figure's angle.
        figure.setRotation(angle);
        if (mysteryP) {
            qMark.setRotation(angle);
        }
        repaint();
    }

    public DensityVector getProjection() {
        Dimension d = size();
        Graphics g = getGraphics();
        // The larger side of the figure's bounds becomes the depth passed to the vector.
        Rectangle fr = figure.maxBounds();
        DensityVector results;

        if (shadowP) {
            results = new ShadowDensityVector(this.extent,
                                              fr.width > fr.height ?
                                              fr.width : fr.height);
        } else {
            results = new DensityVector(this.extent,
                                        fr.width > fr.height ?
                                        fr.width : fr.height);
        }
        if (screen != null) {
            // Clears the whole screen chain and hands it the empty vector before scanning, so each
            // drawLine below reads a value that was just written.
            screen.newScan();
            screen.setVector(results);
        }

        g.setColor(Color.red);
        g.setXORMode(Color.black);
        int steps = orientation == VERTICAL ? d.height : d.width;
        int i;
        for (i = 0; i < steps; i++) {
            // Line i lies at offset i - steps/2 from the center, so on a 200-pixel canvas the
            // lines run from -100 to 99.
            SortedValueList theList = figure.findIntersections(i - steps / 2,
                                                               orientation);
            // Total length inside the figure along this line, summed from paired entry and exit
            // points.
            int density = theList.density();
            results.densities[i] = density;
            handleLineScan(i, results);
            if (screen != null) {
                screen.drawLine(i);
            }
        }
        // extra runs after the figure to be sure to get the end lines.
        handleLineScan(i++, results);
        handleLineScan(i++, results);
        return results;
    }

    public void setScreen(ProjectionScreen screen) {
        this.screen = screen;
    }

    public void paint(Graphics g) {
        Dimension d = size();
        int shiftx = d.width / 2;
        int shifty = d.height / 2;
        Figure f = getDisplayFigure();
        drawBackground(g);
        Rectangle oldRect = g.getClipRect();
        g.clipRect(BORDER, BORDER, d.width - 2 * BORDER, d.height - 2 * BORDER);
        if (f != null) {
            g.setColor(Color.black);
            g.setXORMode(Color.white);
            f.paint(g, shiftx, shifty);
        }
        g.clipRect(oldRect.x, oldRect.y, oldRect.width, oldRect.height);
    }

    public void update(Graphics g) {
        // Skips the default background clear, since paint clears the canvas itself.
        paint(g);
    }

    public void repaint() {
        // Paints at once on the calling thread. getGraphics returns null before the canvas is
        // displayed, and the exception that follows is ignored, so the call then does nothing.
        try {
            Graphics g = getGraphics();
            paint(g);
        } catch (Exception e) {
        }
    }

    public void reset() {
        setRotation(0);
    }
}
