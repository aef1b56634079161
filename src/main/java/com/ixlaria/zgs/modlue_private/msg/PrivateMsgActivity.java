/*
 * Shows a message center with two tabs, platform notices and personal messages. The base class
 * pairs the fragment list with the title list by index.
 */
package com.ixlaria.zgs.modlue_private.msg;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixlaria.zgs.mylibrary.base.BaseFragment;
import com.ixlaria.zgs.mylibrary.base.BaseTablayoutActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/private/msg/PrivateMsgActivity")
public class PrivateMsgActivity extends BaseTablayoutActivity {

    @Override
    protected List<BaseFragment> getFragmentList() {
        List<BaseFragment> list = new ArrayList<>();
        list.add(new PrivateMsgTab1Fragment());
        list.add(new PrivateMsgTab2Fragment());
        return list;
    }

    @Override
    protected List<String> getFragmentTitleList() {
        // Index 0 labels PrivateMsgTab1Fragment and index 1 labels PrivateMsgTab2Fragment, so the
        // order must match getFragmentList.
        List<String> list = new ArrayList<>();
        list.add("平台公告");
        list.add("个人消息");
        return list;
    }

    @Override
    public String setTitle() {
        return "消息中心";
    }

    @Override
    protected void iniLogic() {

    }

    @Override
    protected void httpRequest() {

    }
}
