/*
 * Lists every VIP level the server returns, each with its upgrade, rate-increase and birthday
 * gifts, and marks the row whose level matches the one stored on the device. initData reads that
 * stored level and binds an adapter to an empty list. httpRequest posts an empty parameter map,
 * parses the answer with GsonUtil, appends its levels to that same list and notifies the adapter.
 * The list and adapter therefore have to exist before the answer comes back.
 */
package com.ixlaria.zgs.modlue_private;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.VipInfoBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能说明：会员中心, each VIP level with its gifts; the user's own level is marked
 */
@Route(path = "/private/VipCenterActivity")
public class VipCenterActivity extends BaseTitleBarActivity {

    private RecyclerView rv;
    /**
     * Shared by the adapter and the request callback: the adapter reads it directly, so new rows
     * appear only after notifyDataSetChanged.
     */
    private List<VipInfoBean.InfoBean> list;
    private BaseQuickAdapter<VipInfoBean.InfoBean, BaseViewHolder> adapter;
    //登录时保存的会员等级 "0".."4"
    private String level;

    @Override
    public int bindLayout() {
        return R.layout.private_ac_vip_center;
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    protected void initData() {
        // Falls back to "0" when no level is stored, which marks only a row whose user type is 0.
        level = (String) SharedpfTools.getInstance(this).get("vip_level", "0");
        list = new ArrayList<>();
        adapter = new BaseQuickAdapter<VipInfoBean.InfoBean, BaseViewHolder>(R.layout.private_vip_center_item, list) {
            @Override
            protected void convert(BaseViewHolder helper, VipInfoBean.InfoBean item) {
                helper.setText(R.id.tv_level, levelName(item.getUserType()));
                // The int user type is turned into text before comparing, e.g. userType 3 becomes
                // "3" and equals a stored level of "3".
                helper.setVisible(R.id.tv_mine, level.equals(item.getUserType() + ""));
                helper.setText(R.id.tv_upgrade, "升级礼：" + item.getUpgradeGift());
                helper.setText(R.id.tv_interest, "加息礼：" + item.getInterestGift());
                helper.setText(R.id.tv_birthday, "生日礼：" + item.getBirthdayGift());
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    @Override
    protected void iniLogic() {

    }

    @Override
    protected void httpRequest() {
        RtHttp.with(this)
                .setShowWaitingDialog(true)
                .setObservable(MobileApi.post(Urls.VIP_LEGAL, new HashMap<String, Object>()))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                        VipInfoBean bean = GsonUtil.GsonToBean(s, VipInfoBean.class);
                        // Appends rather than replaces, so a repeated request would list each
                        // level twice.
                        list.addAll(bean.getInfo());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public String setTitle() {
        return "会员中心";
    }

    /**
     * Maps user types 1 to 4 to level names; any other value, 0 included, gives an empty label.
     */
    private static String levelName(int userType) {
        switch (userType) {
            case 1:
                return "白银会员";
            case 2:
                return "黄金会员";
            case 3:
                return "铂金会员";
            case 4:
                return "钻石会员";
            default:
                return "";
        }
    }
}
