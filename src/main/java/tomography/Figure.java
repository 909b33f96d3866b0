/*
 * Holds a shape made of closed PolygonPlus outlines and applies each operation to every polygon in
 * turn: parsing, drawing, hit testing, vertex selection and deletion, shifting, rotation and
 * finding where a scan line crosses the outline. Rotation is kept here as an angle and passed to
 * each polygon, which recomputes its points from its backup, so a shift survives rotation only
 * after backupAll. The shifted draw, paint and drawHandles overloads move the polygons for the
 * duration of the call and then move them back.
 */
package tomography;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

public class Figure
{
   static final int HANDLE_SIZE = 2;

   Vector polys;
   private int rotation;	//in degrees

   public void draw(Graphics g)
   {
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         g.drawPolygon(p);
      }
      g.setPaintMode();
   }

   public void draw(Graphics g, int shiftx, int shifty)
   {
      shift(shiftx, shifty);
      draw(g);
      shift(-shiftx, -shifty);
   }

   public int polyCount()
   {
      return polys.size();
   }

   /**
    * Removing a polygon moves later ones down, so i steps back to avoid skipping the next one. A
    * polygon is removed when deleteSelected leaves it with one point or fewer.
    */
   public void deleteSelected()
   {
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         if (p.deleteSelected() == false)
         {
            polys.removeElement(p);
            i--;
         }
      }
   }

   /**
    * Splits the text into top-level brace groups, one per polygon. A group ends at a closing brace
    * that brings the depth back to zero, so "{{1,2}{3,4}}{{5,6}}" yields two polygons. An unclosed
    * group runs past the end of the string and throws.
    */
   public Figure(String coordinates)
   {
      int size = coordinates.length();
      int pos=0;
      int depth=0;
      polys = new Vector(2, 1);

      while (pos<size)
      {
         int start = pos;
         depth = 0;
         char current;
         do {
            current = coordinates.charAt(pos);
            switch (current)
            {
               case '{':  depth++; break;
               case '}':  depth--; break;
            }
            pos++;
         }
         while (! ((depth==0) && (current=='}')));
         String substring = coordinates.substring(start, pos);
         polys.addElement(new PolygonPlus(substring));
      }
   }

   public Figure()
   {
      polys = new Vector();
      rotation = 0;
   }

   /**
    * Returns the first vertex within 3 pixels in both x and y, skipping each polygon's closing
    * copy of its first point. Returns null if no vertex is that near.
    */
   public Vertex getVertex(int x, int y)
   {
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         for (int j=0; j<p.npoints-1; j++)
         {
            int px = p.xpoints[j];
            int py = p.ypoints[j];
            if ((Math.abs(px - x) < 4) &&
                (Math.abs(py - y) < 4))
               return new Vertex(p,j);
         }
      }
      return null;
   }

   public void shift(int dx, int dy)
   {
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         p.shift(dx,dy);
      }
   }

   public void backupAll()
   {
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         p.backup();
      }
   }
   

   /**
    * The extremes start at 0, so the box always includes the origin; points whose x runs from 5 to
    * 10 give a box from x 0 to 10.
    */
   public Rectangle maxBounds()
   {
      int maxy = 0;
      int miny = 0;
      int maxx = 0;
      int minx = 0;
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         for (int j=0; j<p.npoints; j++)
         {
            int newx = p.xpoints[j];
            int newy = p.ypoints[j];
            minx = newx < minx ? newx  : minx;
            maxx = newx > maxx ? newx : maxx;
            miny = newy < miny ? newy  : miny;
            maxy = newy > maxy ? newy : maxy;
         }
      }
      return new Rectangle(minx, miny, maxx-minx, maxy-miny);
   }

   /**
    * Merges every polygon's crossings into one list. VERTICAL looks for crossings of the line y =
    * val; any other orientation looks for crossings of x = val.
    */
   public SortedValueList findIntersections(int val, int orientation)       
   {
      SortedValueList results = new SortedValueList(32);

      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         if (orientation==ScanningTable.VERTICAL)
         {
            results.addAll(p.findYIntersections(val));
         }
         else
         {
            results.addAll(p.findXIntersections(val));
         }
      }
      return results;
   }

   /**
    * Replaces the outline by its bounding rectangle as a single four-corner polygon, which finish
    * closes.
    */
   public Figure copyOpaque()
   {
      Figure returnFigure = new Figure();
      Rectangle r = maxBounds();
      PolygonPlus p = new PolygonPlus();
      p.addPoint(r.x, r.y);
      p.addPoint(r.x, r.y + r.height);
      p.addPoint(r.x + r.width, r.y + r.height);
      p.addPoint(r.x + r.width, r.y);
      p.finish();
      returnFigure.addPolygon(p);
      return returnFigure;
   }

   public void addPolygon(PolygonPlus newP)
   {
      polys.addElement(newP);
   }

   public void drawHandles(Graphics g, int shiftx, int shifty)
   {
      g.setPaintMode();
      shift(shiftx, shifty);
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         for (int j=0; j<p.npoints-1; j++)
         {
            int x = p.xpoints[j];
            int y = p.ypoints[j];
            if (p.selected[j])
               g.setColor(Color.green);
            else
               g.setColor(Color.black);
            // Squares 5 pixels wide centred on the vertex: 2 pixels on each side plus the vertex
            // itself.
            g.fillRect(x-HANDLE_SIZE, y-HANDLE_SIZE, 5, 5);
         }
      }
      shift(-shiftx, -shifty);
   }

   public void select(Rectangle selection)
   {
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         p.select(selection);
      }
   }

   public void select(int x, int y)
   {
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         p.select(x, y);
      }
   }

   public int getRotation()
   {
      return rotation;
   }

   public void deselect()
   {
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         p.deselect();
      }
   }

   public void setRotation(int degrees)
   {
      rotation = degrees;
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         p.setRotation(rotation);
      }
   }

   /**
    * XOR fill makes overlapping areas cancel out, and painting the same figure twice restores what
    * was under it.
    */
   public void paint(Graphics g)
   {
      g.setColor(Color.black);
      g.setXORMode(Color.white);
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         g.fillPolygon(p);
      }
      g.setPaintMode();
   }

   public void paint(Graphics g, int shiftx, int shifty)
   {
      shift(shiftx, shifty);
      paint(g);
      shift(-shiftx, -shifty);
   }

   /**
    * Relative turn kept modulo 360, so 350 + 20 gives 10; setRotation sets the angle outright
    * instead.
    */
   public void rotate(int degrees)
   {
      rotation += degrees;
      rotation %= 360;
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         p.setRotation(rotation);
      }
   }

   /**
    * Two polygons in coordinates around the origin: the hook and the dot.
    */
   public static Figure questionMark()
   {
      return new Figure( "{{-10,27}{10,27}{10,12}{15,2}{26,-7}" +
                             "{33,-18}{33,-33}{24,-46}{7,-53}{-14,-51}" +
			     "{-26,-42}{-30,-31}{-30,-22}{-11,-22}{-11,-26}" +
			     "{-7,-33}{3,-36}{12,-34}{16,-26}{14,-19}{2,-12}" +
			     "{-7,-1}{-10,13}}" +
                             "{{-10,34}{-10,51}{10,51}{10,34}}"
                 );
   }   

   /**
    * Writes each polygon in the brace format that the String constructor reads.
    */
   public String toString()
   {
      String result = "";
      for (int i=0; i<polys.size(); i++)
      {
         PolygonPlus p = (PolygonPlus)polys.elementAt(i);
         result = result.concat(p.toString());
      }
      return result;
   }
}
