/*
 * Extends Polygon with a closing point, a selection flag per point and a backup of the unrotated
 * points. finish appends a copy of the first point, so npoints counts that copy and most loops
 * stop at npoints-1; finish also takes the backup and sizes the selection array. setRotation
 * recomputes the points from the backup in both of its branches, so shifts made after the last
 * backup are overwritten at the next rotation. The intersection methods report where a vertical or
 * horizontal scan line crosses the closed outline.
 */
package tomography;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class PolygonPlus extends Polygon
{

   private Polygon storedPoly;
   public boolean complete;
   public boolean selected[];

   /**
    * Makes the closing point equal the first point again after points move or are removed.
    */
   public void synchEndPoints()
   {
      if ((xpoints[0] != xpoints[npoints-1]) ||
          (ypoints[0] != ypoints[npoints-1]))
      {
         xpoints[npoints-1] = xpoints[0];
         ypoints[npoints-1] = ypoints[0];
      }
   }

   public void printSelf()
   {
      for (int i=0; i<npoints; i++)
         System.err.println("Point: " + storedPoly.xpoints[i]
                            + "," + storedPoly.ypoints[i]);
   }

   public PolygonPlus(int []xpoints, int []ypoints, int npoints)
   {
      super(xpoints, ypoints, npoints);
      finish();
   }

   public PolygonPlus()
   {
      super();
   }

   /**
    * Reads digits into a number that ends at the next non-digit, applies a '-' seen before the
    * number as its sign, and pairs numbers into x,y points. So "{{-3,4}{5,6}}" gives (-3,4) and
    * (5,6) before finish closes the polygon. A number still being read at the end of the string is
    * dropped, so the text must end with a non-digit.
    */
   public PolygonPlus(String coordinates)
   {
      int newx = 0;
      int newy = 0;
      int pos = 0;
      int number = 0;
      boolean isX = true;
      boolean inNumber = false;
      boolean positive = true;
      int stringSize = coordinates.length();
      do {	//Fill the arrays.
         char current = coordinates.charAt(pos++);
         if (Character.isDigit(current))
         {
            inNumber = true;
            number *= 10;
            number += Character.digit(current, 10);
         }
         else if (inNumber)  //You've found all the digits
         {
            if (positive == false)
            {
               number *= -1;
               positive = true;
            }
            if (isX)
            {
               newx = number;
               isX = false;

            }
            else
            {
               newy = number;
               addPoint(newx, newy);
               isX = true;
            }
            inNumber = false;
            number = 0;
         }
         else if (current == '-')
           positive = false;
           
      } while (pos<stringSize);
      finish();
   }

   public SortedValueList findXIntersections(int xval)
   {
      SortedValueList results = new SortedValueList(16);
      for (int p=0; p<npoints-1; p++)
      {
         // For the first vertex the previous one wraps to npoints-2, the last distinct vertex,
         // because npoints-1 is the closing copy.
         int prevPos = p-1;
         prevPos = prevPos<0 ? npoints-2 : prevPos;
         int nextPos = p+1;
         Point currPoint = new Point(xpoints[p], ypoints[p]);
         Point nextPoint = new Point(xpoints[nextPos], ypoints[nextPos]);
         Point prevPoint = new Point(xpoints[prevPos], ypoints[prevPos]);
         Segment s;
         // When a vertex lies on the line, the segment joining its two neighbours decides whether
         // that vertex is added as the crossing, instead of testing the two edges that meet there.
         if (xval == currPoint.x)  //Vertex lies on the scan line
         {
            s = new Segment(prevPoint, nextPoint);
            if (s.brackets(xval))
               results.addValue(currPoint.y);
         }
         else
         {
            s = new Segment(currPoint, nextPoint);

            if (s.brackets(xval))
            {
               results.addValue(s.xintersection(xval));
            }
         }
      }
      return results;
   }

   /**
    * Shifts later points left over each selected one and returns false when one point or fewer
    * remains. For example, A,B,C,A with the first A selected becomes B,C,A, and synchEndPoints
    * turns it into B,C,B.
    */
   public boolean deleteSelected()
   {
      int i=0;
      while (i<npoints)
      {
         if (selected[i] == true)
         {
            npoints--;
            for (int j=i; j<npoints; j++)
            {
               xpoints[j] = xpoints[j+1];
               ypoints[j] = ypoints[j+1];
               selected[j] = selected[j+1];
            }
         }
         else
            i++;
      }
      if (npoints > 1)
      {
         synchEndPoints();
         return true;
      }
      return false;
   }

   public void backup()
   {
      storedPoly = new Polygon(xpoints, ypoints, npoints);
   }

   public void shift(int dx, int dy)
   {
      for (int i=0; i<npoints; i++)
      {
         xpoints[i] += dx;
         ypoints[i] += dy;
      }
   }

   /**
    * Appends the first point as the closing copy, saves the backup, and resizes selected to
    * npoints with every flag cleared.
    */
   public void finish()
   {
      addPoint(xpoints[0], ypoints[0]);
      complete = true;
      backup();
      selected = new boolean[npoints];
      deselect();
   }

   public void select(Rectangle selection)
   {
      // The closing copy is left out, so only distinct vertices get selected.
      for (int j=0; j<npoints-1; j++)
         if (selection.inside(xpoints[j], ypoints[j]))
            selected[j]=true;
   }

   public void select(int x, int y)
   {
      for (int i=0; i<npoints; i++)
      {
         if ((xpoints[i] == x) && (ypoints[i] == y))
         {
            selected[i] = true;
            return;
         }
      }
   }

   public SortedValueList findYIntersections(int yval)
   {
      SortedValueList results = new SortedValueList(16);
      for (int p=0; p<npoints-1; p++)
      {
         int prevPos = p-1;
         prevPos = prevPos<0 ? npoints-2 : prevPos;
         int nextPos = p+1;
         Point currPoint = new Point(xpoints[p], ypoints[p]);
         Point nextPoint = new Point(xpoints[nextPos], ypoints[nextPos]);
         Point prevPoint = new Point(xpoints[prevPos], ypoints[prevPos]);
         Segment s;
         if (yval == currPoint.y)  //Vertex lies on the scan line
         {
            s = new Segment(prevPoint, nextPoint);
            if (s.brackets(yval))
               results.addValue(currPoint.x);
         }
         else
         {
            s = new Segment(currPoint, nextPoint);

            if (s.brackets(yval))
               results.addValue(s.yintersection(yval));
         }
      }
      return results;
   }

   public void deselect()
   {
      for (int i=0; i<npoints; i++)
         selected[i]=false;
   }

   public void deselect(int index)
   {
      selected[index]=false;
   }

   public void deselect(int x, int y)
   {
      for (int i=0; i<npoints; i++)
      {
         if ((xpoints[i] == x) && (ypoints[i] == y))
         {
            selected[i] = false;
            return;
         }
      }
   }

   public void setRotation(int rotation)
   {
      double radians = rotation * Math.PI / 180;
      // Rotation 0 copies the backup exactly and so avoids rounding.
      if (rotation==0)
      {
         for (int i=0; i<npoints; i++)
         {
            xpoints[i] = storedPoly.xpoints[i];
            ypoints[i] = storedPoly.ypoints[i];
         }
         return;
      }
      for (int i=0; i<npoints; i++)
      {
         int x = storedPoly.xpoints[i];
         int y = storedPoly.ypoints[i];

         // The origin is skipped because its distance is zero and the asin below would divide by
         // it.
         if ((x==0) && (y==0))
            continue;

         double hyp = Math.sqrt(x*x + y*y);
         // The angle is measured from the +y axis. asin only covers -90..90 degrees, so points
         // with negative y are mirrored to the far side. For example, (10,0) at 90 degrees has hyp
         // 10 and angle 90, and the sum of 180 gives (0,-10).
         double oldAngle = Math.asin(x/hyp);
         if ((y<0))
                 oldAngle=Math.PI-oldAngle;
                  
         double rotAmount = oldAngle + radians;
         double newx = Math.sin( rotAmount) * hyp;
         double newy = Math.cos( rotAmount) * hyp;
         xpoints[i] = (int)Math.round(newx);
         ypoints[i] = (int)Math.round(newy);
      }
   }

   /**
    * Writes every point, the closing copy included, as {x,y} inside one outer pair of braces.
    */
   public String toString()
   {
      String result = "{";
      for (int i=0; i<npoints; i++)
      {
         result = result.concat("{");
         result = result.concat(String.valueOf(xpoints[i]));
         result = result.concat(",");
         result = result.concat(String.valueOf(ypoints[i]));
         result = result.concat("}");
      }
      result = result.concat("}");
      return result;
   }
}
