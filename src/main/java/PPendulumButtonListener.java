/*
 * Button ID 0 stops the calculation when pp.enabled is false; otherwise it clears old Poincaré
 * points if parameters changed, calls pp.changeState and starts the calculation. ID 1 clears the
 * Poincaré points.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PPendulumButtonListener implements ActionListener {
  PPendulumMain pp;
  int ID;

  public PPendulumButtonListener(PPendulumMain pp, int i) {
    this.pp = pp;
    ID = i;
  }

  public void actionPerformed(ActionEvent ev) {
    if(ID == 0) {
      if(pp.enabled == false) {
       //-- 停止ボタンを押したときの処理 --//
       pp.pcanv.stopCalc();

       //-- パラメータ値が変化していない状態に戻す --//
       pp.valueChanged = false;

     } else {
       //-- パラメータ値が変更されていたら --//
       //-- ポアンカレ断面の点を消します --//
       if(pp.valueChanged) {
         pp.pcanv.poic.clearField();
       }

       pp.changeState();
       pp.pcanv.startCalc();

     }

   } else if(ID == 1) {
     //-- ポアンカレ断面の点をクリアするボタン --//
     pp.pcanv.clearPoincare();
   }

 }

}
