/*
 * Shows the entry screen for the risk test. An underlined link opens a dialog with the notice
 * layout, and a button starts AppraisalActivity and closes this screen.
 */
package com.ixlaria.zgs.modlue_private.risk;

import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.utils.GoUtils;

@Route(path = "/private/risk/RiskEvaluationActivity")
public class RiskEvaluationActivity extends BaseTitleBarActivity {

    private TextView tv_must_know;
    /**
     * Holds the dialog from the most recent link tap, so its close button dismisses that same
     * instance.
     */
    private AlertDialog mustKnowDialog;
    private TextView tv_login_btn;

    @Override
    public String setTitle() {
        return "风险测试";
    }

    @Override
    public int bindLayout() {
        return R.layout.private_ac_risk_evaluation;
    }

    @Override
    protected void initView() {
        tv_must_know = (TextView) findViewById(R.id.tv_must_know);
        tv_login_btn = (TextView) findViewById(R.id.tv_login_btn);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void iniLogic() {
        // Html.fromHtml turns the <u> tag into underlined text, which makes the label look like a
        // link.
        tv_must_know.setText(Html.fromHtml("<u>  查看详情</u>"));
        tv_must_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new dialog on each tap. Its window content is replaced only after
                // show(), because AlertDialog installs its own content when first shown.
                mustKnowDialog = new AlertDialog.Builder(RiskEvaluationActivity.this).create();
                mustKnowDialog.show();
                Window window = mustKnowDialog.getWindow();
                // The transparent window background lets the inflated layout draw its own
                // backdrop.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // The layout is inflated with a null parent because it becomes the window's whole
                // content.
                View view1 = LayoutInflater.from(RiskEvaluationActivity.this).inflate(R.layout.private_risk_must_kown, null);
                ((ImageView) view1.findViewById(R.id.iv_cancle)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mustKnowDialog.dismiss();
                    }
                });
                window.setContentView(view1);
            }
        });
        tv_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoUtils.GoActivity(RiskEvaluationActivity.this, AppraisalActivity.class);
                // Closing this screen means back from the questionnaire skips past the entry
                // screen.
                finish();
            }
        });
    }

    @Override
    protected void httpRequest() {

    }
}
