/*
 * When ARouter injects an InvestmentCardActivity, looks up the SerializationService, then copies
 * the "proId" and "invMoney" string extras of the activity's launching intent into its fields of
 * the same names.
 */
package com.ixlaria.zgs.modlue_investment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InvestmentCardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InvestmentCardActivity substitute = (InvestmentCardActivity)target;
    substitute.proId = substitute.getIntent().getStringExtra("proId");
    substitute.invMoney = substitute.getIntent().getStringExtra("invMoney");
  }
}
