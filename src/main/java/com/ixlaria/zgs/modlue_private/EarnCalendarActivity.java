/*
 * Shows a month calendar of repayment entries fetched from the server and lists the entries of the
 * selected day. getdata posts a date, groups the returned entries by day into itemsByDay, and
 * marks those days with an EventDecorator. onDateSelected looks the chosen day up in that map and
 * either fills the RecyclerView through the shared list or shows the empty view. onMonthChanged
 * calls getdata again, and each response replaces itemsByDay. The autoSelectToday flag makes the
 * first response select today automatically, once only.
 */
package com.ixlaria.zgs.modlue_private;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlaria.zgs.modlue_private.adapter.ComplexCalendarAdapter;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.CalendarBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.widget.EventDecorator;
import com.ixlaria.zgs.mylibrary.widget.OneDayDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 功能说明：回款日历
 */
@Route(path = "/private/EarnCalendarActivity")
public class EarnCalendarActivity extends BaseTitleBarActivity implements OnDateSelectedListener, OnMonthChangedListener {

    private MaterialCalendarView calendarView;
    private RecyclerView rlcyc;
    /**
     * Maps each day to its raw list of InvestorsOpensBean entries. It stays null until the first
     * response, and onDateSelected does nothing while it is null. Each response replaces it whole,
     * so it only holds the last fetched range.
     */
    private HashMap<CalendarDay, ArrayList> itemsByDay;
    private TextView tv_right;
    private ScrollView sc;
    private AutoLinearLayout img;
    /**
     * Entries of the day last matched in onDateSelected; they are copied into list rather than
     * shown directly.
     */
    private ArrayList selectedDayItems;
    /**
     * Backing list of the adapter. It is cleared and refilled on every selection, and item clicks
     * read the clicked bean from it by position.
     */
    private List<CalendarBean.InvestorsFixBean.InvestorsOpensBean> list;
    private ComplexCalendarAdapter adapter;
    /**
     * The itemsByDay key that matched the selected date; it is used as the lookup key instead of
     * the widget's own CalendarDay.
     */
    private CalendarDay theday;
    /**
     * One scratch Calendar reused by the weekend decorator; copyTo overwrites it on every call, so
     * no value survives between calls.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * True until the first response finds today still selected; it is then cleared so later month
     * loads do not force today's list back.
     */
    private Boolean autoSelectToday = true;
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();

    @Override
    public int bindLayout() {
        return R.layout.priveate_homepage_calendar;
    }

