import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

// PoincareCanvas is a class of Canvas. On it, the Poincare map is drawn.
public class PoincareCanvas extends Canvas {
	int mywidth, myheight;
	Image offimage;			// offscreen image of Poincare map
	Graphics offg;
	public boolean isFirst = true;
	Color bgColor, dotColor, axisColor, pointColor;
	int dotsize, ppsize;	// dotsize: dot of Poincare map, ppsize: size of Poincare point

	/**
	 * Colors are packed RGB ints; dotsize and ppsize are in pixels.
	 */
	public PoincareCanvas(int w, int h, int bg, int dot, int size, int axis, int point, int ppinitsize) {
		mywidth = w;
		myheight = h;
		bgColor = new Color(bg);
		dotColor = new Color(dot);
		axisColor = new Color(axis);
		pointColor = new Color(point);
		dotsize = size;
		ppsize = ppinitsize;
		setBackground(bgColor);
	}

	/**
	 * createImage needs a displayable canvas, so the buffer is built on first paint; the other
	 * drawing methods need it to exist first.
	 */
	public void paint(Graphics g) {
		if (isFirst) {
    		offimage = createImage(mywidth, myheight);
    		offg = offimage.getGraphics();
    		// paint background
    		offg.setColor(bgColor);
    		offg.fillRect(0, 0, mywidth, myheight);
    		offg.setColor(axisColor);
    		offg.drawLine(0, myheight/2, mywidth, myheight/2);
    		offg.drawLine(mywidth/2, 0, mywidth/2, myheight);
    		isFirst = false;
		}
		g.drawImage(offimage, 0, 0, this);
	}

	/**
	 * Skipping the default clear-to-background keeps repaints from flickering.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	// clear the Poincare map area
	public void clearField() {
		Graphics g = this.getGraphics();
		g.setColor(bgColor);
		// The moving point can overhang the map by ppsize/2 past its right and bottom edges,
		// outside the buffer; with ppsize 10 these strips are 6 pixels wide.
		g.fillRect(mywidth, 0, ppsize/2+1, myheight+ppsize/2+1);
		g.fillRect(0, myheight, mywidth, ppsize/2+1);
		offg.setColor(bgColor);
		offg.fillRect(0, 0, mywidth, myheight);
		offg.setColor(axisColor);
		offg.drawLine(0, myheight/2, mywidth, myheight/2);
		offg.drawLine(mywidth/2, 0, mywidth/2, myheight);
		g.dispose();
		repaint();
	}
	
	// draw Poincare section point
	public void drawPoincare(int x, int y) {
		offg.setColor(dotColor);
		offg.fillRect(x, y, dotsize, dotsize);
		repaint();
	}

	public void drawPoint(int x, int y) {
		Graphics g = this.getGraphics();
		g.setColor(pointColor);
		g.fillOval(x - ppsize/2, y - ppsize/2, ppsize, ppsize);
		g.dispose();
	}
	// erase Poincare point and draw back-ground and background map
	public void erasePoint(int x, int y) {
		Graphics g = this.getGraphics();
		// Redrawing the buffer erases the point inside the map; the fills below clear its
		// overhang.
		g.drawImage(offimage, 0, 0, this);
		g.setColor(bgColor);
		g.fillRect(mywidth, y - ppsize/2, ppsize+1, ppsize+1);
		if (x + ppsize > mywidth) {
			g.fillRect(mywidth, 0, ppsize+1, myheight);
		}
		g.fillRect(x - ppsize/2, myheight, ppsize+1, ppsize+1);
		if (y + ppsize > myheight) {
			g.fillRect(0, myheight, mywidth, ppsize+1);
		}
		g.dispose();
	}
}
