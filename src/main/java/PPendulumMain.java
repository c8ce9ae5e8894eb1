/*
 * Builds the main panel of the parametric-pendulum viewer. It holds a parameter diagram with bars
 * for omega and p, a pendulum canvas with a start-angle bar, a Poincaré canvas with a
 * start-velocity bar, and Start/Stop and Clear buttons. Every scrollbar maps linearly and inverted
 * onto its value range, so the top of a bar gives the largest value. The bar listeners and
 * changeState convert between bar units and values with this same formula. The start bars stay
 * disabled until changeState toggles them, and it reads the live pendulum state from the canvas.
 */
import static java.lang.Math.PI;
import static java.lang.Math.abs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JFrame;

public class PPendulumMain extends Panel {

	/**
	 * Chosen from the canvas size: 0 below 350 pixels, 1 below 800, otherwise 2; with x0 at 350 it
	 * is 1. It selects the diagram image and the panel arrangement.
	 */
	int sizemode;
	Button ssb,clrb;
	Scrollbar bar[];
	Scrollbar pbar[];
	Panel pnl1,pnl2,bpnl,pnlall,ppnl1,ppnl2;
	PPenduCanvas pcanv;
	ParamCanvas paramcanv; 
	PoincareCanvas poic;
	boolean enabled;
	Image phaseimage;
	double x[];
	double barvalmin[],barvalmax[];
	/**
	 * Bar units run from barmin to barmax. The AWT maximum is set to barmax plus the thumb size
	 * because the reachable value stops at maximum minus visible amount.
	 */
	int barsize[],barmin[],barmax[];
	/**
	 * Parameter bars cover omega from 0.5 to 3 and p from 0 to 2.5, each over 1000 units, so one
	 * unit is 0.0025.
	 */
	double pbarvalmin[],pbarvalmax[];
	int pbarsize[],pbarmin[],pbarmax[];
	boolean valueChanged;
	GridBagLayout gridbag;
	GridBagConstraints c;

