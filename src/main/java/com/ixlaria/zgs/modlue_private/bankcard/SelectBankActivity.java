/*
 * Shows the bank list fetched from /Views/getBankList. When it is opened without a look value, the
 * user can pick one bank and it is handed back to the caller. The look extra is injected by
 * ARouter and decides both the title and whether rows can be clicked, so a non-null look gives a
 * read-only view of limits. The list field is created empty in initView and filled once in the
 * response callback. The adapter is attached only at that point, so the RecyclerView has no
 * adapter until the request succeeds.
 */
package com.ixlaria.zgs.modlue_private.bankcard;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.SelectBankBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述 :      选择开户银行
 */
@Route(path = "/private/bankcard/SelectBankActivity")
public class SelectBankActivity extends BaseTitleBarActivity{
    /**
     * Parsed response. The click handler reads banks from it by position, which lines up with list
     * because list is filled from the same bean.getBanks().
     */
    private SelectBankBean bean;
    private RecyclerView rv;
    private List<SelectBankBean.BanksBean> list;
    private BaseQuickAdapter<SelectBankBean.BanksBean,BaseViewHolder> adapter;
    //-----------------------------------------------------------------------
    @Autowired
    public String look;
    //-----------------------------------------------------------------------
    @Override
    public int bindLayout() {
        return R.layout.private_ac_select_bank;
    }
    //-----------------------------------------------------------------------
    @Override
    public String setTitle() {
        // Injection must run before look is read on the next line; a non-null look switches the
        // title to the limits view.
        ARouter.getInstance().inject(this);
        return look == null ? "选择开户银行":"查看限额";
    }
    //-----------------------------------------------------------------------
    @Override
    protected void initView() {
        list = new ArrayList<>();
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }
    //-----------------------------------------------------------------------
    @Override
    protected void initData() {
        adapter = new BaseQuickAdapter<SelectBankBean.BanksBean,BaseViewHolder>(R.layout.private_ac_select_bank_item,list) {
            @Override
            protected void convert(BaseViewHolder helper, SelectBankBean.BanksBean item) {
                ImageView view = helper.getView(R.id.bank_img);
                Glide.with(SelectBankActivity.this).load(item.getBankUri()).into(view);
                helper.setText(R.id.bank_tv1,item.getBankName());
                // Both limits are divided by 10000.0 and shown with a 万 suffix, so a limitSingle
                // of 50000 reads 单笔限额5.0万; dividing by a double keeps the decimal part.
                helper.setText(R.id.bank_tv2,"单笔限额" + item.getLimitSingle() / 10000.0+"万当日" +item.getLimitDay() / 10000.0+"万" );
            }
        };
        // Rows get a click handler only in selection mode; with look set, the list is for display
        // only.
        if (look == null){
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    Intent intent = new Intent();
                    intent.putExtra("bank_name",bean.getBanks().get(i).getBankName());
                    intent.putExtra("bank_id",bean.getBanks().get(i).getId());
                    // The caller receives result code 100 with the bank_name and bank_id extras,
                    // and finish closes the picker right after.
                    setResult(100,intent);
                    finish();
                }
            });
        }
    }
    //-----------------------------------------------------------------------
    @Override
    protected void iniLogic() {

    }
    //-----------------------------------------------------------------------
    @Override
    protected void httpRequest() {
        // The bank list request is sent with an empty parameter map.
        HashMap<String, Object> map = new HashMap<>();
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.post("/Views/getBankList",map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String t) {
                        bean = GsonUtil.GsonToBean(t, SelectBankBean.class);
                        list.addAll(bean.getBanks());
                        // The adapter is attached after addAll, so the first layout already holds
                        // the full list.
                        rv.setAdapter(adapter);
                    }
                });
    }
}
