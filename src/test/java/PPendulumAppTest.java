/*
 * Checks that init gives the applet one PPendulumMain, and that in a visible frame its pendulum
 * thread starts and simulated time passes 0.5 before the run is stopped and the frame disposed.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Component;

import javax.swing.JFrame;

import org.junit.Test;

public class PPendulumAppTest {

	@Test
	public void initHoldsOneSimulationThatRunsWhenShown() throws Exception {
		PPendulumApp app = new PPendulumApp();
		app.init();
		Component[] parts = app.getContentPane().getComponents();
		assertEquals(1, parts.length);
		PPendulumMain pp = (PPendulumMain) parts[0];

		JFrame frame = new JFrame();
		frame.getContentPane().add(app);
		frame.setSize(1150, 380);
		frame.setVisible(true);
		PPendulumMainTest.waitFor("first paint", () -> pp.pcanv.penduthread != null);
		PPendulumMainTest.waitFor("pendulum moves", () -> pp.pcanv.penduclass.gett() > 0.5);
		PPendulumMainTest.stopRun(pp);
		frame.dispose();
	}
}
