/*
 * Runs a five-question risk questionnaire on one screen and submits the answers. Each tap on an
 * answer appends that answer's letter to stringBuffer and raises questionTag by one.
 * questionTag(int) then redraws the labels for the new question number. The back button removes
 * the last letter and lowers the number by one. When the number reaches 6 and five letters are
 * stored, the string is posted to /User/riskEva. The response's title and message are then routed
 * to RiskResultActivity.
 */
package com.ixlaria.zgs.modlue_private.risk;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.AppraisalBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;

import java.util.HashMap;

@Route(path = "/private/risk/AppraisalActivity")
public class AppraisalActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private TextView tvQuestionA;
    private TextView tvQuestionB;
    private TextView tvQuestionC;
    private TextView tvQuestionD;
    private TextView tvLast;
    private TextView tvPage;
    private TextView tv_t;
    /**
     * Holds one letter for each answered question, in answer order, so its length counts the
     * answers given so far.
     */
    private StringBuffer stringBuffer;
    /**
     * The question number currently shown, starting at 1. The value 6 means every question has
     * been answered and triggers submission.
     */
    private int questionTag = 1;

    @Override
    public String setTitle() {
        return "风险测评";
    }

    @Override
    public int bindLayout() {
        return R.layout.private_ac_appraisal;
    }

    @Override
    protected void initView() {
        tvQuestionA = findViewById(R.id.tv_question_a);
        tvQuestionB = findViewById(R.id.tv_question_b);
        tvQuestionC = findViewById(R.id.tv_question_c);
        tvQuestionD = findViewById(R.id.tv_question_d);
        tvLast = findViewById(R.id.tv_last);
        tvPage = findViewById(R.id.tv_page);
        tv_t = findViewById(R.id.tv_t);
    }

    @Override
    protected void initData() {
        // Created here because onClick and questionTag(int) use the buffer on every tap.
        stringBuffer = new StringBuffer();
    }

    @Override
    protected void iniLogic() {
        tvQuestionA.setOnClickListener(this);
        tvQuestionB.setOnClickListener(this);
        tvQuestionC.setOnClickListener(this);
        tvQuestionD.setOnClickListener(this);
        tvLast.setOnClickListener(this);
    }

    @Override
    protected void httpRequest() {

    }

    @Override
    public void onClick(View v) {
        // The four answer views differ only in the letter they append. Each one increments
        // questionTag before redrawing, so the next question is shown.
        if (v.getId() == R.id.tv_question_a) {
            stringBuffer.append("A");
            questionTag++;
            questionTag(questionTag);
        }
        if (v.getId() == R.id.tv_question_b) {
            stringBuffer.append("B");
            questionTag++;
            questionTag(questionTag);
        }
        if (v.getId() == R.id.tv_question_c) {
            stringBuffer.append("C");
            questionTag++;
            questionTag(questionTag);
        }
        if (v.getId() == R.id.tv_question_d) {
            stringBuffer.append("D");
            questionTag++;
            questionTag(questionTag);
        }
        if (v.getId() == R.id.tv_last) {
            // Drops the most recent answer so the buffer stays in step with the question being
            // shown again. For example, on question 3 with "AB" stored, a back tap leaves "A" and
            // redraws question 2.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            questionTag--;
            questionTag(questionTag);
        }
    }

    /**
     * Receives the field's own value from onClick. Numbers 1 to 5 redraw that question and 6
     * attempts submission. Any other number matches no case and leaves the screen unchanged.
     */
    public void questionTag(int questionTag) {
        // Shows the answers collected so far as a toast on every redraw.
        ToastUtils.showToast(stringBuffer.toString());
        if (questionTag != 6) {
            switch (questionTag) {
                case 1:
                    // The back button is hidden on question 1 and made visible on questions 2 to
                    // 5.
                    tvLast.setVisibility(View.GONE);
                    tvPage.setText("1/5");
                    tv_t.setText("1.您可接受的最长投资期限是?");
                    tvQuestionA.setText("A.6个月以下");
                    tvQuestionB.setText("B.6个月-1年");
                    tvQuestionC.setText("C.1-2年");
                    tvQuestionD.setText("D.5年以上");
                    break;
                case 2:
                    tvLast.setVisibility(View.VISIBLE);
                    tvPage.setText("2/5");
                    tv_t.setText("2.您平均每年可用于投资的资金为?");
                    tvQuestionA.setText("A.10万元以下");
                    tvQuestionB.setText("B.10-50万元");
                    tvQuestionC.setText("C.51-100万元");
                    tvQuestionD.setText("D.100万元以上");
                    break;
                case 3:
                    tvLast.setVisibility(View.VISIBLE);
                    tvPage.setText("3/5");
                    tv_t.setText("3.您的年龄在?");
                    tvQuestionA.setText("A.18-30岁");
                    tvQuestionB.setText("B.31-45岁");
                    tvQuestionC.setText("C.46-60岁");
                    tvQuestionD.setText("D.60岁以上");
                    break;
                case 4:
                    tvLast.setVisibility(View.VISIBLE);
                    tvPage.setText("4/5");
                    tv_t.setText("4.以下哪项是适合您的投资风格?");
                    tvQuestionA.setText("A.不希望本金承担风险");
                    tvQuestionB.setText("B.希望保守投资，回报高于定期存款");
                    tvQuestionC.setText("C.希望以平衡的投资方式，寻求资金的较高收益和成长性 ");
                    tvQuestionD.setText("D.希望赚取回报，能接受为期较长期间的负面波动，包括本金损失");
                    break;
                case 5:
                    tvLast.setVisibility(View.VISIBLE);
                    tvPage.setText("5/5");
                    tv_t.setText("5.以下哪项最能说明您的投资经验?");
                    tvQuestionA.setText("A.我只存钱在银行");
                    tvQuestionB.setText("B.除了存款、国债，我几乎没有其他投资经验");
                    tvQuestionC.setText("C.我是活跃且有经验的投资者，希望自行进行投资决策");
                    tvQuestionD.setText("D.股票、黄金、贵金属投资均有涉及，平均每年收益在10-25%之间\n");
                    break;
            }
        } else {
            // Submission needs exactly five letters, so a string such as "ABCDA" is sent as the
            // riskinfo parameter. Any other length only shows a toast.
            if (stringBuffer.length() != 5) {
                ToastUtils.showToast("还有选项没有完成哦~");
            } else {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("riskinfo", stringBuffer.toString());
                // Posts the answers without a waiting dialog. onMyNext parses the response string
                // into an AppraisalBean.
                RtHttp.with(this)
                        .setShowWaitingDialog(false)
                        .setObservable(MobileApi.post("/User/riskEva", hashMap))
                        .subscriber(new ApiSubscriber() {
                            @Override
                            public void onMyNext(String response) {
                                AppraisalBean bean = GsonUtil.GsonToBean(response, AppraisalBean.class);
                                // The extras "msg" and "title" match the @Autowired fields that
                                // RiskResultActivity fills on injection.
                                ARouter.getInstance()
                                        .build("/private/risk/RiskResultActivity") .withString("msg", bean.getRiskInfoMsg())
                                        .withString("title", bean.getRiskInfoTitle())
                                        .navigation();
                                // Closes the questionnaire so that pressing back on the result
                                // screen does not return to it.
                                finish();
                            }
                        });
            }
        }
    }
}
