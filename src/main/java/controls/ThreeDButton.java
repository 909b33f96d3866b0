/*
 * Implements a push button on a Canvas using the old AWT event methods. mouseDown and mouseUp set
 * and clear the shared pressed flag and ask for a repaint, and paint reads that flag to choose the
 * border's look and the text offset. The action event is posted only when the mouse is released
 * within the button's bounds, so dragging off before release cancels the click.
 */
package controls;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

//-----------------------------------------------------------------------------------------------
// Title    : 3D Button Canvas
// Description: A button that draws its text inside a raised 3D border, sunken while pressed.
//              On release it posts an ACTION_EVENT whose arg is its text.
//-----------------------------------------------------------------------------------------------
public class ThreeDButton extends Canvas {

  private String text;
  private boolean pressed;
  private static final int PADDING = 8;

  public ThreeDButton( String theText ) {
    text = theText;
    setBackground( Color.lightGray );
  }

  public void changeText( String newText ) {
    text = newText;
    repaint();
  }

  public void paint( Graphics g ) {
    Dimension d = size();
    g.setColor( Color.lightGray );
    g.fillRect( 0, 0, d.width, d.height );
    // The second rectangle is inset by one pixel, giving a two-pixel border, and its raised
    // argument is !pressed, which makes it look sunk in while the button is held.
    g.draw3DRect( 0, 0, d.width - 1, d.height - 1, !pressed );
    g.draw3DRect( 1, 1, d.width - 3, d.height - 3, !pressed );
    FontMetrics fm = g.getFontMetrics();
    int shift = pressed ? 1 : 0;
    g.setColor( Color.black );
    // Centres the text with its baseline at (height + ascent - descent) / 2, for example (30 + 12
    // - 3) / 2 = 19 with integer division. While pressed it moves one pixel right and down.
    g.drawString( text, (d.width - fm.stringWidth( text )) / 2 + shift,
                  (d.height + fm.getAscent() - fm.getDescent()) / 2 + shift );
  }

  public boolean mouseDown( Event evt, int x, int y ) {
    pressed = true;
    repaint();
    return true;
  }

  public boolean mouseUp( Event evt, int x, int y ) {
    pressed = false;
    repaint();
    // The event's arg is the current text, so changeText also changes what listeners receive.
    if ( inside( x, y ) )
      postEvent( new Event( this, Event.ACTION_EVENT, text ) );
    return true;
  }

  public Dimension preferredSize() {
    FontMetrics fm = getFontMetrics( getFont() );
    // Width adds 4 * PADDING = 32 to the text width, and height adds 8 to the font height, so
    // 40-pixel text in a 15-pixel font gives 72 by 23.
    return new Dimension( fm.stringWidth( text ) + 4 * PADDING, fm.getHeight() + PADDING );
  }
}
