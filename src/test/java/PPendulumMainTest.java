/*
 * Opens the window from PPendulumMain.main before each test. It drives the buttons, scrollbars and
 * parameter diagram by sending events straight to their listeners on the event thread. Then it
 * checks the pendulum state, the forcing and the dots on the Poincare map image. The run thread
 * keeps going between events, so tests stop it where they need steady values, and closeWindow
 * stops it before disposing.
 */
import static java.lang.Math.PI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the window as PPendulumMain.main builds it, through its own listeners.
 */
public class PPendulumMainTest {
	JFrame frame;
	PPendulumMain pp;

	static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		// Polls every 10 ms and fails with the given label once 30 seconds pass without the
		// condition holding.
		long end = System.currentTimeMillis() + 30000;
		while(!cond.getAsBoolean()) {
			assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	// Stops the run, which ends at the next forcing-period crossing.
	static void stopRun(PPendulumMain pp) throws Exception {
		pp.pcanv.stopCalc();
		waitFor("run ends", () -> pp.pcanv.penduthread == null);
	}

	@Before
	public void openWindow() throws Exception {
		PPendulumMain.main(new String[0]);
		// getFrames still lists frames disposed by earlier tests, so only a displayable frame with
		// this title is taken.
		for(Frame f : Frame.getFrames()) {
			if(f.isDisplayable() && "Parametric Pendulum".equals(f.getTitle())) frame = (JFrame) f;
		}
		pp = (PPendulumMain) frame.getContentPane().getComponent(0);
		// Tests read the run thread and the map's graphics, so setup waits until all three fields
		// are set.
		waitFor("first paint", () -> pp.pcanv.penduthread != null && pp.paramcanv.gthis != null
			&& pp.poic.offg != null);
	}

	@After
	public void closeWindow() throws Exception {
		stopRun(pp);
		frame.dispose();
	}

	void press(Button b) throws Exception {
		// invokeAndWait returns only after the listener has run, so the next assertion sees its
		// effect.
		EventQueue.invokeAndWait(() -> b.dispatchEvent(
			new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	void slide(Scrollbar s, int v) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// Scrollbar.setValue fires no AdjustmentEvent itself, so the event is dispatched by
			// hand with the same value.
			s.setValue(v);
			s.dispatchEvent(new AdjustmentEvent(s, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
				AdjustmentEvent.TRACK, v));
		});
	}

	void click(Component c, int x, int y) throws Exception {
		// Only a release is sent, with one click of button 1, so the diagram must act on mouse
		// release.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED,
			System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	// Poincare section dots are the pixels in the dot colour on the map's off-screen image.
	int dots() {
		// Every pixel matching dotColor counts, so the count equals the crossings only while each
		// dot is one pixel and nothing else uses that colour.
		BufferedImage img = (BufferedImage) pp.poic.offimage;
		int n = 0;
		for(int x = 0; x < img.getWidth(); x++)
			for(int y = 0; y < img.getHeight(); y++)
				if(img.getRGB(x, y) == pp.poic.dotColor.getRGB()) n++;
		return n;
	}

	int crossings() {
		// Whole forcing periods elapsed: with t 7 and omega 2.0, 14 / 6.283 is 2.23, which the
		// cast truncates to 2.
		return (int)(pp.pcanv.penduclass.gett() * pp.pcanv.getomega() / (2.0 * PI));
	}

	@Test
	public void runMovesThePendulumAndDrawsADotAtEachPeriod() throws Exception {
		double t = pp.pcanv.penduclass.gett();
		double angle = pp.pcanv.penduclass.getx(0);
		waitFor("three periods", () -> crossings() >= 3);
		assertTrue(pp.pcanv.penduclass.gett() > t);
		assertTrue(pp.pcanv.penduclass.getx(0) != angle);
		stopRun(pp);
		assertEquals(crossings(), dots());
	}

	@Test
	public void startStopClearAndInitialConditionBars() throws Exception {
		press(pp.ssb);
		assertFalse(pp.enabled);
		waitFor("run ends", () -> pp.pcanv.penduthread == null);
		assertTrue(pp.enabled && pp.bar[0].isEnabled() && pp.bar[1].isEnabled());
		// The read-out shows theta0 and v0 of the state where the run ended, and the bars sit
		// at those values snapped to 0.5 degree and 0.01.
		double q = pp.pcanv.penduclass.getx(0);
		double angle = Math.atan2(Math.sin(q), Math.cos(q));
		assertEquals(angle, pp.pcanv.gettheta0(), 1e-3);
		assertEquals(pp.pcanv.penduclass.getx(1), pp.pcanv.getv0(), 1e-3);
		// Snapping to half degrees: 1.0 rad is 57.30 degrees, which doubles and rounds to 115,
		// halved to 57.5.
		assertEquals(Math.round(angle * 360 / PI) / 2.0, pp.x[0], 1e-9);
		// The angle bar runs backwards: 57.5 degrees sits at 360 − 115 = 245, and 90 degrees at
		// 180.
		assertEquals(360 - (int)(pp.x[0] * 2), pp.bar[0].getValue());

		assertTrue(dots() > 0);
		press(pp.clrb);
		assertEquals(0, dots());

		// Bar value 180 of 0..720 is 90 degrees, 250 of 0..1000 is 2.5.
		slide(pp.bar[0], 180);
		slide(pp.bar[1], 250);
		assertEquals(PI / 2, pp.pcanv.penduclass.getx(0), 1e-3);
		assertEquals(2.5, pp.pcanv.penduclass.getx(1), 1e-9);
		assertEquals(0.0, pp.pcanv.penduclass.gett(), 0.0);

		press(pp.ssb);
		assertFalse(pp.enabled || pp.bar[0].isEnabled() || pp.bar[1].isEnabled());
		assertEquals(90.0, pp.pcanv.gettheta0() * 180 / PI, 0.1);
		assertEquals(2.5, pp.pcanv.getv0(), 1e-9);
		waitFor("run restarts", () -> pp.pcanv.penduclass.gett() > 0.5);
	}

	@Test
	public void parameterBarsAndDiagramSetTheForcing() throws Exception {
		waitFor("a dot", () -> crossings() >= 1);
		stopRun(pp);
		// Bar value 400 of 0..1000 is omega 2.0, and 200 is p 2.0.
		slide(pp.pbar[0], 400);
		// A change of omega alone leaves no dots on the map.
		assertEquals(0, dots());
		slide(pp.pbar[1], 200);
		assertEquals(2.0, pp.pcanv.getomega(), 1e-9);
		assertEquals(2.0, pp.pcanv.getp(), 1e-9);

		// Inside the plot area (24..337 by 21..298), x 180 is omega 1.745 and y 100 is p 1.7875.
		click(pp.paramcanv, 180, 100);
		assertEquals(1.745, pp.pcanv.getomega(), 1e-9);
		assertEquals(1.7875, pp.pcanv.getp(), 1e-9);
		// The tolerance 0.0025 is one bar unit, 2.5 / 1000, so the bars sit at the clicked values
		// rounded to whole steps.
		assertEquals(1.745, 3.0 - 2.5 * pp.pbar[0].getValue() / 1000, 0.0025);
		assertEquals(1.7875, 2.5 - 2.5 * pp.pbar[1].getValue() / 1000, 0.0025);

		int ob = pp.pbar[0].getValue(), pb = pp.pbar[1].getValue();
		// x 10 is left of the plot area and y 310 below it, so neither click may change the
		// forcing or the bars.
		click(pp.paramcanv, 10, 100);
		click(pp.paramcanv, 180, 310);
		assertEquals(1.745, pp.pcanv.getomega(), 0.0);
		assertEquals(1.7875, pp.pcanv.getp(), 0.0);
		assertEquals(ob, pp.pbar[0].getValue());
		assertEquals(pb, pp.pbar[1].getValue());
	}

	@Test
	public void commaDecimalLocaleStillSnapsAndSetsValues() throws Exception {
		Locale locale = Locale.getDefault();
		// Locale.GERMANY writes decimals with a comma, yet the checks below expect the same values
		// as under the default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			// The end of a run snaps the state through changeState and redraws the read-out.
			stopRun(pp);
			assertTrue(pp.bar[0].isEnabled());
			slide(pp.pbar[1], 200);
			assertEquals(2.0, pp.pcanv.getp(), 1e-9);
			click(pp.paramcanv, 180, 100);
			assertEquals(1.745, pp.pcanv.getomega(), 1e-9);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
