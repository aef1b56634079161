/*
 * ARouter injector for LoginActivity. inject fetches the serialization service, casts the target,
 * and copies the intent's int extra "login_go" into its public field, using 0 when the extra is
 * absent.
 */
package com.ixlaria.zgs.module_login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Autowired生成的类
 */
public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.login_go = substitute.getIntent().getIntExtra("login_go", 0);
  }
}
