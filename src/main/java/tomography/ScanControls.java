/*
 * Panel holding a Scan button, an angle readout and a Reset button that drive a ScanningTable and
 * its ProjectionScreen. Button presses arrive in action and are matched by label, and pressing
 * Enter in the readout rotates the table to the typed angle. getHash supplies per-component help
 * text for the applet's status line.
 */
package tomography;

import controls.Box;
import controls.LCDDisplay;
import controls.ThreeDButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.util.Hashtable;

public class ScanControls extends Panel {
    protected ScanningTable table;
    protected ProjectionScreen screen;
    protected LCDDisplay angle;
    protected ThreeDButton scan;
    protected ThreeDButton reset;

    public ScanControls() {
    }

    public ScanControls(ScanningTable t, ProjectionScreen s) {
        add(scan = new ThreeDButton("Scan"));
        angle = new LCDDisplay(3);
        angle.setColors(Color.green, Color.black);
        angle.setPadding(4, 2);
        add(new Box(angle, "Angle"));
        add(reset = new ThreeDButton("Reset"));
        table = t;
        screen = s;
        setBackground(Color.lightGray);
    }

    public void scan() {
        table.getProjection();
    }

    public Hashtable getHash() {
        Hashtable h = new Hashtable();
        h.put(scan, "Press this button to make a single scan of the object.");
        h.put(angle,
              "This area shows the current orientation (in degrees) of the object.");
        h.put(reset, "Press this button to reset everything.");
        return h;
    }

    public Dimension preferredSize() {
        return new Dimension(200, 50);
    }

    public int getAngle() {
        return angle.getValue();
    }

    public void setAngle(int degrees) {
        // Keeps the readout within 0 to 359 for non-negative input; 370 shows as 10.
        angle.setValue(degrees % 360);
    }

    public boolean action(Event e, Object arg) {
        // These are the button labels set in the constructor, which arrive here as the action
        // argument.
        if (((String) arg).equals("Scan")) {
            scan();
            return true;
        } else if (((String) arg).equals("Reset")) {
            reset();
            return true;
        }
        return false;
    }

    public LCDDisplay getAngleDisplay() {
        return angle;
    }

    public void translate() {
        // The readout and the figure rotation run in opposite directions, mirroring
        // ScanningTable.mouseDrag: typing 90 sets the figure to 270.
        table.setRotation((360 - getAngle()) % 360);
    }

    public boolean handleEvent(Event ev) {
        if (ev.id == Event.ACTION_EVENT && ev.target == angle && ev.key == Event.ENTER) {
            translate();
            return true;
        } else {
            return super.handleEvent(ev);
        }
    }

    public void reset() {
        // Rotates the table back to 0, clears the whole screen chain and zeroes the readout.
        table.reset();
        screen.reset();
        angle.setValue(0);
    }
}
