/*
 * Shows the parameter diagram image with a marker at the pendulum canvas's current omega
 * (horizontal) and p (vertical), plus a text line of omega, p, start angle and start velocity. A
 * mouse release inside the plot area converts the pixel into snapped parameters, passes them to
 * the canvas and clears its Poincaré view. setomega and setp move the marker when a parameter bar
 * changes. The first paint caches the component's Graphics and picks the plot bounds, so the other
 * drawing methods need paint to have run first.
 */
import static java.lang.Math.PI;
import static java.lang.Math.abs;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ParamCanvas extends Canvas implements MouseListener{

	Image pimage;
	PPenduCanvas pc;
	Graphics gthis;
	/**
	 * x0,y0 is the marker's pixel centre; before the marker moves, the image under it is redrawn.
	 */
	int x0,y0,pointSize;
	Color pointColor, pointlineColor, fgColor, bgColor;
	boolean isFirst=true;
	/**
	 * Plot-area bounds in image pixels; xpix is the image width and is also used as its height.
	 */
	int xpix,ypix,xmin,xmax,ymin,ymax;
	Font fnt;

	public ParamCanvas(Image mapimage, PPenduCanvas canvas, 
	                   int pRgb, int plRgb, int sizep) {
		pimage=mapimage;
		pc=canvas;
		pointColor=new Color(pRgb);
		pointlineColor=new Color(plRgb);
		pointSize=sizep;
		fgColor=Color.black;
		bgColor=Color.yellow;
		setBackground(bgColor);
		addMouseListener(this);
	}

	public void paint(Graphics g) {
		if(isFirst) {
			gthis=getGraphics();

			xpix=pimage.getWidth(this);ypix=xpix;

			fnt=gthis.getFont();
			// plot area bounds inside the phase diagram image, per image size
			if(xpix<350)  {
				xmin=17;xmax=241;ymin=15;ymax=213;
			}
			else if(xpix<800) {
				xmin=24;xmax=337;ymin=21;ymax=298;
			}
			else {
				xmin=55;xmax=771;ymin=47;ymax=683;
				// The largest image also switches the cached Graphics to a 30-point font.
				fnt=new Font(fnt.getName(),fnt.getStyle(),30);
				gthis.setFont(fnt);
			}
			isFirst=false;
		}
		g.drawImage(pimage,0,0,this);

		// The marker position comes from the canvas's current values.
		x0=o2x(pc.getomega());
		y0=p2y(pc.getp());

		g.setColor(pointColor);
		g.fillOval(x0-(pointSize/2),y0-(pointSize/2),pointSize,pointSize);
		g.setColor(pointlineColor);
		g.drawLine(x0-(pointSize/2),y0,x0+(pointSize/2),y0);
		g.drawLine(x0,y0-(pointSize/2),x0,y0+(pointSize/2));

		clearParamValue();
		drawParamValue();
	}

	public void drawParamValue() {
		gthis.setColor(fgColor);
		// Shown in degrees snapped to 0.5: 0.1 rad is 5.7296 degrees, nt=371, and 5.5 is nearer
		// than 6.0.
		double dtheta0=pc.gettheta0()*180./PI;
		double dt=0.5;
		int nt=(int)((dtheta0+180.)/dt); 
		if(abs(dtheta0-(-180.+(nt*dt)))<abs(dtheta0-(-180.+((nt+1)*dt))))
			dtheta0=-180.+(nt*dt);
		else
			dtheta0=-180.+((nt+1)*dt);
		DecimalFormat fmt1=new DecimalFormat("000.0", new DecimalFormatSymbols(Locale.US));
		dtheta0=Double.valueOf(fmt1.format(dtheta0)).doubleValue();

		double v0=pc.getv0();
		dt=0.01;
		nt=(int)((v0+5.)/dt); 
		if(abs(v0-(-5.+(nt*dt)))<abs(v0-(-5.+((nt+1)*dt))))
			v0=-5.+(nt*dt);
		else
			v0=-5.+((nt+1)*dt);
		DecimalFormat fmt2=new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US));
		v0=Double.valueOf(fmt2.format(v0)).doubleValue();

		String strmsg, strmsg1, strmsg2;
		strmsg1 = "omega="+pc.getomega()+", p="+pc.getp();
		strmsg2 = "theta0="+dtheta0+", v0="+v0;
		// Below 350 pixels the two halves take separate lines.
		if(xpix>=350) strmsg=strmsg1+", "+strmsg2;
		else strmsg=strmsg1;
		if(xpix>=800)
			gthis.drawString(strmsg,30,ypix-50);
		else if(xpix>=350)
			gthis.drawString(strmsg,30,ypix-20);
		else {
			gthis.drawString(strmsg1,30,ypix-13);
			gthis.drawString(strmsg2,30,ypix-1);
		}
	}

	/**
	 * Paints a background band over the text line so the new text does not overlap the old.
	 */
	public void clearParamValue() {
		gthis.setColor(bgColor);
		if(xpix>=800)  
			gthis.fillRect(0,ypix-81,xpix,ypix-50);
		else if(xpix>=350)  
			gthis.fillRect(0,ypix-35,xpix,ypix-20);
		else 
			gthis.fillRect(0,ypix-25,xpix,ypix-1);
	}

	public void update(Graphics g) { paint(g); }

	public void mouseClicked(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e){
		int xc=e.getX();
		int yc=e.getY();
		if(inArea(xc,yc)) {
			double valomega=x2o(xc);
			double valp=y2p(yc);
			pc.setomega(valomega);
			pc.setp(valp);
			pc.clearPoincare();
			pc.pp.setomega(valomega);
			pc.pp.setp(valp);
			// Erases the old marker by copying the image patch under it, one pixel wider on each
			// side.
			gthis.drawImage(pimage,x0-(pointSize/2)-1,y0-(pointSize/2)-1,
			                       x0+(pointSize/2)+1,y0+(pointSize/2)+1,
						           x0-(pointSize/2)-1,y0-(pointSize/2)-1,
						           x0+(pointSize/2)+1,y0+(pointSize/2)+1,this);
			clearParamValue();
			drawParamValue();
			x0=xc;y0=yc;
			gthis.setColor(pointColor);
			gthis.fillOval(x0-(pointSize/2),y0-(pointSize/2),pointSize,pointSize);
			gthis.setColor(pointlineColor);
			gthis.drawLine(x0-(pointSize/2),y0,x0+(pointSize/2),y0);
			gthis.drawLine(x0,y0-(pointSize/2),x0,y0+(pointSize/2));
		}
	}

	public double x2o(int x) {
		// With medium bounds 24 to 337, pixel 180 gives 1.74601 and no=498. 1.745 is nearer than
		// 1.7475, so 1.745 is returned; the 0.0025 step equals one bar unit.
		double o=0.5+(2.5*(x-xmin)/(xmax-xmin));
		double dv=0.0025;
		int no=(int)((o-0.5)/dv);
		if(abs(o-(0.5+(no*dv)))
		   <abs(o-(0.5+((no+1)*dv))))
			o=0.5+(no*dv);
		else
			o=0.5+((no+1)*dv);
		DecimalFormat fmt=new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
		return  Double.valueOf(fmt.format(o)).doubleValue();
	}

	public double y2p(int y) {
		// Pixels grow downward, so ymax maps to p=0 and ymin to 2.5.
		double p=2.5*(ymax-y)/(ymax-ymin);
		double dv=0.0025;
		int np=(int)((p-0)/dv); 
		if(abs(p-(0+(np*dv)))
		   <abs(p-(0+((np+1)*dv))))
			p=0+(np*dv);
		else
			p=0+((np+1)*dv);
		DecimalFormat fmt=new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
		return  Double.valueOf(fmt.format(p)).doubleValue();
	}

	public int o2x(double o) {
		// Inverse of x2o without snapping; the int cast truncates.
		return (int)((xmax-xmin)*(o-0.5)/2.5+xmin);
	}

	public int p2y(double p) {
		// With medium bounds 21 to 298, p=1.0 gives 166.2+21 = 187.2, cut to 187.
		return (int)((ymax-ymin)*(2.5-p)/2.5+ymin);
	}
	
	/**
	 * Bounds are inclusive on all four sides.
	 */
	public boolean inArea(int xc, int yc) {
		if(xc>=xmin && xc<=xmax && yc>=ymin && yc<=ymax)
			return true;
		else
			return false;
	}
