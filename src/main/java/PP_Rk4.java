/**
 * Models a damped pendulum whose gravity term is scaled by 1 + p·sin(omeg·t); derivs gives the
 * equations for angle y[0] and angular velocity y[1], and the getters, setters and nextstep expose
 * the inherited state y, time x and step h.
 */
public class PP_Rk4 extends Rk4{
   public double omeg;
   public double p;
   public static final double c = 0.1;
   public static final int n = 2;

   public PP_Rk4(double[] yini, double omegaset,double pset, double dt){
      super(n,yini,0.0,dt);
      this.omeg = omegaset;
      this.p = pset;
   }

   public void derivs(double x, double[]y, double[] dydx){

      // Damping c is fixed at 0.1; with p = 0 this is an ordinary damped pendulum of unit natural
      // frequency.
      dydx[0] = y[1];
      dydx[1] = -c * y[1] - (1.0 + p*Math.sin(omeg*x)) * Math.sin(y[0]);
   }

   public double getx(int i){
      return y[i];
   }

   public double getp(){
      return p;
   }

   public double getomega(){
      return omeg;
   }

   public void sett(double xx){
      this.x = xx;
   }

   public void setp(double pset){
      p = pset;

   }

   public void setomega(double omegaset){
      omeg = omegaset;

   }

   public void setx(int i, double yset){
      y[i] = yset;

   }

   public double gett(){
      return x;
   }

   public double getdt(){
      return h ;
   }


   public void nextstep(){
      nextStep();
   }


   static public void main(String args[]){
      
      double[] init = new double[2];

      init[0] = Math.PI;
      init[1] = 0.9 * Math.PI;

      // Demo run from the inverted angle π, printing every tenth step until time 100.
      PP_Rk4 r_k = new PP_Rk4(init, 1.0, 1.5, 0.01);

      int m = 0;

      while(r_k.gett() < 100){
         if(m % 10 == 0){
            System.out.println(r_k.gett()+" "+r_k.getx(0)+" "+r_k.getx(1));
         }

         r_k.nextstep();
         m++;

      }
   }
}
