// Stands in for an applet viewer, which JDK 17 no longer has: it does the host's part for
// PPendulumApp and no more. Run against the built classes:
//   java -cp target/classes examples/AppletHost.java
import java.awt.Dimension;

import javax.swing.JFrame;

public class AppletHost {
	public static void main(String[] args) {
		PPendulumApp app = new PPendulumApp();
		app.init();
		app.setPreferredSize(new Dimension(1150, 380));
		JFrame frame = new JFrame("Parametric Pendulum");
		frame.getContentPane().add(app);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
