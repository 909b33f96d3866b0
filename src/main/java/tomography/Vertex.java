package tomography;

// A vertex of a figure: the polygon that holds it and its index there.
public class Vertex {
    public PolygonPlus polygon;
    public int index;

    public Vertex(PolygonPlus polygon, int index) {
        this.polygon = polygon;
        this.index = index;
    }
}
