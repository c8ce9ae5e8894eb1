/*
 * Applet entry that places a PPendulumMain panel in its content pane.
 */
import javax.swing.JApplet;

public class PPendulumApp extends JApplet{
   PPendulumMain ppm;

   public void init() {
      ppm = new PPendulumMain();
      getContentPane().add(ppm);
   }

}
