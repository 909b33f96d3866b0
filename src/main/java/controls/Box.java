/*
 * Lays out a label above a wrapped component and paints a two-tone rectangular frame behind them.
 * The constructor places both in a GridBagLayout. On every call, paint recomputes the frame
 * through calcRect, so the frame follows the panel's current size and the label's font.
 */
package controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

//-----------------------------------------------------------------------------------------------
// Title    : Labeled Box Class
// Description: A panel that draws a labeled border around a component, with an optional
//              background color.
//-----------------------------------------------------------------------------------------------
public class Box extends Panel {

  Label label;
  Rectangle borderRect;
  private static final int BORDER = 2;
  private Color backcolor = Color.lightGray;

  public void paint( Graphics g ) {
    calcRect();
    Dimension d = size();
    g.setColor( backcolor );
    g.fillRect( 0, 0, d.width, d.height );
    // The light edge is white unless the background is white, in which case gray keeps it visible;
    // the dark copy drawn one pixel right and down completes the two-tone line.
    g.setColor( backcolor==Color.white ? Color.gray : Color.white );
    g.drawRect( borderRect.x, borderRect.y, borderRect.width, borderRect.height );
    g.setColor( Color.darkGray );
    g.drawRect( borderRect.x + 1, borderRect.y + 1, borderRect.width, borderRect.height );
  }

  public Box( Component surrounded, String theLabel ) {
    label = new Label( theLabel, Label.CENTER );
    // The label gets the same color as the panel fill, so its area blends with the background
    // painted under it.
    label.setBackground( backcolor );
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout( gbl );
    // The label is indented 10 pixels and takes a whole row; the wrapped component below it gets
    // all spare space, with 10-pixel margins except on top.
    gbc.insets = new Insets( 0, 10, 0, 0 );
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbl.setConstraints( label, gbc );
    add( label );
    gbc.insets = new Insets( 0, 10, 10, 10 );
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints( surrounded, gbc );
    add( surrounded );
  }

  public Box( Component surrounded, String theLabel, Color backColor ) {
    this( surrounded, theLabel );
    // The delegated constructor already gave the label the default color, so the label background
    // has to be set again here.
    backcolor = backColor;
    label.setBackground( backcolor );
  }

  public void calcRect() {
    FontMetrics fm = label.getFontMetrics( label.getFont() );
    int top = insets().top + fm.getAscent();
    Dimension d = size();
    // Example: a 100 by 80 panel with no top inset and font ascent 12 gives top 12 and rectangle
    // (2, 14, 93, 61); the offset copy then ends at 96, 76, still inside the panel.
    borderRect = new Rectangle( BORDER, top + BORDER, d.width-1-BORDER*3,
                                       d.height-top-1-BORDER*3 );
  }
}