	public PPendulumMain() {

	    int x0=350,y0=350;
	    int bgRGB=0xaaaaaa,LocalSepaRGB=0xFF0000,SepaRGB=0xFF0000;
		int Xcolor=0x00FF00,Ycolor=0xffff00;
		int pnum=20;
		int PoinBackRGB=0xaaaaaa,Pflag=0,Pcolor=0xFF0000,Psize=7;
		int LineRGB=0x0000FF,LineWidth=1;
		int ParamPointRGB=0xFF0000,ParamLineRGB=0x000000,paramPointSize=8;
		int OffsetFlag=0,BackRGB=0xffffff,StartRGB=0xFF0000,EndRGB=0x0000FF,PSize=3,Size=7;

		if(x0<350)    sizemode=0;
		else if(x0<800)    sizemode=1;
		else               sizemode=2;

		String filename;
		if(sizemode==0)         filename="phase.gif";
        else if(sizemode==1)    filename="phase_large.gif";
		else                    filename="phase_huge.gif";
		MediaTracker phasemt=new MediaTracker(this);

		phaseimage=Toolkit.getDefaultToolkit().getImage(getClass().getResource(filename));
		phasemt.addImage(phaseimage,0);
		// Waits for the image, since ParamCanvas reads its width to pick its plot bounds; an
		// interrupt is ignored.
		try{
			phasemt.waitForID(0);
		}
		catch(InterruptedException e){
		}
		
		boolean isSmallPanel=false;
		if(sizemode!=2){
			poic=new PoincareCanvas(x0,y0,PoinBackRGB,LineRGB,LineWidth,Pflag,Pcolor,Psize);
			pcanv=new PPenduCanvas(x0,y0,poic,this,bgRGB,LocalSepaRGB,SepaRGB,Xcolor,Ycolor,pnum, isSmallPanel);
		}
		else {
			// In the largest mode, 250-pixel pendulum and Poincaré canvases are stacked beside the
			// diagram, and the pendulum canvas gets extra drawing parameters.
			poic=new PoincareCanvas(250,250,PoinBackRGB,LineRGB,LineWidth,Pflag,Pcolor,Psize);
			isSmallPanel=true;
			pcanv=new PPenduCanvas(250,250,poic,this,bgRGB,LocalSepaRGB,SepaRGB,Xcolor,Ycolor,pnum, isSmallPanel);
			pcanv.setTsParams(OffsetFlag,BackRGB,StartRGB,EndRGB,PSize,Size);
		}
		
		paramcanv=new ParamCanvas(phaseimage,pcanv,ParamPointRGB,ParamLineRGB,paramPointSize);		

		
		ssb=new Button("Start/Stop");
		ssb.addActionListener(new PPendulumButtonListener(this,0));
		clrb=new Button("Clear");
		clrb.addActionListener(new PPendulumButtonListener(this,1));

		x=new double[2];
		barvalmin=new double[2];
		barvalmax=new double[2];
		barsize=new int[2];
		barmin=new int[2];
		barmax=new int[2];

		barvalmin[0]=-180.;
		barvalmax[0]= 180.;
		barvalmin[1]= -5.;
		barvalmax[1]=  5.;
		for(int i=0;i<2;i++) {
			x[i]=0.;
			barsize[i]=100;
			barmin[i]=0;
			barmax[i]=1000;
		}
		// 720 units over 360 degrees gives 0.5 degree per unit, and the velocity bar's 1000 units
		// over 10 give 0.01 per unit. These steps match the snapping in changeState.
		barsize[0]=72;
		barmax[0]=720;
		bar=new Scrollbar[2];
		int v;
		for(int i=0;i<2;i++) {
			// The maximum value lands at 0 and the minimum at barmax; angle 0 gives
			// 720*(0-180)/360+720 = 360, the middle.
			v=(int)((barmax[i]-barmin[i])*(-x[i]+barvalmin[i])
				/(barvalmax[i]-barvalmin[i]))+barmax[i];
			bar[i]=new Scrollbar(Scrollbar.VERTICAL, v, barsize[i],barmin[i],barmax[i] + barsize[i]);
			bar[i].addAdjustmentListener(new ThetaBarListener(this,i));
		}
		enabled=false;
		for(int i=0;i<2;i++) {
			bar[i].setEnabled(enabled);
		}

		pbarvalmin=new double[2];
		pbarvalmax=new double[2];
		pbarsize=new int[2];
		pbarmin=new int[2];
		pbarmax=new int[2];
		pbarvalmin[0]= .5;
		pbarvalmax[0]= 3.;
		pbarvalmin[1]= .0;
		pbarvalmax[1]= 2.5;
		for(int i=0;i<2;i++) {
			pbarsize[i]=100;
			pbarmin[i]=0;
			pbarmax[i]=1000;
		}
		pbar=new Scrollbar[2];
		for(int i=0;i<2;i++) {
			double setval=.0;
			if(i==0)        setval=pcanv.getomega();
			else if(i==1)   setval=pcanv.getp();
			// For omega 1.75: 1000*(-1.75+0.5)/2.5+1000 = 500.
			v=(int)((pbarmax[i]-pbarmin[i])*(-setval+pbarvalmin[i])
				/(pbarvalmax[i]-pbarvalmin[i]))+pbarmax[i];
			pbar[i]=new Scrollbar(Scrollbar.VERTICAL, v, pbarsize[i],pbarmin[i],pbarmax[i] + pbarsize[i]);
			pbar[i].addAdjustmentListener(new ParameterBarListener(this,i));
		}
		pnl1=new Panel();
		pnl2=new Panel();
		pnlall=new Panel();
		ppnl1=new Panel();
		ppnl2=new Panel();
		ppnl1.setLayout(new BorderLayout());
			ppnl1.add("West",pbar[1]);
			ppnl1.add("Center",paramcanv);
		ppnl2.setLayout(new BorderLayout());
			ppnl2.add("West",pbar[0]);
			ppnl2.add("Center",ppnl1);
		bpnl=new Panel();
		bpnl.setLayout(new GridLayout(1,0));
			bpnl.add(ssb);
			bpnl.add(clrb);
		if(sizemode!=2) {
			pnl1.setLayout(new BorderLayout());
				pnl1.add("Center",pcanv);
				pnl1.add("West",bar[0]);
			pnl2.setLayout(new BorderLayout());
				pnl2.add("Center",poic);
				pnl2.add("West",bar[1]);
			pnlall.setLayout(new GridLayout(1,0));
				pnlall.add(ppnl2);
				pnlall.add(pnl1);
				pnlall.add(pnl2);
			setLayout(new BorderLayout());
				add("North",bpnl);
				add("Center",pnlall);
		}
		else {
			pnl1.setLayout(new BorderLayout());
				pnl1.add("Center",pcanv);
				pnl1.add("West",bar[0]);
				pnl1.add("East",bar[1]);
			pnl2.setLayout(new GridLayout(0,1));
				pnl2.add(pnl1);
				pnl2.add(poic);
			pnlall.setLayout(new BorderLayout());
				pnlall.add("Center",pnl2);
				pnlall.add("North",bpnl);

			// The diagram takes a 4-by-4 cell block with weight 4, and the pendulum-and-Poincaré
			// column takes one cell with weight 1, so the diagram gets most of the space.
			gridbag=new GridBagLayout();
			c=new GridBagConstraints();
			setLayout(gridbag);
			c.gridx=0;
			c.gridy=0;
			c.gridwidth=4;
			c.gridheight=4;
			c.weightx=4.;
			c.weighty=4.;
			c.anchor=GridBagConstraints.NORTHWEST;
			c.fill=GridBagConstraints.BOTH;
			gridbag.setConstraints(ppnl2,c);
			add(ppnl2);
			
			c.gridx=5;
			c.gridy=0;
			c.gridwidth=1;
			c.gridheight=2;
			c.weightx=1.;
			c.weighty=2.;
			c.anchor=GridBagConstraints.NORTHWEST;
			c.fill=GridBagConstraints.BOTH;
			gridbag.setConstraints(pnlall,c);
			add(pnlall);
		}

		valueChanged=false;
	}

