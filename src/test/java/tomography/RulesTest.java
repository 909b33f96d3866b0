package tomography;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The rules that the scans rest on, where a fault would not show in the jobs' tests.
public class RulesTest {

    @Test
    public void figureParsesNegativeNumbersAndSeveralPolygons() {
        Figure f = new Figure("{{-10,-20}{30,-5}{0,15}}{{-1,2}{3,4}{5,-66}}");
        assertEquals(2, f.polyCount());
        // toString closes each polygon by repeating its first point.
        assertEquals("{{-10,-20}{30,-5}{0,15}{-10,-20}}{{-1,2}{3,4}{5,-66}{-1,2}}", f.toString());
    }

    @Test
    public void scanLinesThroughVertices() {
        PolygonPlus diamond = new PolygonPlus("{{0,-20}{20,0}{0,20}{-20,0}}");
        // a line through two side vertices crosses the diamond once in, once out
        SortedValueList middle = diamond.findYIntersections(0);
        assertEquals(2, middle.count);
        assertEquals(40, middle.density());
        // a line that only touches the top vertex does not enter it
        assertEquals(0, diamond.findYIntersections(-20).count);
        // At y = 10 the diamond spans x = -10 to 10, so density is 20.
        assertEquals(20, diamond.findYIntersections(10).density());
    }

    @Test
    public void sortedValueListKeepsOrderAndPairsDensity() {
        SortedValueList list = new SortedValueList(8);
        list.addValue(5);
        list.addValue(-3);
        list.addValue(9);
        list.addValue(1);
        assertEquals(-3, list.valueAt(0));
        assertEquals(1, list.valueAt(1));
        assertEquals(5, list.valueAt(2));
        assertEquals(9, list.valueAt(3));
        // Density sums the gaps within pairs: 1 - (-3) plus 9 - 5.
        assertEquals(4 + 4, list.density());
    }

    @Test
    public void setRotationTurnsAroundTheStoredPoints() {
        PolygonPlus p = new PolygonPlus("{{40,0}{0,20}{-10,0}}");
        // A quarter turn maps (x,y) to (y,-x), for instance (40,0) to (0,-40).
        p.setRotation(90);
        assertEquals("{{0,-40}{20,0}{0,10}{0,-40}}", p.toString());
        // Rotation is taken from the stored points, not added to the last one, so 0 gives them
        // back unchanged.
        p.setRotation(0);
        assertEquals("{{40,0}{0,20}{-10,0}{40,0}}", p.toString());
    }
}
