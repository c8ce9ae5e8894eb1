/**
 * Classical fourth-order Runge-Kutta integrator for n first-order equations dy/dx = f(x, y).
 * A subclass gives f in derivs; nextStep advances the state y and the time x by the step h.
 */
public abstract class Rk4{
   protected double[] y;
   protected double x;
   protected double h;

   public Rk4(int n, double[] yini, double x0, double h){
      y = new double[n];
      for(int i = 0; i < n; i++) y[i] = yini[i];
      this.x = x0;
      this.h = h;
   }

   public abstract void derivs(double x, double[] y, double[] dydx);

   public void nextStep(){
      int n = y.length;
      double[] k1 = new double[n], k2 = new double[n], k3 = new double[n], k4 = new double[n];
      double[] yt = new double[n];

      derivs(x, y, k1);
      for(int i = 0; i < n; i++) yt[i] = y[i] + 0.5 * h * k1[i];
      derivs(x + 0.5 * h, yt, k2);
      for(int i = 0; i < n; i++) yt[i] = y[i] + 0.5 * h * k2[i];
      derivs(x + 0.5 * h, yt, k3);
      for(int i = 0; i < n; i++) yt[i] = y[i] + h * k3[i];
      derivs(x + h, yt, k4);

      for(int i = 0; i < n; i++) y[i] += h * (k1[i] + 2.0 * k2[i] + 2.0 * k3[i] + k4[i]) / 6.0;
      x += h;
   }
}
