/*
 * Listens to one scroll bar, turns its position into a new initial angle or velocity, stores it in
 * the shared state, resets the pendulum's time, and redraws the pendulum, velocity, Poincare point
 * and parameter display.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class ThetaBarListener implements AdjustmentListener {
	PPendulumMain pp;
	int BarID;	// index of bar of which the listener watches
	public ThetaBarListener(PPendulumMain pplay, int id) {
		pp = pplay;
		BarID = id;
	}
	public void adjustmentValueChanged(AdjustmentEvent e) {
		pp.valueChanged = true;
		double newvalue;
		// The bar maps inversely: with bar range 0..100 and value range -180..180, position 25
		// gives 360*(-25)/100+180 = 90.
		double value = (pp.barvalmax[BarID]-pp.barvalmin[BarID])*(-pp.bar[BarID].getValue() + pp.barmin[BarID])/(pp.barmax[BarID]-pp.barmin[BarID]) + pp.barvalmax[BarID];
		if (BarID == 0) {
			// theta
			DecimalFormat decimal = new DecimalFormat("000.0", new DecimalFormatSymbols(Locale.US));
			// Formatting then parsing rounds the angle to one decimal in degrees before converting
			// to radians.
			newvalue = Double.valueOf(decimal.format(value)).doubleValue();
			pp.x[BarID] = newvalue/180.0*Math.PI;
		}
		else {
			// v
			DecimalFormat decimal = new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US));
			newvalue = Double.valueOf(decimal.format(value)).doubleValue();
			pp.x[BarID] = newvalue;
		}
		pp.pcanv.clearFieldPartial();
		// set the pendulum state to the new initial value
		if (BarID == 0) {
			pp.pcanv.settheta0(pp.x[BarID]);
			pp.pcanv.penduclass.setx(BarID, pp.pcanv.gettheta0());
		}
		else if (BarID == 1) {
			pp.pcanv.setv0(pp.x[BarID]);
			pp.pcanv.penduclass.setx(BarID, pp.pcanv.getv0());
		}
		// Restarting time at zero makes the new value the start of a fresh run.
		pp.pcanv.penduclass.sett(0.0);
		pp.pcanv.drawPendulum();
		pp.pcanv.drawVelocity();
		pp.pcanv.drawPoincarePoint();
		pp.pcanv.repaint();
		pp.paramcanv.clearParamValue();
		pp.paramcanv.drawParamValue();
	}
}
