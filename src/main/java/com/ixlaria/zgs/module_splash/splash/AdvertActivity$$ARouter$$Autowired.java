/*
 * Copies the launching intent's "img_url" extra into AdvertActivity's imgUrl field whenever
 * ARouter.inject is called with that activity. A missing extra leaves imgUrl null.
 */
package com.ixlaria.zgs.module_splash.splash;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AdvertActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AdvertActivity substitute = (AdvertActivity)target;
    substitute.imgUrl = substitute.getIntent().getStringExtra("img_url");
  }
}
