// Stand-in for the applet's host (a browser's Java plug-in, or the JDK's former appletviewer).
// It reads the page's <applet> tag (code, width, height) and its <param> tags, creates the
// applet, hands it the parameters and a status line under it, calls init() and start(), and
// stop() and destroy() when the window is closed. Nothing more of a browser is here.
// Run: java -cp target/tomography.jar stubs/AppletViewer.java tomography.html

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {
    private final Map<String, String> params = new HashMap<>();
    private final Label status = new Label();
    private final URL base;

    AppletViewer(Path page) throws Exception {
        base = page.toAbsolutePath().getParent().toUri().toURL();
    }

    static Map<String, String> attributes(String tag) {
        Map<String, String> result = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            result.put(m.group(1).toLowerCase(), value);
        }
        return result;
    }

    public static void main(String[] args) throws Exception {
        Path path = Path.of(args[0]);
        String page = Files.readString(path);
        Matcher tag = Pattern.compile("(?is)<applet\\b([^>]*)>").matcher(page);
        if (!tag.find()) {
            throw new IllegalArgumentException("no <applet> tag in " + path);
        }
        Map<String, String> applet = attributes(tag.group(1));
        AppletViewer viewer = new AppletViewer(path);
        Matcher param = Pattern.compile("(?is)<param\\b([^>]*)>").matcher(page);
        while (param.find()) {
            Map<String, String> p = attributes(param.group(1));
            viewer.params.put(p.get("name").toLowerCase(), p.get("value"));
        }

        String code = applet.get("code").replaceAll("\\.class$", "");
        Applet a = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        a.setStub(viewer);
        a.setPreferredSize(new Dimension(Integer.parseInt(applet.get("width")),
                                         Integer.parseInt(applet.get("height"))));
        Frame frame = new Frame(code);
        frame.add(a, BorderLayout.CENTER);
        frame.add(viewer.status, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                a.stop();
                a.destroy();
                System.exit(0);
            }
        });
        a.init();
        frame.pack();
        frame.setVisible(true);
        a.start();
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    /**
     * Resize requests are ignored here, whereas a browser host would resize the applet's area.
     */
    public void appletResize(int width, int height) { }

    // AppletContext: only the status line does anything
    public void showStatus(String text) { status.setText(text); }
    /**
     * Audio clips and images are never loaded here, since both return null, whereas a browser host
     * fetches them from the URL.
     */
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    /**
     * Gives null instead of the page's applets, so an applet cannot find itself or others through
     * the context.
     */
    public Enumeration<Applet> getApplets() { return null; }
    /**
     * Page navigation does nothing here, whereas a browser would show the document.
     */
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
