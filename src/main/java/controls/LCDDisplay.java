/*
 * Shows an integer on a canvas as a row of digit bitmaps, with an optional decimal dot. setColors
 * builds the ten digit images from packed bit tables and must run before any paint. The setValue
 * methods store the number and repaint at once through redisplay. A fractional value is kept as an
 * integer scaled by a power of ten, and decimalPlace says where the dot goes.
 */
package controls;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

//*******************************************************************************************************
// LCD Display Canvas
public class LCDDisplay extends Canvas {

   private Image digits[];
   private int value;
   /**
    * Number of digit positions drawn: longer values lose their leading digits, and shorter values
    * are shown with leading zeros.
    */
   int  maxDigits;
   private int digitHeight = 17;
   private int digitWidth = 10;
   private Dimension padding  = new Dimension( 0, 0 );
   private int decimalPlace;
   private int gap;
   private Color textColor;

   public void setGap( int newGap ) {
      gap = newGap;
   }

   public void setValue( int val ) {
      int oldVal = value;
      value = val;
      decimalPlace = 0;
      if ( oldVal != value )
         redisplay();
   }

   public void setValue( double val, int precision ) {
      int oldVal = value;
      // The value is scaled and truncated, so 3.14159 with precision 2 stores 314 and decimalPlace
      // 2; the canvas repaints only when the stored integer changes.
      value = (int) (val * Math.pow( 10.0D, precision ));
      decimalPlace = precision;
      if ( oldVal != value )
         redisplay();
   }

   public int getValue() {
      return value;
   }

   public void setPadding( int x, int y ) {
      padding = new Dimension( x, y );
   }

   public void paint( Graphics g ) {
      Dimension d = size();

      int number = value;
      // Digits are drawn right to left, starting flush with the right padding, and each step moves
      // left by one digit width plus the gap.
      int place  = d.width - digitWidth - padding.width;
      int i, digit;
      for ( i = 0; i < maxDigits; ++i ) {
         // This yields the last decimal digit, so 314 with four places is drawn as 4, 1, 3, 0.
         digit = number - ((number/10)*10);
         g.drawImage( digits[digit], place, padding.height, this );
         number /= 10;
         place -= digitWidth+gap;
      }

      if ( decimalPlace != 0 ) {
         g.setColor( textColor );
         // Centers the 2-pixel dot in the gap left of the digit that is decimalPlace positions
         // from the right: width 52, gap 4, no padding and decimalPlace 2 give x 25, between a
         // digit ending at 24 and one starting at 28.
         int x = d.width - padding.width - (decimalPlace * (gap + digitWidth)) +
                 gap/2 - 1;
         int y = d.height - padding.height - 3;
         g.fillRect( x, y, 2, 2 );
      }
   }

   public Dimension minimumSize() {
      // With 4 digits, gap 4 and padding (2, 1), this is 56 by 19.
      return new Dimension( digitWidth * maxDigits + gap * (maxDigits-1) +
                            2*padding.width,
                            digitHeight + 2 * padding.height );
   }

   public LCDDisplay( int places ) {
      maxDigits = places;
   }

   public Dimension preferredSize() {
      return minimumSize();
   }

   public void setColors( Color foreColor, Color backColor ) {
      // Both colors are packed as opaque ARGB ints, the pixel format MemoryImageSource takes by
      // default.
      int front = 0xFF000000 | foreColor.getRed()<<16 | foreColor.getGreen()<<8 |
                  foreColor.getBlue();
      int back  = 0xFF000000 | backColor.getRed()<<16 | backColor.getGreen()<<8 |
                  backColor.getBlue();
      setBackground( backColor );
      textColor = foreColor;
      digits = new Image[10];

      int digit_data[][] = {
         { 10, 17, 1033704, -1020212174, -2042593276, 79900876, 428236430,
           -536870912 },
         { 10, 17, 8, 50380848, 100696064, 67305664, 403046528,
           0 },
         { 10, 17, 1032680, 50380848, 100700100, -255840244, 25189902,
           -536870912 },
         { 10, 17, 1032680, 50380848, 100700096, -201129792, 403054222,
           -536870912 },
         { 10, 17, 1032, -1020212174, -2042589248, -201129792, 403046528,
           0 },
         { 10, 17, 1033696, -1070593022, -2143285312, -201129792, 403054222,
           -536870912 },
         { 10, 17, 1033696, -1070593022, -2143285308, -188534580, 428236430,
           -536870912 },
         { 10, 17, 1032680, 50380848, 100696064, 67305664, 403046528,
           0 },
         { 10, 17, 1033704, -1020212174, -2042589244, -188534580, 428236430,
           -536870912 },
         { 10, 17, 1033704, -1020212174, -2042589248, -201129792, 403054222,
           -536870912 }
      };

      for ( int i = 0; i < 10; ++i ) {
         int hi = 2;
         int b = 31;
         // Each table row holds the width, then the height, then the bitmap words starting at
         // index 2.
         int pixels[] = new int[digit_data[i][0]*digit_data[i][1]];
         for ( int p = 0;  p < digit_data[i][0]*digit_data[i][1]; ++p ) {
            // one pixel per bit, using bits 31 down to 1 of each word
            int d = digit_data[i][hi];
            int s = 0x1<<b;
            pixels[p] = ( (d&s)==s ) ? front : back;
            // Only 31 bits of each word are read, so the 170 pixels of a 10 by 17 image span six
            // words.
            if ( --b == 0 ) {
               b = 31;
               ++hi;
            }
         }
         // The scan width is digitWidth, which matches each table's width of 10.
         digits[i] = createImage( new MemoryImageSource(digit_data[i][0],
                                                        digit_data[i][1], pixels, 0, digitWidth) );
      }
   }

   public void redisplay() {
      Graphics g;
      // Painting goes straight through getGraphics instead of repaint; any exception, such as one
      // from painting before the canvas is displayed, is discarded.
      try {
         g = getGraphics();
         paint( g );
      } catch ( Exception e ) {
      }
   }
}
