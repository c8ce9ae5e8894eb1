/*
 * Turns a parameter scrollbar's position back into omega (bar 0) or p (bar 1) with the inverse of
 * PPendulumMain's mapping, rounded to four decimals. It sets the value on the pendulum canvas,
 * clears the Poincaré view and moves the diagram marker. Example: the omega bar at 500 gives
 * 2.5*(-500)/1000+3 = 1.75.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class ParameterBarListener implements AdjustmentListener
{
	PPendulumMain pp;
	int BarID;

	public ParameterBarListener(PPendulumMain ppmain, int bid)
	{
		pp=ppmain;
		BarID=bid;
	}

	public void adjustmentValueChanged(AdjustmentEvent ae)
	{
		double value=(pp.pbarvalmax[BarID]-pp.pbarvalmin[BarID])
		*(-pp.pbar[BarID].getValue()+pp.pbarmin[BarID])
		/(pp.pbarmax[BarID]-pp.pbarmin[BarID])+pp.pbarvalmax[BarID];
		DecimalFormat fmt=new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
		value=Double.valueOf(fmt.format(value)).doubleValue();

		if(BarID==0)
		{
			pp.pcanv.setomega(value);
			pp.pcanv.poic.clearField();
			pp.paramcanv.setomega(value);	
		}
		else if(BarID==1)
		{
			pp.pcanv.setp(value);
			pp.pcanv.poic.clearField();
			pp.paramcanv.setp(value);
		}
	
	}
}
