/*
 * Displays one projection profile as a strip of colored lines, one line per scan index, and passes
 * each change along an optional chain of further screens. A scanner hands it a density vector
 * through setVector, then calls drawLine for each index as that value is filled in, so the strip
 * grows during the scan. paint redraws the whole vector later. setVector, newScan, clear, reset,
 * setRotation and drawLine each act locally and then recurse to nextScreen, so the whole chain
 * stays in step.
 */
package tomography;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ProjectionScreen extends Canvas {
    protected DensityVector dv;
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
    private static final int BORDER = 4;
    private static final int INSET = 10;
    /**
     * Length in pixels along the scan axis, used by preferredSize as the strip's long side.
     */
    protected int extent;
    // make sure to set the extent in all subclasses
    protected int orientation = VERTICAL;

    public void drawProjection(Graphics g) {
        // With BORDER 4 and INSET 10 the margin is 14, so a 30-pixel-wide strip keeps a drawable
        // band 3 pixels wide starting at x 14.
        int margin = BORDER + INSET;
        Rectangle r = bounds();
        if (dv != null) {
            // limit the drawing to within the borders.
            g.clipRect(margin, margin, r.width - 2 * margin + 1,
                       r.height - 2 * margin + 1);
            dv.draw(g, orientation);
        }
    }

    public void setBrightness(double value) {
    }

    // does nothing in this class.
    public void setContrast(double value) {
    }

    protected ProjectionScreen nextScreen;

    /**
     * The call recurses, so every linked screen ends up holding the same vector object.
     */
    public void setVector(DensityVector newVector) {
        dv = newVector;
        repaint();
        if (nextScreen != null) {
            nextScreen.setVector(newVector);
        }
    }

    public void drawBackground(Graphics g) {
        Dimension d = size();
        g.setColor(Color.white);
        g.fillRect(0, 0, d.width - 1, d.height - 1);
        g.setColor(Color.gray);
        g.drawRect(0, 0, d.width - 1, d.height - 1);
    }

    public void setNextScreen(ProjectionScreen next) {
        nextScreen = next;
    }

    public void newScan() {
        clear();
        if (nextScreen != null) {
            nextScreen.newScan();
        }
    }

    public void clear() {
        // Paints the cleared background at once through getGraphics instead of waiting for a
        // repaint.
        Graphics g = getGraphics();
        dv = null;
        drawBackground(g);
        if (nextScreen != null) {
            nextScreen.clear();
        }
    }

    public Dimension minimumSize() {
        return preferredSize();
    }

    public ProjectionScreen(int extentConstant) {
        extent = extentConstant;
    }

    public Dimension preferredSize() {
        if (orientation == VERTICAL) {
            return new Dimension(30, extent);
        } else {
            return new Dimension(extent, 30);
        }
    }

    /**
     * Dropping dv here does not repaint, so the old strip stays visible until the next clear or
     * paint.
     */
    public void setRotation(int degrees) {
        // forget the old vector
        dv = null;
        if (nextScreen != null) {
            nextScreen.setRotation(degrees);
        }
    }

    public void reset() {
        clear();
        if (nextScreen != null) {
            nextScreen.reset();
        }
    }

    public void paint(Graphics g) {
        drawBackground(g);
        drawProjection(g);
    }

    /**
     * Draws only the line for index from dv, so the caller must store densities[index] first; zero
     * or negative values draw nothing and leave the white background.
     */
    public void drawLine(int index) {
        Rectangle r = bounds();
        Graphics g = getGraphics();
        if (dv != null) {
            int value = dv.densities[index];
            if (value > 0) {
                g.setColor(dv.getColor(value));
                if (orientation == VERTICAL) {
                    g.drawLine(INSET + BORDER, index, r.width - INSET - BORDER,
                               index);
                } else {
                    g.drawLine(index, INSET + BORDER, index,
                               r.height - INSET - BORDER);
                }
            }
        }
        if (nextScreen != null) {
            nextScreen.drawLine(index);
        }
    }
}
