/*
 * Runs an automatic scan: a button starts a background thread that steps the object through evenly
 * spaced angles across 180 degrees from its current angle. At each step it rotates the screen and
 * table together, takes a projection and counts down the scans left. start and stop own the single
 * scan thread and the button label, and action sends the Scan and Stop labels to them. getHash
 * maps each control to its help text.
 */
package tomography;

import controls.Box;
import controls.LCDDisplay;
import controls.ThreeDButton;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.util.Hashtable;

public class AutoScanControls extends ScanControls implements Runnable
{

   Choice steps;
   LCDDisplay scansLeft;
   /**
    * Thread running run(); it is null whenever no scan is under way, so start creates at most one
    * thread at a time.
    */
   Thread scanThread;

   public void start()  
   {
      scan.changeText("Stop");
      if (scanThread == null)
      {
         scanThread = new Thread(this);
         scanThread.start();
      }
   }

   public void stop() 
   {
      if (scanThread != null && scanThread.isAlive()) 
         scanThread.stop();
      scanThread = null;
      scan.changeText("Scan");
   }

   public void threadScan()
   {
      int num = getSteps();
      int startAngle = getAngle();
      scansLeft.setValue(num);
      int count = num;
      for (int i=0; i< num; i++)   //Number of scans
      {
         // Angles are spread over half a turn with integer division, so 12 scans from 0 give 0,
         // 15, 30 and so on up to 165. The screen and table get the opposite rotation, for example
         // 360 - 45 = 315 for 45.
         int theAngle = i*180/num + startAngle;
         int adjustedAngle = (360 - theAngle) % 360;
         screen.setRotation(adjustedAngle);
         table.setRotation(adjustedAngle);
         angle.setValue(theAngle);
         table.getProjection();
         scansLeft.setValue(--count);
      }
      scan.changeText("Scan");
      // stop() is called here on the scan thread itself, so it halts the running thread, which is
      // why the endless loop in run makes only one pass.
      stop();
   }

   public Hashtable getHash()
   {
      Hashtable h = new Hashtable();
      h.put(scan, "Press this button to automatically scan and rotate the object.");
      h.put(steps, "Pick the number of scans you wish to make here.");
      h.put(angle, "This area shows the current orientation (in degrees) of the object.");
      h.put(reset, "Press this button to reset everything.");
      h.put(scansLeft, "This area shows how many scans are left for this run.");
      return h;
   }

   public int getSteps()
   {
     String contents = steps.getSelectedItem();
     return Integer.parseInt(contents);
   }

   public void run()
   {
      while (true)
      {
         threadScan();
      }
   }

   public boolean action(Event e, Object arg) 
   {
      if (((String)arg).equals("Scan"))
      {
         // Stopping first discards any scan in progress, so the new one starts from the current
         // angle.
         stop();
         start();
         return true;
      }
      else if (((String)arg).equals("Stop") )
      {
         stop();
         return true;
      }
      else
         return super.action(e, arg); //pass to the superclass
   }

   public AutoScanControls(ScanningTable t, ProjectionScreen s)
   {
      add(scan = new ThreeDButton("Scan"));
      steps = new Choice();
      steps.addItem("1");
      steps.addItem("2");
      steps.addItem("4");
      steps.addItem("8");
      steps.addItem("12");
      steps.addItem("16");
      scansLeft = new LCDDisplay(3);
      scansLeft.setColors(Color.green, Color.black);
      scansLeft.setPadding(4,2);
      angle = new LCDDisplay(3);
      angle.setColors(Color.green, Color.black);
      angle.setPadding(4,2);

      add(new Box(steps, "Scans"));
      add(new Box(scansLeft, "To Go"));
      add(new Box(angle, "Angle"));
      add(reset = new ThreeDButton("Reset"));
      table = t;
      screen = s;
      setBackground(Color.lightGray);
   }

}
