package com.ixlaria.zgs.modlue_investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InvestFlowTest extends InvestBase {

    @Test
    public void buyWithCouponThenFindItUnderMyInvestments() {
        State.User user = buyer("13800000001", 10000000L);
        State.Coupon cash = coupon(user, "1", 5000, 0);
        InvestmentActivity product = Robolectric.buildActivity(InvestmentActivity.class,
                productIntent(InvestmentActivity.class, "P1001")).setup().get();
        Host.idle(1000);
        click(product, R.id.tv_next);
        InvestmentDetailsActivity details = (InvestmentDetailsActivity) Host.next(3000);
        userInfoArrived(details);
        assertEquals("100000.00元", text(details, R.id.snapped_yue));
        assertEquals("6.50%", text(details, R.id.snapped_yield));

        ((TextView) details.findViewById(R.id.et_input_price)).setText("10000");
        assertEquals("106.84", text(details, R.id.tv_expect_earnings));
        pickCoupon(details, cash.id);
        assertEquals("已选择50.0元现金票", text(details, R.id.snapped_kajuan));
        assertEquals("156.84", text(details, R.id.tv_expect_earnings));
        assertEquals("9950.0", text(details, R.id.tv_practical_price));

        click(details, R.id.tv_login_btn);
        pay(PAY_PWD);
        Activity done = Host.next(5000);
        assertTrue(done instanceof InvestmentSucceedActivity);
        assertEquals("9950.0", text(done, R.id.tv_price));
        Dialog vip = dialog();
        assertEquals("白银会员", ((TextView) vip.findViewById(R.id.tv_level)).getText().toString());
        assertEquals(10000000L - 995000L, user.balance);
        assertEquals("1", cash.status);
        assertEquals(1, user.level);

        Activity mine = Host.start(MyInvestmentActivity.class);
        RecyclerView rv = mine.findViewById(com.ixlaria.zgs.mylibrary.R.id.rv);
        assertTrue(Host.idleUntil(() -> rv.getChildCount() > 0, 5000));
        assertEquals("156.84", text(rv.getChildAt(0), R.id.tv_price));
        rv.getChildAt(0).performClick();
        Activity detail = Host.next(3000);
        assertEquals("10000.00元", text(detail, R.id.tv_investment_price));
        assertEquals("9950.00元", text(detail, R.id.tv_price));
        assertEquals("现金票", text(detail, R.id.tv_xjj));
        assertEquals("¥50.00", text(detail, R.id.tv_prive_coupon));
        assertEquals("+156.84", text(detail, R.id.tv_sy_price));
    }
}