/**
 * Moves the marker only horizontally, keeping y0; needs paint to have set gthis first.
 */
public void setomega(double val) {
	int xt=o2x(val);
	gthis.drawImage(pimage,x0-(pointSize/2)-1,y0-(pointSize/2)-1,
						   x0+(pointSize/2)+1,y0+(pointSize/2)+1,
						   x0-(pointSize/2)-1,y0-(pointSize/2)-1,
						   x0+(pointSize/2)+1,y0+(pointSize/2)+1,this);
	clearParamValue();
	drawParamValue();
	x0=xt;
	gthis.setColor(pointColor);
	gthis.fillOval(x0-(pointSize/2),y0-(pointSize/2),pointSize,pointSize);
	gthis.setColor(pointlineColor);
	gthis.drawLine(x0-(pointSize/2),y0,x0+(pointSize/2),y0);
	gthis.drawLine(x0,y0-(pointSize/2),x0,y0+(pointSize/2));
	}

/**
 * Counterpart of setomega that moves the marker vertically.
 */
public void setp(double val) {
	int yt=p2y(val);
	gthis.drawImage(pimage,x0-(pointSize/2)-1,y0-(pointSize/2)-1,
						   x0+(pointSize/2)+1,y0+(pointSize/2)+1,
						   x0-(pointSize/2)-1,y0-(pointSize/2)-1,
						   x0+(pointSize/2)+1,y0+(pointSize/2)+1,this);
	clearParamValue();
	drawParamValue();
	y0=yt;
	gthis.setColor(pointColor);
	gthis.fillOval(x0-(pointSize/2),y0-(pointSize/2),pointSize,pointSize);
	gthis.setColor(pointlineColor);
	gthis.drawLine(x0-(pointSize/2),y0,x0+(pointSize/2),y0);
	gthis.drawLine(x0,y0-(pointSize/2),x0,y0+(pointSize/2));
	}

}