	public void start() {
	}

	public void paint(Graphics g) {
	}

	/**
	 * Paints directly, skipping the background clear of the default update.
	 */
	public void update(Graphics g) {
	    paint(g);
	}

	/**
	 * Halts the calculation and drops the pendulum object, setting isFirst so the canvas starts
	 * afresh. changeState reads penduclass, so it needs penduclass set again first.
	 */
	public void stop() {
	    pcanv.stopCalc();
		pcanv.penduclass = null;
		pcanv.isFirst = true;
	}

	/**
	 * Each toggle first copies the pendulum's current angle and velocity into x, snapped to the
	 * bar steps. It then moves the bars there and hands the values to the canvas as start values.
	 */
	public void changeState() {
		int v;
		enabled=!enabled;
		for(int i=0;i<2;i++){
			x[i]=pcanv.penduclass.getx(i);
			if(i==0){
				// wrap the angle into [-PI, PI) and snap it to 0.5 degree steps
				while(x[i]<-PI)   x[i]+=PI*2.;
				while(x[i]>=PI)   x[i]-=PI*2.;
				// Example: 3.5 rad wraps to -2.783 rad, about -159.465 degrees;
				// nv=(int)(20.535/0.5)=41, and -159.5 is nearer than -159.0, so x[0]=-159.5 and
				// the bar goes to 679.
				x[i]*=(180./PI);
				double dv=0.5;
				int nv=(int)((x[i]+180.)/dv);  
				if(abs(x[i]-(-180.+(nv*dv)))
				   <abs(x[i]-(-180.+((nv+1)*dv))))
					x[i]=-180.+(nv*dv);
				else
					x[i]=-180.+((nv+1)*dv);
				// Formatting and parsing back trims binary error; Locale.US keeps a dot as the
				// separator so Double.valueOf can parse it.
				DecimalFormat fmt=new DecimalFormat("000.0", new DecimalFormatSymbols(Locale.US));
				x[i]=Double.valueOf(fmt.format(x[i])).doubleValue();
			}else if(i==1){
				// clamp the velocity to the bar range and snap it to 0.01 steps
				if(x[i]<barvalmin[i])  x[i]=barvalmin[i];
				else if(x[i]>barvalmax[i])  x[i]=barvalmax[i];
				double dv=0.01;
				int nv=(int)((x[i]+5.)/dv);
				if(abs(x[i]-(-5.+(nv*dv)))<abs(x[i]-(-5.+((nv+1)*dv))))
					x[i]=-5.+(nv*dv);
				else x[i]=-5.+((nv+1)*dv);
				DecimalFormat fmt=new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US));
				x[i]=Double.valueOf(fmt.format(x[i])).doubleValue();
			}
			v=(int)((barmax[i]-barmin[i])*(-x[i]+barvalmin[i])
				/(barvalmax[i]-barvalmin[i]))+barmax[i];
			bar[i].setValue(v);
			
			// The angle goes to the canvas in radians.
			pcanv.settheta0(x[0]/180.*PI);
			pcanv.setv0(x[1]);
		}
		for(int i=0;i<2;i++){
			bar[i].setEnabled(enabled);
		}
	}

	/**
	 * Moves the omega bar to a value chosen elsewhere. setValue fires no adjustment event, so
	 * ParameterBarListener is not re-entered.
	 */
	public void setomega(double setval) {
		int i=0;
		int v=(int)((pbarmax[i]-pbarmin[i])*(-setval+pbarvalmin[i])
		/(pbarvalmax[i]-pbarvalmin[i]))+pbarmax[i];
		pbar[i].setValue(v);
	}

	public void setp(double setval) {
		int i=1;
		int v=(int)((pbarmax[i]-pbarmin[i])*(-setval+pbarvalmin[i])
		/(pbarvalmax[i]-pbarvalmin[i]))+pbarmax[i];
		pbar[i].setValue(v);
	}

/**
 * Hosts the panel in a frame and exits the JVM when the window closes.
 */
public static void main(String[] args){
		PPendulumMain pe=new PPendulumMain();
		pe.setPreferredSize(new Dimension(1150, 380));
		JFrame frame = new JFrame("Parametric Pendulum");
		frame.getContentPane().add(pe);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
	}

}
