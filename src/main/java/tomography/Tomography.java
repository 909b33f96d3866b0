/*
 * Applet that builds the scanning demo from its parameters and shows help text on the status line.
 * init reads base_size, coordinates, shadow, invisible, type and controlType. It wires a
 * ScanningTable to a ProjectionScreen, optionally chains a BackProjectionScreen behind it, and
 * lays them out in one row above the controls. mouseMove looks up the component under the pointer
 * in a table filled from the controls' getHash and from entries added in init.
 */
package tomography;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;

public class Tomography extends Applet {
    // This constant is the size of the largest elements. Init it in
    // the parameter.
    int SIZE_CONSTANT;

    // help text for each element
    Hashtable helpHashTable;

    /**
     * Matches each key by identity; a component without an entry clears the status line.
     */
    public boolean mouseMove(Event evt, int x, int y) {
        if (helpHashTable != null) {
            Enumeration e = helpHashTable.keys();
            Object o;
            while (e.hasMoreElements()) {
                o = e.nextElement();
                if (o == evt.target) {
                    showStatus((String) helpHashTable.get(o));
                    return true;
                }
            }
            showStatus("");
            return false;
        } else {
            showStatus("");
            return false;
        }
    }

    /**
     * Creates the table on first use and copies the entries in, so a later key replaces an earlier
     * one for the same component.
     */
    private void addHash(Hashtable newEntries) {
        if (helpHashTable == null) {
            helpHashTable = new Hashtable();
        }

        Enumeration e = newEntries.keys();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            helpHashTable.put(o, newEntries.get(o));
        }
    }

    public void init() {
        ProjectionScreen screen2 = null;
        // base_size must be present and numeric, or parseInt throws and init stops.
        SIZE_CONSTANT = Integer.parseInt(getParameter("base_size"));
        Figure figure = new Figure(getParameter("coordinates"));
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);

        String invisible = getParameter("invisible");
        String type = getParameter("type");
        String shadow = getParameter("shadow");

        ProjectionScreen screen = new ProjectionScreen(SIZE_CONSTANT);

        // With type projection, every call on screen is also forwarded to screen2.
        if ("projection".equals(type)) {
            screen2 = new BackProjectionScreen(SIZE_CONSTANT);
            screen.setNextScreen(screen2);
        }

        ScanningTable table = new ScanningTable(SIZE_CONSTANT);
        table.setScreen(screen);
        table.setFigure(figure);
        // Only the exact string true turns either flag on; an absent parameter leaves it off.
        if ("true".equals(shadow)) {
            //default is FALSE
            table.setShadow(true);
        } else {
            table.setShadow(false);
        }

        if ("true".equals(invisible)) {
            table.setMystery(true);
        } else {
            table.setMystery(false);
        }
        String controlType = getParameter("controlType");
        ScanControls control;
        // Any value other than auto, including no value, gives manual controls.
        if ("auto".equals(controlType)) {
            control = new AutoScanControls(table, screen);
        } else {
            // "manual"
            control = new ScanControls(table, screen);
        }
        table.setControls(control);
        addHash(control.getHash());
        // helpHashTable exists at this point because addHash has just created it.
        helpHashTable.put(table,
                          "Click and drag with the mouse to rotate object.");
        helpHashTable.put(screen,
                          "Projection area: darker lines where the object is thicker.");

        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.fill = GridBagConstraints.NONE;
        // Row 0 holds the table, the screen and the optional second screen in columns 0 to 2.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(table, gbc);
        add(table);

        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(screen, gbc);
        add(screen);

        if ("projection".equals(type)) {
            gbc.gridx = 2;
            gbc.anchor = GridBagConstraints.WEST;
            gbl.setConstraints(screen2, gbc);
            add(screen2);
        }

        gbc.gridx = 0;
        // The controls span all three columns of row 1 and stretch horizontally.
        gbc.gridwidth = 3;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbl.setConstraints(control, gbc);
        add(control);
        setBackground(Color.lightGray);
    }

    public boolean handleEvent(Event e, Object o) {
        return false;
    }

    // no background clearing before painting
    public void update(Graphics g) {
    }
}
