/*
 * Holds one density value per position along a scan line and turns values into gray shades,
 * drawing one line for each nonzero entry across the clip area.
 */
package tomography;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class DensityVector
{
   int maxDensity;
   int size;
   int [] densities;

   public void printSelf()
   {
   }

   public void draw(Graphics g, int orientation)
   {
      Rectangle r = g.getClipRect();
      for (int i=0; i<size; i++)
      {
         int value = densities[i];
         if (value>0)
         {
            g.setColor(getColor(value));
            if (orientation==ProjectionScreen.VERTICAL)
               g.drawLine(r.y, i, r.width+r.y, i);
            else
               g.drawLine(i, r.x, i, r.height+r.x);
         }
      }
   }

   public DensityVector(int width, int depth)
   {
      maxDensity = depth;
      size = width;
      densities = new int[size];
   }
   
   public int maxValue()
   {
      int max = 0;
      for (int i=0; i<size; i++)
      {
         max = max > densities[i] ? max : densities[i];
      }
      return max;
   }

   public Color getColor(int value)
   {
      // Lower values are lighter: 0 gives white, and with maxDensity 60 a value of 60 gives 1 -
      // 60/100 = 0.4. Values outside 0..maxDensity+40 give a component outside 0..1, which Color
      // rejects.
      float f = (float)(1.0 - 1.0*value/(maxDensity + 40));
      return new Color(f, f, f);
   }
}
