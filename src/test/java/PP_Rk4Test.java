/*
 * Checks PP_Rk4 two ways. Its angle at time 1 must converge like a fourth-order scheme as the step
 * halves, and its main must print the initial state and then every tenth step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PP_Rk4Test {

   // Angle at time 1 of the forced pendulum, integrated in steps of size h.
   static double angleAt1(double h){
      PP_Rk4 r = new PP_Rk4(new double[]{Math.PI, 0.9 * Math.PI}, 1.0, 1.5, h);
      // Math.round gives a whole step count, 10 for h 0.1 and 40 for 0.025, even where 1.0 / h is
      // not exact.
      for(int i = 0; i < Math.round(1.0 / h); i++) r.nextstep();
      assertEquals(1.0, r.gett(), 1e-9);
      return r.getx(0);
   }

   @Test
   public void errorShrinksSixteenfoldAsTheStepHalves(){
      double a = angleAt1(0.1), b = angleAt1(0.05), c = angleAt1(0.025);
      // With error C·h^4, a − b is C·h^4·15/16 and b − c is C·h^4·15/256, so the ratio tends to
      // 16.
      double ratio = (a - b) / (b - c);
      assertTrue("ratio " + ratio, ratio > 15 && ratio < 19);
   }

   @Test
   public void mainPrintsEveryTenthStepUntilTime100(){
      PrintStream out = System.out;
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      System.setOut(new PrintStream(buf, true));
      try {
         PP_Rk4.main(new String[0]);
      } finally {
         System.setOut(out);
      }
      String[] lines = buf.toString().trim().split("\n");
      assertEquals(1000, lines.length);
      assertEquals("0.0 " + Math.PI + " " + 0.9 * Math.PI, lines[0]);

      PP_Rk4 r = new PP_Rk4(new double[]{Math.PI, 0.9 * Math.PI}, 1.0, 1.5, 0.01);
      for(int i = 0; i < 10; i++) r.nextstep();
      assertEquals(r.gett() + " " + r.getx(0) + " " + r.getx(1), lines[1]);
   }
}
