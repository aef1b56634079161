/*
 * Supplies BaseTablayoutFtagment with three tabs: project introduction, FAQ and investment
 * records. Titles and fragments are paired by their position in the two lists. The first tab
 * receives the "url" and "bean" from this fragment's own arguments. The second gets the fixed
 * Urls.FAQ. The third gets the "id".
 */
package com.ixlaria.zgs.modlue_investment;

import android.os.Bundle;

import com.ixlaria.zgs.mylibrary.base.BaseFragment;
import com.ixlaria.zgs.mylibrary.base.BaseTablayoutFtagment;
import com.ixlaria.zgs.mylibrary.http.Urls;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资内容
 */

public class Investment02Fragemt extends BaseTablayoutFtagment{
    @Override
    protected List<BaseFragment> getFragmentList() {
        List<BaseFragment> list = new ArrayList<>();
        Investment02Tablayout01Fragment investment02Tablayout01Fragment = new Investment02Tablayout01Fragment();
        Bundle b = new Bundle();
        // Investment02Tablayout01Fragment reads the "bean" parcelable in its initView, so the
        // caller must put "bean" in this fragment's arguments.
        b.putString("url",getArguments().getString("url"));
        b.putParcelable("bean", getArguments().getParcelable("bean"));
        investment02Tablayout01Fragment.setArguments(b);

        Investment02Tablayout02Fragment investment02Tablayout02Fragment = new Investment02Tablayout02Fragment();
        Bundle b2 = new Bundle();
        b2.putString("url", Urls.FAQ);
        investment02Tablayout02Fragment.setArguments(b2);

        Investment02Tablayout03Fragment investment02Tablayout03Fragment = new Investment02Tablayout03Fragment();
        Bundle b3 = new Bundle();
        b3.putString("id", getArguments().getString("id"));
        investment02Tablayout03Fragment.setArguments(b3);
        list.add(investment02Tablayout01Fragment);
        list.add(investment02Tablayout02Fragment);
        list.add(investment02Tablayout03Fragment);
        return list;
    }

    @Override
    protected List<String> getFragmentTitleList() {
        // This order must match getFragmentList, and both lists must keep the same length.
        List<String> list = new ArrayList<>();
        list.add("项目介绍");
        list.add("常见问题");
        list.add("投资记录");
        return list;
    }

    @Override
    public String setTitle() {
        // A null title is returned for this embedded tab container.
        return null;
    }

    @Override
    protected void httpRequest() {

    }

    @Override
    protected void iniLogic() {

    }


}