    @Override
    protected void initView() {
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        rlcyc = (RecyclerView) findViewById(R.id.rlcyc);
        tv_right = (TextView) findViewById(R.id.tv_right);
        sc = (ScrollView) findViewById(R.id.sc);
        img = (AutoLinearLayout) findViewById(R.id.none);
        list = new ArrayList();
        // Nested scrolling is off so the list inside the ScrollView moves with the outer scroll
        // instead of scrolling on its own.
        rlcyc.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("投资记录");
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        img = (AutoLinearLayout) findViewById(R.id.none);

        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence +1. Month and day are not zero-padded, so month
        // index 2 and day 5 give a string ending "-3-5"; onMonthChanged builds the same format.
        int month = instance.get(Calendar.MONTH) + 1;
        int year = instance.get(Calendar.YEAR);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        String ymd = year + "-" + month + "-" + day;

        //加载数据
        getdata(ymd);

        //监听当前选定的日期
        calendarView.setOnDateChangedListener(this);
        //监听当前选定的月份
        calendarView.setOnMonthChangedListener(this);
        // Lets the widget's height follow the number of week rows in the shown month.
        calendarView.setDynamicHeightEnabled(true);
        //标题和头部日期格式化
        calendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // The title shows year and month without a leading zero; a new formatter is built
                // on every call.
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
                return myFmt.format(day.getDate());
            }
        });

        //不在当前月的日期不显示出来
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
        //左右箭头颜色
        calendarView.setArrowColor(ContextCompat.getColor(this, R.color.black));
        //左箭头样式改变
        calendarView.setLeftArrowMask(ContextCompat.getDrawable(this, R.drawable.left));
        //右箭头样式改变
        calendarView.setRightArrowMask(ContextCompat.getDrawable(this, R.drawable.lib_right));
        //选中日期颜色改变
        calendarView.setSelectionColor(ContextCompat.getColor(this, R.color.text_red));

        //星期显示方式
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));

        // Selecting today here is what lets the first response satisfy the check that auto-fills
        // today's list.
        calendarView.setSelectedDate(new Date(System.currentTimeMillis()));

        //字体大小颜色
        final ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.rgb(00, 0xaa, 0xee));
        final ForegroundColorSpan fcsGray = new ForegroundColorSpan(Color.rgb(165, 165, 165));

        //日期文本装饰，装饰当天
        calendarView.addDecorators(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Today's day, month and year are compared field by field. The month is compared
                // directly with Calendar.MONTH, and onMonthChanged adds 1 to it, so both are
                // treated as zero-based. The selected day is excluded so its selection color is
                // not overridden by the blue text.
                boolean flag = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == day.getDay() && Calendar.getInstance().get(Calendar.MONTH) == day.getMonth() && Calendar.getInstance().get(Calendar.YEAR) == day.getYear();
                return flag && !day.equals(calendarView.getSelectedDate());
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(fcsBlue);
            }
        }, new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // copyTo writes the day into the shared calendar so that DAY_OF_WEEK can be read;
                // weekend days other than the selected one turn gray.
                day.copyTo(calendar);
                int i = calendar.get(Calendar.DAY_OF_WEEK);
                return (i == Calendar.SUNDAY || i == Calendar.SATURDAY) && !day.equals(calendarView.getSelectedDate());
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(fcsGray);
            }
        });


        //设置顶部背景颜色
        calendarView.getChildAt(0).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        calendarView.getChildAt(1).setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        //头部字体
        calendarView.setHeaderTextAppearance(R.style.head);
        //星期字体
        calendarView.setWeekDayTextAppearance(R.style.daytext);
        //日期字体
        calendarView.setDateTextAppearance(R.style.daytext);

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/investment/index/MyInvestmentActivity").navigation();
            }
        });

    }

    @Override
    protected void iniLogic() {

    }

    @Override
    protected void httpRequest() {

    }

    @Override
    public String setTitle() {
        return "回款日历";
    }


    private void getdata(String date) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("date", date);
        // No waiting dialog is shown, so a month swipe does not block the screen while the data
        // loads.
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.post("/User/getInterestDetails", map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                        CalendarBean bean = GsonUtil.GsonToBean(s, CalendarBean.class);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        itemsByDay = new HashMap<CalendarDay, ArrayList>();
                        for (int i = 0; i < bean.getInvestorsFix().size(); i++) {
                            ArrayList array = new ArrayList();
                            Date ymdDate = null;
                            try {
                                // Day groups are keyed by their yyyy-MM-dd string; a parse
                                // exception is swallowed and leaves ymdDate null.
                                ymdDate = simpleDateFormat.parse(bean.getInvestorsFix().get(i).getYearMonthDay());
                            } catch (Exception e) {
                            }
                            for (int i1 = 0; i1 < bean.getInvestorsFix().get(i).getInvestorsOpens().size(); i1++) {
                                array.add(bean.getInvestorsFix().get(i).getInvestorsOpens().get(i1));
                            }

                            // If two groups fall on the same day, the new group's entries come
                            // first and the earlier ones are appended. For example, [a1] stored
                            // for a day and then a group [b1, b2] for the same day store [b1, b2,
                            // a1].
                            if (itemsByDay.get(CalendarDay.from(ymdDate)) != null) {
                                for (int i1 = 0; i1 < itemsByDay.get(CalendarDay.from(ymdDate)).size(); i1++) {
                                    array.add(itemsByDay.get(CalendarDay.from(ymdDate)).get(i1));
                                }
                            }
                            itemsByDay.put(CalendarDay.from(ymdDate), array);
                        }
                        //获取所有key的值
                        Set<CalendarDay> keySet = itemsByDay.keySet();
                        ArrayList<CalendarDay> days = new ArrayList<>();
                        for (CalendarDay day : keySet) {
                            days.add(day);
                        }
                        // Auto-selection runs only if today is still the selected date, so a day
                        // the user picked before the response arrived is kept. Calling
                        // onDateSelected directly fills today's list without a user tap.
                        if (calendarView.getSelectedDate().equals(CalendarDay.from(Calendar.getInstance().getTime())) && autoSelectToday) {
                            onDateSelected(calendarView, CalendarDay.from(Calendar.getInstance().getTime()), true);
                            autoSelectToday = false;
                        }

                        // Every response adds a further EventDecorator, and earlier ones are not
                        // removed, so marks from previously loaded months stay on the calendar.
                        calendarView.addDecorator(new EventDecorator(ContextCompat.getColor(EarnCalendarActivity.this, R.color.text_red), days));
                    }
                });
    }


    @Override
    public void onDateSelected(@NonNull final MaterialCalendarView widget, @NonNull final CalendarDay date,
                               boolean selected) {
        Boolean flag = false;
        if (itemsByDay != null) {
            //匹配集合中的key的值
            for (CalendarDay day : itemsByDay.keySet()) {
                // Keys are matched by their string form rather than equals. The loop does not stop
                // at a hit, so the last matching key wins.
                if (day.toString().equals(date.toString())) {
                    theday = day;
                    flag = true;
                }
            }
            if (flag) {
                selectedDayItems = itemsByDay.get(theday);
                rlcyc.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                //recyclerView
                rlcyc.setLayoutManager(new LinearLayoutManager(this));
                list.clear();
                adapter = new ComplexCalendarAdapter(R.layout.homepage_calendar_item, list);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Bundle b = new Bundle();
                        // The clicked bean travels as a Parcelable under "bean"; status 1 is sent
                        // both through withInt and inside the bundle.
                        b.putParcelable("bean", list.get(position));
                        b.putInt("status", 1);
                        ARouter.getInstance().build("/investment/index/MyInvestmentDetalisActivity").withInt("status", 1).with(b).navigation();
                    }
                });
                rlcyc.setAdapter(adapter);
                list.addAll(selectedDayItems);
                adapter.notifyDataSetChanged();
            } else {
                // A day without entries hides the list and shows the empty view.
                rlcyc.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Converts the widget's zero-based month back to 1-based so the request string matches the
        // format built in initData.
        int month = date.getMonth() + 1;
        int year = date.getYear();
        int day = date.getDay();
        String ymd = year + "-" + month + "-" + day;
        getdata(ymd);
    }
}
