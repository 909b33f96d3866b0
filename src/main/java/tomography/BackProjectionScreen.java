/*
 * Builds a back-projection image: each drawn line blends the gray level for one density into a
 * square pixel buffer as a running average over the scans so far. The buffer can be rotated to
 * follow the object. Pixels live in imagePixels as packed ARGB ints, extent by extent, and are
 * created lazily on first paint or by reset. repaint draws straight away through getGraphics
 * instead of queueing, and newScan must be called before drawLine so the average has a nonzero
 * scan count.
 */
package tomography;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

import unnamed.Utilities;

public class BackProjectionScreen extends ProjectionScreen
{
   int [] imagePixels;
   int scans;
   int imageHeight;
   int imageWidth;
   int rotation;

   /**
    * Resamples the buffer by the change in angle: for each destination pixel it rotates that
    * pixel's offset from the centre to find its source pixel, and fills pixels whose source falls
    * outside the square with a fixed value. Each call works on the current, already rotated
    * buffer, so successive rotations compose.
    */
   private void rotate(int amount)
   {
      Applet thisApplet = Utilities.getApplet(this);

      if (amount==0)
      {
         return;
      }
      int [] pixels = imagePixels;
      imagePixels = new int[imageWidth*imageHeight];

      double radians = amount*Math.PI/180;
      double ca = Math.cos(radians);
      double sa = Math.sin(radians);

      int offsetx = imageWidth/2;
      int offsety = imageHeight/2;
      int index=0;
      for (int y=-offsety; y<imageHeight-offsety; y++)
      {
         double ysa = y*sa;
         double yca = y*ca;
         for (int x=-offsetx; x<imageWidth-offsetx; x++)
         {
            int sourcex = (int)Math.round(x*ca - ysa) + offsetx;
            int sourcey = (int)Math.round(yca + x*sa) + offsety;
            if ((sourcex >= 0) && (sourcex < imageWidth) &&
                (sourcey >= 0) && (sourcey < imageHeight))
               imagePixels[index++] = pixels[sourcey*imageWidth + sourcex];
            else
               imagePixels[index++] = 16777215;   //A little bit of fudging
         }
         // Progress is the share of rows done, so row 50 of 200 shows 25%.
         if (thisApplet != null)
            thisApplet.showStatus("Rotating..." + 
                                  ((y+offsety)*100/imageHeight) 
                                  + "%");
      }
      if (thisApplet != null)
         thisApplet.showStatus("");
      repaint();
   }

   public BackProjectionScreen(int extentConstant)
   {
      super(extentConstant);
   }

   public void newScan()
   {
      scans++;
   }

   private void displayPixels(int pixels[], int index, int width)
   {
      if (orientation == HORIZONTAL)
      {
         Image tempImage =
            createImage ( new MemoryImageSource(width, extent, pixels, 0, width));
         getGraphics().drawImage(tempImage,  index, 0, this);
      }
      else
      {
         Image tempImage =
            createImage ( new MemoryImageSource(extent, width, pixels, 0, extent));
         getGraphics().drawImage(tempImage,  0, index, this);
      }
   }

   public Dimension preferredSize()
   {
      return new Dimension(extent, extent);
   }

   /**
    * Only the difference from the previous angle is applied, so going from 30 to 45 rotates by 15.
    */
   public void setRotation(int degrees)
   {
      int old = rotation;
      rotation = degrees;
      rotate(rotation - old);
   }

   private void createBuffer()
   {
      imageHeight = extent;
      imageWidth = extent;
      imagePixels = new int[extent*extent];
      for(int i=0; i<extent*extent; i++)
         imagePixels[i] = -1; //White in ARGB format

      repaint();
   }

   /**
    * Left empty so AWT's default background clear is not done.
    */
   public void update(Graphics g)
   {
      //do nothing
   }

   public void repaint()
   {
      // Any exception is discarded, such as one caused by a missing graphics context before the
      // component is shown.
      try
      {
         Graphics g = getGraphics();
         paint(g);
      }
      catch (Exception e) {}
   }

   public void paint(Graphics g)
   {
      // createBuffer itself calls repaint, so the first paint draws twice.
      if (imagePixels == null)
         createBuffer();

      Image projection =
         createImage(new MemoryImageSource(imageWidth, imageHeight, imagePixels, 0, imageWidth));

      g.setColor(Color.white);
      g.fillRect(0, 0, imageWidth, imageHeight);
      g.drawImage(projection,  0, 0, this);
   }

   public void reset()
   {
      rotation = 0;
      createBuffer();
      scans = 0;
      repaint();
   }

   public void drawLine(int index)
   {
      if ((index < 0) || (index > extent-1))
      {
         return;
      }
      int density = dv.densities[index];
      int baseGreen = dv.getColor(density).getGreen();

      int pixels[] = new int[extent];
      for (int i=0; i<extent; i++)
      {
         int pixel;
         if (orientation==VERTICAL)
            pixel = index*extent + i;
         else
            pixel = i*extent + index;
         int oldGreen = (imagePixels[pixel] & 0x00ff00) >> 8;
         // Running average across scans: with scans 3, old 90 and new 240, (90*2 + 240)/3 = 140.
         // scans must be at least 1 here.
         int newGreen = ((oldGreen * (scans-1)) + baseGreen)  / scans;
         // Full alpha with the same value in red, green and blue gives a gray pixel.
         int newPixel = (255 << 24) + (newGreen << 16) + (newGreen << 8) + newGreen;
         imagePixels[pixel] = newPixel;
         pixels[i] = imagePixels[pixel];
      }
      displayPixels(pixels, index, 1);
   }
}
