package unnamed;

import java.applet.Applet;
import java.awt.Component;

public class Utilities {
    // The applet that holds the component, or null when none does.
    public static Applet getApplet(Component c) {
        while (c != null && !(c instanceof Applet)) {
            c = c.getParent();
        }
        return (Applet) c;
    }
}
