/*
 * Displays the result of the risk questionnaire. It shows the title and message from ARouter
 * extras and the same notice dialog as RiskEvaluationActivity. The title bar's right-hand text
 * becomes a retake button that routes to RiskEvaluationActivity. The bottom button routes to
 * MainActivity with goto_main set to 1. Both buttons close this screen after routing.
 */
package com.ixlaria.zgs.modlue_private.risk;

import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.AppraisalBean;

@Route(path = "/private/risk/RiskResultActivity")
public class RiskResultActivity extends BaseTitleBarActivity {

    private TextView tvResult;
    private TextView tvMsg;
    private TextView tvBtn;
    private TextView tv_right;
    /**
     * ARouter.inject fills these two fields from the extras of the same names, which
     * AppraisalActivity supplies.
     */
    @Autowired String title;
    @Autowired String msg;
    private AppraisalBean bean;
    private TextView tv_must_know;
    /**
     * Holds the latest notice dialog so its close button can dismiss it.
     */
    private AlertDialog mustKnowDialog;

    @Override
    public String setTitle() {
        // Injection happens inside setTitle, so title and msg are filled only once setTitle has
        // run, and initData reads them afterwards.
        ARouter.getInstance().inject(this);
        return "风险测评";
    }

    @Override
    public int bindLayout() {
        return R.layout.evaluate_result;
    }

    @Override
    protected void initView() {
        tvResult = findViewById(R.id.tv_result);
        tvMsg = findViewById(R.id.tv_msg);
        tvBtn = findViewById(R.id.tv_btn);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_must_know = findViewById(R.id.tv_must_know);
    }

    @Override
    protected void initData() {
        bean = getIntent().getParcelableExtra("bean");
        // The title goes into the large result label and the message into the text below it.
        tvResult.setText(title);
        tvMsg.setText(msg);

        // Same underlined link and transparent custom dialog as on RiskEvaluationActivity, with
        // the content set after show() for the same reason.
        tv_must_know.setText(Html.fromHtml("<u>  查看详情</u>"));
        tv_must_know.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                mustKnowDialog = new AlertDialog.Builder(RiskResultActivity.this).create();
                mustKnowDialog.show();
                Window window = mustKnowDialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                View view1 = LayoutInflater.from(RiskResultActivity.this).inflate(R.layout.private_risk_must_kown, null);
                ((ImageView) view1.findViewById(R.id.iv_cancle)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mustKnowDialog.dismiss();
                    }
                });
                window.setContentView(view1);
            }
        });
    }

    @Override
    protected void iniLogic() {
        // The right-hand view of the title bar is made visible and relabelled here to act as the
        // retake button.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("重测");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the flow at the entry screen and closes this result.
                ARouter.getInstance().build("/private/risk/RiskEvaluationActivity").navigation();
                finish();
            }
        });
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to MainActivity with the integer extra goto_main set to 1, then closes
                // this screen.
                ARouter.getInstance().build("/main/index/MainActivity")
                        .withInt("goto_main", 1)
                        .navigation();
                finish();
            }
        });
    }

    @Override
    protected void httpRequest() {

    }
}
