package com.ixlaria.zgs.modlue_private.helper;

import com.ixlaria.zgs.modlue_investment.Investment02Tablayout02Fragment;

/**
 * 帮助中心的一页: shows the page of its "url" argument, as the product's 常见问题 page does.
 */
public class TabFragment extends Investment02Tablayout02Fragment {
}
