/*
 * Drives the tomography applet end to end, as a page host would. start builds a host from one
 * dynamic proxy, hosts the applet in a Frame, runs init and lets the event queue settle. It then
 * takes the table, projection screen, back-projection screen and controls from the applet's first
 * four child components. Each test posts old-style AWT events through post, click and drag on the
 * event-dispatch thread and then reads fields of those components, while status collects every
 * text passed to showStatus and close disposes the frame after each test.
 */
package tomography;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

// One test a job of ../shared/JOBS.md: the applet is started as its host starts it, and driven
// by the old-style events that a user's clicks and drags give.
public class JobsTest {
    /**
     * Four vertices round the origin with sides of 80; the scans below expect it to give density
     * 80 across its width.
     */
    static final String SQUARE = "{{-40,-40}{40,-40}{40,40}{-40,40}}";

    /**
     * Filled only by the proxy's showStatus branch, so the last element is the latest status text.
     */
    Vector status = new Vector();
    Frame frame;
    Tomography applet;
    ScanningTable table;
    ProjectionScreen screen;
    BackProjectionScreen back;
    ScanControls controls;

    /**
     * A null argument makes getParameter answer null, as if the page had left that parameter out.
     */
    Tomography start(String controlType, String shadow, String invisible) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("base_size", "200");
        params.put("coordinates", SQUARE);
        params.put("type", "projection");
        params.put("controlType", controlType);
        params.put("shadow", shadow);
        params.put("invisible", invisible);
        // One proxy serves as both stub and context: getAppletContext returns the proxy itself, so
        // the applet's showStatus calls reach the same handler; every other call, and showStatus
        // once recorded, returns null.
        Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {AppletStub.class, AppletContext.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getParameter": return params.get(args[0]);
                    case "getAppletContext": return proxy;
                    case "showStatus": status.addElement(args[0]);
                }
                return null;
            });
        applet = new Tomography();
        applet.setStub((AppletStub) host);
        frame = new Frame();
        frame.add(applet);
        // init runs before pack and setVisible, so the frame is sized to the components that init
        // adds.
        applet.init();
        frame.pack();
        frame.setVisible(true);
        // An empty task run with invokeAndWait returns only after the events queued before it,
        // such as those from showing the frame, are handled.
        EventQueue.invokeAndWait(() -> { });
        // These casts rest on the applet adding its components in this order; any other order ends
        // in a ClassCastException.
        table = (ScanningTable) applet.getComponent(0);
        screen = (ProjectionScreen) applet.getComponent(1);
        back = (BackProjectionScreen) applet.getComponent(2);
        controls = (ScanControls) applet.getComponent(3);
        return applet;
    }

    @After
    public void close() {
        if (frame != null) {
            frame.dispose();
        }
    }

    /**
     * The event is posted and handled on the dispatch thread, and invokeAndWait blocks until that
     * is done, so each check sees its effect.
     */
    static void post(Component c, int id, int x, int y) throws Exception {
        EventQueue.invokeAndWait(() -> c.postEvent(new Event(c, 0, id, x, y, 0, 0)));
    }

    static void click(Component button) throws Exception {
        // The point (2,2) lies inside the button.
        post(button, Event.MOUSE_DOWN, 2, 2);
        post(button, Event.MOUSE_UP, 2, 2);
    }

    // a quarter turn round the table's centre: from above it to its right
    void drag() throws Exception {
        // The table's centre is (100,100): the press is 50 above it and the release 50 to its
        // right.
        post(table, Event.MOUSE_DOWN, 100, 50);
        post(table, Event.MOUSE_DRAG, 150, 100);
        post(table, Event.MOUSE_UP, 150, 100);
    }

    int backGreen(int x, int y) {
        // imagePixels is row-major with width 200; shifting by 8 and masking takes the green byte,
        // which is 255 for white.
        return (back.imagePixels[y * 200 + x] >> 8) & 0xff;
    }

    @Test
    public void startShowsTableScreensAndControls() throws Exception {
        // shadow, invisible and controlType left out of the page: no shadow, figure shown, manual
        start(null, null, null);
        assertFalse(table.shadowP);
        assertFalse(table.mysteryP);
        assertEquals(200, table.size().width);
        assertEquals(200, back.size().height);
        assertEquals(ScanControls.class, controls.getClass());
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setBackground(table.getBackground());
        g.setClip(0, 0, 200, 200);
        table.paint(g);
        // The centre falls inside the square and is painted black; x = 30 lies left of it and
        // stays white.
        assertEquals(Color.black.getRGB(), image.getRGB(100, 100));
        assertEquals(Color.white.getRGB(), image.getRGB(30, 100));
    }

    @Test
    public void manualScanGivesDensitiesAndBackProjection() throws Exception {
        start("manual", "false", "false");
        click(controls.scan);
        int[] densities = screen.dv.densities;
        // Rays 60 and 140 fall on the square's edges and give 0, while rays between them cross the
        // full side of 80.
        assertEquals(0, densities[60]);
        assertEquals(80, densities[61]);
        assertEquals(80, densities[100]);
        assertEquals(0, densities[140]);
        assertEquals(1, back.scans);
        // After one scan the rows in the band take the colour that density 80 maps to, and row 20,
        // outside the band, stays white.
        assertEquals(screen.dv.getColor(80).getGreen(), backGreen(10, 100));
        assertTrue(backGreen(10, 100) < 255);
        assertEquals(255, backGreen(10, 20));
    }

    @Test
    public void dragTurnsFigureAngleAndBackProjection() throws Exception {
        start("manual", "false", "false");
        click(controls.scan);
        drag();
        // The figure's rotation runs opposite to the angle the controls show: angle 90 pairs with
        // rotation 270.
        assertEquals(270, table.figure.getRotation());
        assertEquals(90, controls.getAngle());
        assertTrue(status.contains("Rotating...50%"));
        // the band of dark rows now stands as a band of dark columns
        assertTrue(backGreen(100, 10) < 255);
        assertEquals(255, backGreen(10, 100));
        // an angle entered in the Angle display turns the figure as a drag to that angle does
        controls.setAngle(45);
        EventQueue.invokeAndWait(() -> controls.postEvent(
            new Event(controls.getAngleDisplay(), 0, Event.ACTION_EVENT, 0, 0, Event.ENTER, 0)));
        assertEquals(315, table.figure.getRotation());
        // a screen of odd extent turns every pixel: a half turn reverses them
        BackProjectionScreen odd = new BackProjectionScreen(3);
        odd.imageWidth = 3;
        odd.imageHeight = 3;
        odd.imagePixels = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8};
        odd.setRotation(180);
        assertArrayEquals(new int[] {8, 7, 6, 5, 4, 3, 2, 1, 0}, odd.imagePixels);
    }

    @Test
    public void resetTurnsBackAndClears() throws Exception {
        start("manual", "false", "false");
        click(controls.scan);
        drag();
        click(controls.reset);
        assertEquals(0, table.figure.getRotation());
        // Comparing with a freshly parsed square checks that the vertices themselves are restored,
        // not only the rotation value.
        assertEquals(new Figure(SQUARE).toString(), table.figure.toString());
        assertEquals(0, controls.getAngle());
        assertEquals(0, back.scans);
        for (int pixel : back.imagePixels) {
            // -1 is every bit set, so every channel reads 255 and the image is white again.
            assertEquals(-1, pixel);
        }
    }

    @Test
    public void autoScanRunsThePickedNumberOfScans() throws Exception {
        start("auto", "false", "false");
        AutoScanControls auto = (AutoScanControls) controls;
        // The choice is changed on the dispatch thread like the other events.
        EventQueue.invokeAndWait(() -> auto.steps.select("4"));
        click(auto.scan);
        // Scans run on their own thread; join waits for it, for at most 60 seconds.
        auto.scanThread.join(60000);
        assertEquals(4, back.scans);
        assertEquals(0, auto.scansLeft.getValue());
        // Four scans 45 degrees apart stand at 0, 45, 90 and 135, and rotation 225 is 360 minus
        // 135.
        assertEquals(135, auto.getAngle());
        assertEquals(225, table.figure.getRotation());
        // the square's centre is darker than the corners of the bands that cross it
        assertTrue(backGreen(100, 100) < backGreen(160, 160));
        // the button reads "Scan" again: a click starts a new run
        click(auto.scan);
        assertNotNull(auto.scanThread);
        auto.scanThread.join(60000);
        assertEquals(8, back.scans);
    }

    @Test
    public void shadowLinesAreDarkOrWhite() throws Exception {
        start("manual", "true", "false");
        click(controls.scan);
        DensityVector dv = screen.dv;
        // With shadow on, any density inside the figure maps to 0.1 grey and an empty ray to
        // white; 0.1 times 255, rounded, gives the green of 26.
        assertEquals(new Color(0.1f, 0.1f, 0.1f), dv.getColor(dv.densities[100]));
        assertEquals(Color.white, dv.getColor(dv.densities[10]));
        assertEquals(26, backGreen(10, 100));
    }

    @Test
    public void hiddenObjectShowsQuestionMarkButScansFigure() throws Exception {
        start("manual", "false", "true");
        // The table shows a question mark, yet the scan still reads the square's density of 80.
        assertEquals(Figure.questionMark().toString(), table.getDisplayFigure().toString());
        click(controls.scan);
        assertEquals(80, screen.dv.densities[100]);
        drag();
        assertEquals(270, table.getDisplayFigure().getRotation());
        assertEquals(270, table.figure.getRotation());
    }

    @Test
    public void mouseOverShowsHelpText() throws Exception {
        start("manual", "false", "false");
        post(table, Event.MOUSE_MOVE, 5, 5);
        assertEquals("Click and drag with the mouse to rotate object.", status.lastElement());
        post(controls.scan, Event.MOUSE_MOVE, 2, 2);
        assertEquals("Press this button to make a single scan of the object.", status.lastElement());
    }

    @Test
    public void figureEditingCalls() {
        Figure f = new Figure(SQUARE + "{{0,0}{10,0}{0,10}}");
        // (42,-38) is within two of (40,-40), vertex 1 of the first polygon; (20,20) lies near no
        // vertex.
        Vertex v = f.getVertex(42, -38);
        assertEquals(1, v.index);
        assertEquals(40, v.polygon.xpoints[1]);
        assertNull(f.getVertex(20, 20));
        // The opaque copy lists the square's vertices in the opposite order.
        assertEquals("{{-40,-40}{-40,40}{40,40}{40,-40}{-40,-40}}", f.copyOpaque().toString());

        // The 10 by 10 box from (-45,-45) holds only the vertex (-40,-40).
        f.select(new Rectangle(-45, -45, 10, 10));
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        // With the origin drawn at (50,50), the selected vertex lands at (10,10) and its handle is
        // green.
        f.drawHandles(image.getGraphics(), 50, 50);
        assertEquals(Color.green.getRGB(), image.getRGB(10, 10));
        assertEquals(Color.black.getRGB(), image.getRGB(50, 50));
        f.deleteSelected();
        // the first vertex goes, and the polygon closes on the new first one
        assertEquals("{{40,-40}{40,40}{-40,40}{40,-40}}{{0,0}{10,0}{0,10}{0,0}}", f.toString());

        f.deselect();
        // This box covers all three triangle vertices, so deleting them removes the triangle and
        // leaves one polygon.
        f.select(new Rectangle(-1, -1, 12, 12));
        f.deleteSelected();
        assertEquals(1, f.polyCount());
    }
}
