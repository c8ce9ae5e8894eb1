/*
 * Animates a vertically driven pendulum on an offscreen image and, once per drive period, sends an
 * interpolated (angle, angular velocity) point to a PoincareCanvas. The first paint creates the
 * images and starts a worker whose run loop steps penduclass through nextTime, and every COUNTMAX
 * steps erases the old pendulum, redraws it, optionally extends a time-series strip of
 * −cos(angle), and calls repaint. The drawing methods share pixel fields such as x1, y1, cx0, cy0,
 * v1x and v1y, each redraw erasing what the last one left. A stop request is honoured only at the
 * next period crossing, and the final state then goes back to PPendulumMain.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class PPenduCanvas extends Canvas implements Runnable{
   PP_Rk4 penduclass;
   Thread penduthread = null;
   PoincareCanvas poic;
   PPendulumMain pp;

  // 振り子・速度・ポアンカレ断面の座標等
  int x0,y0,x1,y1;
  int cx0,cy0,cx1,cy1;
  int cxw, cyw;
  int cymax;
  double q1,p1;
  double q0,p0;
  double vl1;
  int v1x, v1y;
  double xmax =  Math.PI; //-- 画面上での最大変数値 --//
  double xmin = -Math.PI; //-- 画面上での最小変数値 --//
  double vmax =  5.0; //-- 画面上での最大角速度値 --//
  double vmin = -5.0; //-- 画面上での最小角速度値 --//
  double vlmax=  30.0; //-- 速度の画面上での最大長さ --//
  double vlmin= -30.0; //-- 速度の画面上での最小長さ --//
  double  L1;
  double period;
  Image offscreen;
  Graphics g0;
  int mywidth,myheight;
  public boolean isFirst  = true; //--最初にpaint()が呼ばれたときのみ
                                  //-- オフスクリーンの作成を行う --//

  public volatile boolean shouldStop = false;

  //-- 画面更新の間引き用 --//
  int count;            //--画面更新のための時間カウンター --//
  int COUNTMAX;         //--何ステップ毎に画面更新するか --//

  Color bgColor;
  Color stringColor0;
  Color pointColor0;
  Color velocityColor;
  Color centerColor;
  int pointsize;

  double theta0;        //--Poincare 断面で初めに現れる角度 --//
  double v0;            //--Poincare 断面で初めに現れる角速度 --//
  boolean drawTS;       //--時系列を描くか --//


  Color tsColor;        //-- 時系列曲線の色 --//
  Color tsbgColor;      //-- 時系列の背景色 --//
  Color tsPointColor;
  Color tsPointColor1;
  Color tsPointColor2;
  int tswidth;          //-- 時系列の帯の幅 --//
  int tsps;             //-- Poincare断面の点の大きさ --//


  int tsx, tsy;         //-- 時系列領域の大きさ --//
  int tsxnow = 0;       //-- 今回描く点の座標 --//
  int tsynow = 0;
  int tsxprev = -1;     //-- 前回描いた点の座標 --//
  int tsyprev = 0;
  int pointtime = 0;
  int pointy;

  Image tsscreen;
  Graphics gts;


   public PPenduCanvas(int w, int h, PoincareCanvas poic, PPendulumMain pp,
                               int bgColor, int stringColor,
                               int pointColor, int velocityColor,
                               int centerColor, int pointsize,
                               boolean drawTS){
      mywidth = w;
      myheight = h;
      // The time-series strip is 70 pixels wider than the pendulum area; paint fills a 20-pixel
      // border to its right and below.
      tsx = mywidth + 70;
      tsy = 150;
      this.poic = poic;
      this.pp = pp;
      this.bgColor = new Color(bgColor);
      this.stringColor0 = new Color(stringColor);
      this.pointColor0 = new Color(pointColor);
      this.velocityColor = new Color(velocityColor);
      this.centerColor = new Color(centerColor);
      this.pointsize = pointsize;
      p1 = 0;
      q1 = 0;
      p0 = 0;
      q0 = 0;
      double dt = 1.0 * 0.01;
      double[] init = new double[2];

      init[0] = Math.PI/4.0;
      init[1] = 0.0;
      // Default start is angle π/4 at rest, with drive frequency 1.5 and drive amplitude p = 1.5.
      penduclass = new PP_Rk4(init, 1.5, 1.5, dt);
      settheta0(penduclass.getx(0));
      setv0(penduclass.getx(1));
      tsynow = theta2tsy(- Math.cos(penduclass.getx(0)));
      tsyprev = tsynow;
      pointy = tsynow;

      L1 = 0.8 * mywidth/2.0; //-- 振り子の長さ：適当に選ぶ --//

      //-- 振り子の支点の座標(画面中央) --//
      x0 = mywidth / 2;
      y0 =  myheight / 2;

      //-- .初期値からの振り子の先端の座標 --//
      x1 = x0 + (int)(L1 * Math.sin(penduclass.getx(0)));
      y1 = y0 + (int)(L1 * Math.cos(penduclass.getx(0)));

      //-- 支点の形を表す四角の座標 --//
      cx0 = x0;
      cy0 = y0;
      cx1 = cx0;
      cy1 = cy0;
      cxw = (int)(mywidth/20.0);
      cyw = (int)(myheight/20.0);
      cymax = cyw;

      //-- タイマー設定 --//
      COUNTMAX =  (int) (0.1 / dt);
      count = COUNTMAX;

      //--背景色の指定 --//
      setBackground(this.bgColor);
      this.drawTS = drawTS;

   }

   public void startCalc(){
      // Only one worker runs at a time; run calls nullCalc when it ends so a new one can start,
      // and shouldStop is reset first so the new loop does not end at its first crossing.
      if(penduthread == null){
        shouldStop = false;
        penduthread = new Thread(this);
        penduthread.start();
      }
   }

   public void paint(Graphics g){
      // The images are made on the first paint, when the component is displayable for createImage,
      // and the worker starts only then because its drawing uses g0 and gts.
      if(isFirst){

         // ここでスクリーンイメージの作成
         offscreen = createImage(mywidth, myheight);
         g0 = offscreen.getGraphics();
         // 背景色で画面初期化
         g0.setColor(bgColor);
         g0.fillRect(0, 0, mywidth, myheight);

         // 時系列スクリーンイメージも作成
         if(drawTS){
            tsscreen = createImage(tsx, tsy);
            gts = tsscreen.getGraphics();

            //--時系列領域を背景色で塗る --//
            gts.setColor(tsbgColor);
            gts.fillRect(0, 0, tsx, tsy);

         }

         // 計算スレッド開始
         startCalc();
         isFirst = false;
      }

      // もう出来ているスクリーンイメージを
      // Graphicsとしてわたす
      g.drawImage(offscreen, 0, 0, this);

      // 時系列振り子の描画と背景の塗りつぶし
      if(drawTS) {
        g.setColor(tsbgColor);
        g.fillRect(tsx, myheight,20,tsy);//--tsx=mywidth+70
        g.fillRect(0, myheight + tsy,tsx+20,20);

        //--時系列スクリーンイメージも描画します--//
        g.drawImage(tsscreen,0,myheight,this);

      }
   }

   //*--update時は背景を消さずにpaintのみ呼ぶ --//
   public void update(Graphics g){
      // Skipping AWT's default clearing before paint avoids flicker, since the offscreen image
      // covers the area.
      paint(g);
   }

   public void run(){
      //--タイマー処理 --//
     while(!shouldStop || !timeCrossed()) {
       nextTime();

       if(count == COUNTMAX) {

          //-- 更新のたびごとの処理 --//
          clearFieldPartial();  //-- 前回描いた点を消す --//
          drawPendulum();       //-- 振り子を描く --//

          if(drawTS) drawTimeSeries();
          count = 0;

          //-- 画面更新 --//
          repaint();
          try{
             // sleep is static and pauses the worker itself for 20 ms per redraw, which sets the
             // animation speed.
             penduthread.sleep(20);

          } catch(InterruptedException e){
          }

       }

       count++;

     }
    //-- 停止ボタンを押したときの処理 --//
    clearField();
    drawPendulum();
    drawVelocity();
    if(drawTS) drawTimeSeries();

    repaint();


    // The stopped angle and angular velocity become pp.pcanv's θ0 and v0, and the parameter
    // display is refreshed.
    pp.changeState();
    pp.pcanv.settheta0(penduclass.getx(0));
    pp.pcanv.setv0(penduclass.getx(1));
    pp.paramcanv.clearParamValue();
    pp.paramcanv.drawParamValue();

    //-- penduthreadをnull値に戻し --//
    //-- 動いていないことを意味させる      --//
    nullCalc();

  }

  //-- 計算を停止したい場合trueに --//
  //-- run 内でループを抜けるための処理 --//
  public void stopCalc() {
    // The field is volatile so the worker sees this write from the event thread.
    shouldStop = true;
  }

  public void nullCalc() {
    penduthread = null;
  }

  public boolean timeCrossed() {
    double now = penduclass.gett();
    double dt = penduclass.getdt();
    double omeg = penduclass.getomega();

    // True when a multiple of the period 2π/omega lies in (now − dt, now]; with omega 1.5 and dt
    // 0.01, now 4.19 gives cycle count 1.0003 → 1 and 4.18 gives 0.9979 → 0, so true.
    if( (int)(now * omeg/(2.0 * Math.PI))
        != (int)((now - dt) * omeg/(2.0 * Math.PI)) ) {
          return true;  //-- 周期時刻を過ぎていたらtrue --//

        } else {

          return false;
        }
 }

 public void nextTime() {
   q0 = penduclass.getx(0);
   p0 = penduclass.getx(1);
   penduclass.nextstep();
   q1 = penduclass.getx(0);
   p1 = penduclass.getx(1);

   double now = penduclass.gett();
   double dt = penduclass.getdt();
   double omeg = penduclass.getomega();

   // The crossing test must follow nextstep, so that q0/p0 and q1/p1 bracket the crossing.
   if( (int)(now * omeg/(2.0 * Math.PI))
       != (int)((now - dt) * omeg/(2.0 * Math.PI)) ) {
         int nt = (int)(now * omeg/(2.0 *Math.PI));

           // Linear interpolation to the crossing time nt·2π/omega with fraction (crossing − now +
           // dt)/dt in (0, 1]; with the numbers above it is about 0.879 of the way from q0 to q1.
           double t = (nt * 2 * Math.PI/omeg - now + dt)
             /dt * (q1 - q0) + q0;
          while(t < -Math.PI) t += Math.PI*2.0;
          while(t >  Math.PI) t -= Math.PI*2.0;

          double b = (nt * 2 * Math.PI/omeg - now + dt)
             /dt * (p1 - p0) + p0;

          // Angles −π..π span the width and velocities 5..−5 run top to bottom; on a 400-pixel
          // width, angle 0 lands at x 200.
          int ix = (int)(mywidth * (t - xmin)/(xmax - xmin));
          int iy = (int)(myheight * (vmax - b)/(vmax - vmin));
          poic.drawPoincare(ix,iy);

          pointtime = tsxnow;
          pointy = tsynow;
          // The cursor position is saved so drawTimeSeries can mark this crossing in a colour set
          // by the sign of the angle.
          setTsPointColor();
     }
}

   //*--振り子の再描画のときの背景を背景色で塗りつぶします。--//
   public void clearField(){
      g0.setColor(bgColor);
      g0.fillRect(0, 0, mywidth, myheight);

   }

   //*--振り子の再描画のときの背景を背景色で塗りつぶします。--//
   //*--但し、振り子領域だけです。--//
   public void clearFieldPartial(){
      // Only the old pivot box, a rectangle around the previous rod and bob, and the last velocity
      // line's box are erased, not the whole field.
      g0.setColor(bgColor);

      //-- 振り子の台座の場所をクリア --//
      g0.fillRect(cx0 - cxw/2, cy0 - cyw/2, cxw, cyw);

      //-- 振り子の旧位置をクリア --//
      g0.fillRect(Math.min(cx0  - cxw/2,Math.min(x0,x1)) - pointsize,
               Math.min(y0  - cyw/2,Math.min(y0,y1)) - pointsize,
               Math.abs(x0 -x1) + 2 * pointsize + cxw/2,
               Math.abs(y0 -y1) + 2 * pointsize+ cyw/2);


      //--速度ベクトルの旧位置をクリア--//
      g0.fillRect(Math.min(x1,v1x) - 1,
               Math.min(y1,v1y) - 1,
               Math.abs(x1-v1x) + 2,
               Math.abs(y1-v1y) + 2);

   }

   //*--振り子を描くメソッド --//
   public void drawPendulum(){

      //*--振り子が上下運動をしています（振り子の台座です） --//
      cy1 = y0 + (int)(cymax * Math.sin(penduclass.getomega() * penduclass.gett()));
      //--台座を描画--//
      g0.setColor(centerColor);
      // The pivot centre cy1 moves ±cymax (height/20) pixels about the middle as sin(omega·t),
      // showing the drive.
      g0.fillRect(cx1 - cxw/2, cy1 - cyw/2, cxw, cyw);

      //--XY座標系における振り子の先端の点の座標を更新--//
      x1 = cx1 + (int)(L1 * Math.sin(penduclass.getx(0)));
      // Screen y grows downward, so angle 0 hangs the bob below the pivot.
      y1 = cy1 + (int)(L1 * Math.cos(penduclass.getx(0)));

      //--振り子を描画--//
      g0.setColor(stringColor0);
      g0.drawLine(cx1, cy1, x1, y1);
      g0.setColor(pointColor0);
      g0.fillOval(x1 - pointsize/2, y1 - pointsize/2, pointsize, pointsize);

      //*--次の描画の時に旧位置を消すのに使います --//
      cx0 = cx1;
      cy0 = cy1;
   }


   //--速度を描画します --//
   public void drawVelocity(){
      double vl2 = penduclass.getx(1);

      //*--量の大きさにより、適する位置に変更することです --//
      vl1 = (vlmax - vlmin)*(vl2 - vmin)/(vmax - vmin) + vlmin;
      // Velocity maps linearly from [vmin, vmax] to a length in [vlmin, vlmax] and is clamped: 0
      // gives 0, 2.5 gives 15, 10 gives 30.
      if(vl1 < vlmin){ vl1 = vlmin;}
      if(vl1 > vlmax){ vl1 = vlmax;}

      //--先端の位置を計算します --//
      v1x = x1 +(int)(vl1 * Math.cos(penduclass.getx(0)));
      // (cos θ, −sin θ) is perpendicular to the rod, so the line follows the bob's direction of
      // motion.
      v1y = y1 -(int)(vl1 * Math.sin(penduclass.getx(0)));

      g0.setColor(velocityColor);
      g0.drawLine(x1, y1, v1x, v1y);

   }



   //*--setter、getter関数が色々あります --//
   public void setp(double pp){
      penduclass.setp(pp);
   }
   public void setomega(double omeg){
      penduclass.setomega(omeg);
   }

   public double getp() {
      return penduclass.getp();
   }

   public double getomega() {
      return penduclass.getomega();
   }

   public void settheta0(double t) {
      while(t <  -Math.PI) t += 2.0 * Math.PI;
      while(t >   Math.PI) t -= 2.0 * Math.PI;

      // After wrapping, truncation toward zero keeps three decimals: 0.7853981 becomes 0.785 and
      // −0.7859 becomes −0.785.
      theta0 = (int)(t * 1000.0)/1000.0;
   }
   public void setv0(double v) {
      v0 = (int)(v * 1000.0)/1000.0;
   }
   public double gettheta0() {
      return theta0;
   }
   public double getv0() {
      return v0;
   }

   public void clearPoincare() {
      poic.clearField();
   }

   public void drawPoincarePoint() {
      double t = penduclass.getx(0);

      double b = penduclass.getx(1);

      while(t < -Math.PI) t += 2.0 * Math.PI;
      while(t > Math.PI) t -= 2.0 * Math.PI;

      //-- 画面の大きさに合わせる --//
      int ix = (int)(mywidth * (t - xmin)/(xmax - xmin));
      int iy = (int)(myheight * (vmax - b)/(vmax - vmin));
      poic.erasePoint(ix, iy);
      poic.drawPoint(ix, iy);
   }

   public void setTsParams(int tsColor, int tsbgColor, int tsPointColor1,
        int tsPointColor2, int tswidth, int tsps) {
      this.tsColor = new Color(tsColor);
      this.tsbgColor = new Color(tsbgColor);
      this.tsPointColor1 = new Color(tsPointColor1);
      this.tsPointColor2 = new Color(tsPointColor2);
      this.tswidth = tswidth;
      this.tsps = tsps;
      setTsPointColor();
  }

  public void setTsPointColor() {
    double t = penduclass.getx(0);

    while(t < -Math.PI) t += 2.0 * Math.PI;
    while(t > Math.PI) t -= 2.0 * Math.PI;

    // Angles in [0, π] use tsPointColor1 and negative angles use tsPointColor2.
    if(t >= 0.0) {
      tsPointColor = tsPointColor1;

    } else {
      tsPointColor = tsPointColor2;

    }

  }

  //-- 値を時系列領域のy座標に変換します --//
  public int theta2tsy(double t) {
    // Maps −cos θ from [−1, 1] to rows; with tsy 150, the bob at the top gives row 0 and the bob
    // hanging gives row 149.
    return (int)((1.0 - tsy)/2.0 * (t - 1.0));

  }

  public void drawTimeSeries(){
    tsxnow++;
    if(tsxnow >= tsx) tsxnow = 0;

    tsynow = theta2tsy(- Math.cos(penduclass.getx(0)));

    // A cursor line is drawn one column ahead and the current column is cleared before the new
    // segment.
    if(tsxnow > 0) {
      gts.setColor(tsColor);
      gts.drawLine(tsxnow + 1, 0, tsxnow + 1, tsy - 1);
      gts.setColor(tsbgColor);
      gts.fillRect(tsxnow, 0, 1, tsy);
      gts.setColor(tsColor);
      gts.drawLine(tsxprev, tsyprev, tsxnow, tsynow);

      // The dot is drawn once the cursor reaches its right edge, after its columns are cleared;
      // pointtime = tsx, never reached, blocks redrawing until the next crossing.
      if(tsxnow == pointtime + tsps/2) {
        gts.setColor(tsPointColor);
        gts.fillOval(pointtime - tsps/2,
          pointy - tsps/2, tsps, tsps);
        pointtime = tsx;
      }

    } else if(tsxnow == 0) {
      // On wrap no segment is drawn, avoiding a line back across the strip.
      gts.setColor(tsbgColor);
      gts.fillRect(tsxnow, 0, 1, tsy);

    }

    tsxprev  = tsxnow;
    tsyprev = tsynow;

  }

}
