/*
 * Shows a month calendar for one device, using a ViewSwitcher that holds two MonthView pages built
 * by makeView. The launch intent supplies the device id, source, name, mode, start date and a
 * serialized DateEntry list. selectedTime is the shared state: the arrow buttons, broadcasts and
 * switchToTime move it by filling the hidden page and flipping to it, while showToday reloads the
 * visible page in place. On resume, entries from the list become DateMarks keyed by entry key and
 * go to the visible page. Confirming a date in the picker opens DateActivity with the same extras.
 */
package com.arcsoft.privarex.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.widget.ViewSwitcher.ViewFactory;

import com.arcsoft.api.data.DateEntry;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.privarex.widget.CalendarDatePickerDialog;
import com.privarex.privarex.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MonthActivity extends BaseActivity implements AnimationListener,
        ViewFactory, MonthNavigator {
    /**
     * View ids of the seven weekday header labels, in on-screen order from left to right.
     */
    private static final int[] dayIds = new int[] { R.id.day0, R.id.day1,
            R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6 };

    /**
     * Added to the locale's first-day offset in onCreate to turn each header position into a
     * Calendar weekday constant.
     */
    private static final int[] dayOffsets = new int[] { 1, 2, 3, 4, 5, 6, 7 };

    /**
     * The down pair is used when moving to an earlier month and the up pair for a later month;
     * only the two in-animations report to this activity.
     */
    private Animation slideDownIn;
    private Animation slideUpIn;
    private Animation slideDownOut;
    private Animation slideUpOut;

    ViewSwitcher switcher;
    /**
     * Month and day currently shown; makeView reads it, so it is set in onCreate before the
     * switcher's factory is installed.
     */
    Time selectedTime;

    private int firstDayOfWeek;

    private ProgressBar progressBar;
    private ImageButton beforeButton;
    private ImageButton afterButton;
    /**
     * Passed unchanged to each MonthView and to DateActivity; -1 when the launch intent has no
     * mode extra.
     */
    private int mode;

    private List<DateEntry> dateList;

    /**
     * Overwritten in onCreate by the launch extras; these defaults apply only until then.
     */
    private String source = "";
    String macId = "";
    private String deviceName = "";
    private long fromDate = System.currentTimeMillis();

    private boolean pendingUpdate = false;

    /**
     * Reacts only to broadcasts whose device id equals this activity's macId; the local macId
     * shadows the field, so the field is reached through MonthActivity.this.
     */
    private BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,
                Intent intent) {
            String action = intent.getAction();
            String macId;
            if (action.equals("com.privarex.privarex.videochanged")) {
                macId = intent
                        .getStringExtra("com.privarex.privarex.devid");
                if (MonthActivity.this.macId.equals(macId)) {
                    MonthView view = (MonthView) switcher
                            .getCurrentView();
                    // A changed video only needs the visible page to reload its data; the month
                    // does not change.
                    view.reload();
                    view.requestFocus();
                }
            } else if (action.equals("com.privarex.privarex.videocompleted")) {
                macId = intent
                        .getStringExtra("com.privarex.privarex.devid");
                if (MonthActivity.this.macId.equals(macId)) {
                    // Re-showing the same month without animation rebuilds it on the hidden page
                    // and flips to it, giving a freshly loaded page.
                    switchToTime(selectedTime, false);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_calendar);
        overridePendingTransition(0, 0);

        source = (String) getIntent()
                .getCharSequenceExtra("com.privarex.privarex.src");
        macId = (String) getIntent().getCharSequenceExtra(
                "com.privarex.privarex.macid");
        deviceName = (String) getIntent().getCharSequenceExtra(
                "com.privarex.privarex.devicename");
        mode = getIntent().getIntExtra("com.privarex.privarex.mode", -1);
        fromDate = getIntent().getLongExtra(
                "com.privarex.privarex.fromdate", System.currentTimeMillis());
        dateList = (List<DateEntry>) getIntent()
                .getSerializableExtra("com.privarex.privarex.datelist");

        // normalize(true) fills in derived fields such as the weekday, ignoring the DST flag.
        selectedTime = new Time();
        selectedTime.set(fromDate);
        selectedTime.normalize(true);

        // label the weekday header starting from the locale's first day of the week
        Calendar cal = Calendar.getInstance();
        firstDayOfWeek = cal.getFirstDayOfWeek();
        // Calendar numbers Sunday as 1, and the loop needs firstDayOfWeek minus two as its base.
        // For a Monday-first locale (2), base 0: position 0 gives (1+0)%7+1 = 2 = Monday, and
        // position 6 gives 7%7+1 = 1 = Sunday. For Sunday-first (1), base -1: position 0 gives 0+1
        // = 1 = Sunday. The sum is never negative, so % stays in 0..6.
        int first = firstDayOfWeek - 1;
        first = first - 1;
        for (int i = 0; i < 7; i++) {
            int day = dayOffsets[i] + first;
            day %= 7;
            String label = DateUtils.getDayOfWeekString(day + 1,
                    DateUtils.LENGTH_MEDIUM);
            TextView view = (TextView) findViewById(dayIds[i]);
            view.setText(label);
        }

        TextView tvTitle = (TextView) findViewById(R.id.title);
        String dateTime = CalendarUtils
                .formatTitle(this, selectedTime);
        tvTitle.setText(dateTime);

        progressBar = (ProgressBar) findViewById(R.id.progress_circular);

        switcher = (ViewSwitcher) findViewById(R.id.switcher);
        // Installing the factory makes the switcher call makeView for both of its pages, so
        // selectedTime must already be set.
        switcher.setFactory(this);
        switcher.getCurrentView().requestFocus();

        beforeButton = (ImageButton) findViewById(R.id.before);
        beforeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Time time = new Time(selectedTime);
                // normalize carries month -1 back to December of the previous year, and month 12
                // forward to January. The day of month is kept, capped at the target month's
                // last day.
                time.monthDay = 1;
                time.month--;
                time.normalize(true);
                time.monthDay = Math.min(selectedTime.monthDay,
                        time.getActualMaximum(Time.MONTH_DAY));
                time.normalize(true);
                switchToTime(time, true);
            }
        });
        afterButton = (ImageButton) findViewById(R.id.after);
        afterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Time time = new Time(selectedTime);
                // Setting the day to 1 before stepping the month keeps normalize from spilling
                // into the month after. For example, from the 31st of January the month becomes
                // February; its maximum of 28 gives min(31, 28) = 28, so the result is the 28th of
                // February rather than a day in March.
                time.monthDay = 1;
                time.month++;
                time.normalize(true);
                time.monthDay = Math.min(selectedTime.monthDay,
                        time.getActualMaximum(Time.MONTH_DAY));
                time.normalize(true);
                switchToTime(time, true);
            }
        });

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // datepicker dialog
                CalendarDatePickerDialog dlg = new CalendarDatePickerDialog(MonthActivity.this,
                        new CalendarDatePickerDialog.OnDateSetListener() {

                            @Override
                            public void prepare(int mode) {
                            }

                            @Override
                            public void onDismiss(boolean sure,
                                    int year, int month,
                                    int date) {
                                if (sure) {
                                    // Starts from the current time so the hour is kept, while
                                    // minute and second are zeroed and the picked year, month and
                                    // day replace today's.
                                    Time switchTime = new Time();
                                    switchTime.set(System.currentTimeMillis());
                                    switchTime.minute = 0;
                                    switchTime.second = 0;
                                    switchTime.year = year;
                                    switchTime.month = month;
                                    switchTime.monthDay = date;

                                    switchTime.normalize(false);
                                    Intent intent = new Intent(
                                            MonthActivity.this,
                                            DateActivity.class);
                                    intent.putExtra(
                                            "com.privarex.privarex.src",
                                            source);
                                    intent.putExtra(
                                            "com.privarex.privarex.macid",
                                            macId);
                                    intent.putExtra(
                                            "com.privarex.privarex.mode",
                                            mode);
                                    intent.putExtra(
                                            "com.privarex.privarex.devicename",
                                            deviceName);
                                    intent.putExtra("com.privarex.privarex.fromdate",
                                            switchTime.toMillis(false));

                                    // dateList came in through getSerializableExtra, so it is
                                    // passed back as a Serializable for DateActivity.
                                    intent.putExtra("com.privarex.privarex.datelist",
                                            (Serializable) dateList);
                                    startActivity(intent);
                                }
                            }
                        }, selectedTime.year,
                        selectedTime.month, selectedTime.monthDay);
                // The negative button only closes the dialog, so nothing is opened.
                dlg.setButton2(getResources()
                        .getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                dlg.show();
            }
        });

        // This header label closes the calendar and returns to the previous screen.
        findViewById(R.id.calendar_tv_title).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MonthActivity.this.finish();
                    }
                });

        findViewById(R.id.calendar_tv_today).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToday();
                    }
                });

        slideDownIn = AnimationUtils.loadAnimation(this,
                R.anim.slide_down_in);
        slideDownOut = AnimationUtils.loadAnimation(this,
                R.anim.slide_down_out);
        slideUpIn = AnimationUtils.loadAnimation(this,
                R.anim.slide_up_in);
        slideUpOut = AnimationUtils.loadAnimation(this,
                R.anim.slide_up_out);

        // watch animation end event
        slideDownIn.setAnimationListener(this);
        slideUpIn.setAnimationListener(this);

        // Registered here and unregistered in onDestroy, so broadcasts reach this activity for its
        // whole lifetime.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.privarex.videochanged");
        filter.addAction("com.privarex.privarex.videocompleted");
        registerReceiver(videoReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshEvents();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot be called on a destroyed
        // activity.
        unregisterReceiver(videoReceiver);
        super.onDestroy();
    }

    /**
     * Both switchToTime and showToday set the title with the same CalendarUtils format.
     */
    public void updateTitle(Time time) {
        StringBuffer monthName = new StringBuffer(CalendarUtils.formatTitle(this,
                time));
        ((TextView) findViewById(R.id.title)).setText(monthName.toString());
    }

    @Override
    public void switchToTime(Time time, boolean animation) {
        updateTitle(time);

        MonthView view = (MonthView) switcher.getCurrentView();
        Time oldTime = view.getTime();

        if (animation) {
            // compare months as year * 12 + month to pick the slide direction
            int oldYearMonth = oldTime.month + oldTime.year * 12;
            int yearMonth = time.month + time.year * 12;

            if (yearMonth < oldYearMonth) {
                // move to a previous date
                switcher.setInAnimation(slideDownIn);
                switcher.setOutAnimation(slideDownOut);
            } else {
                // move to a next date
                switcher.setInAnimation(slideUpIn);
                switcher.setOutAnimation(slideUpOut);
            }
        } else {
            // With no animation, none of the listened-to in-animations run, so onAnimationEnd and
            // afterShow are not triggered by this switch.
            switcher.setInAnimation(null);
            switcher.setOutAnimation(null);
        }

        // The hidden page copies the visible page's selection mode, so that mode survives the
        // flip.
        MonthView nextView = (MonthView) switcher
                .getNextView();
        nextView.setSelectionMode(view.getSelectionMode());
        nextView.setSelectedTime(time);

        // The page is loaded and prepared before it becomes visible, so the slide-in already shows
        // its content.
        nextView.reload();
        nextView.beforeShow();

        switcher.showNext();
        nextView.requestFocus();

        // Updated last, after the flip, so the arrow buttons and the broadcast receiver work from
        // the month now on screen.
        selectedTime = time;
    }

    /**
     * Jumps to the current day without flipping pages or animating, reusing the visible MonthView.
     */
    public void showToday() {
        Time time = new Time();
        time.set(System.currentTimeMillis());
        time.minute = 0;
        time.second = 0;
        time.normalize(false);

        ((TextView) findViewById(R.id.title)).setText(CalendarUtils
                .formatTitle(this, time));

        selectedTime = time;

        MonthView view = (MonthView) switcher.getCurrentView();
        view.setSelectedTime(selectedTime);
        view.reload();
    }

    /**
     * Returns the Calendar constant read in onCreate, where 1 is Sunday and 7 is Saturday.
     */
    int getFirstDayOfWeek2() {
        return firstDayOfWeek;
    }

    /**
     * Only the visible page gets new marks; this runs on each resume.
     */
    void refreshEvents() {
        MonthView view = (MonthView) switcher.getCurrentView();
        view.setDateMarks(buildDateMap());
    }

    /**
     * Maps each entry's key to a DateMark that records its position in dateList. If two entries
     * share a key, the later one replaces the earlier, so the index is that of the last. A null
     * list gives an empty map.
     */
    HashMap<String, DateMark> buildDateMap() {
        HashMap<String, DateMark> map = new HashMap<String, DateMark>();
        if (dateList != null) {
            for (int i = 0; i < dateList.size(); i++) {
                DateEntry dateData = dateList.get(i);

                DateMark d = new DateMark();
                d.setIndex(i);
                d.setKey(dateData.getKey());
                d.setValue(dateData.getValue());

                map.put(dateData.getKey(), d);
            }
        }

        return map;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs when a slide-in ends; by then showNext has made the incoming page the current view,
        // so afterShow reaches the page just shown.
        MonthView view = (MonthView) switcher.getCurrentView();
        view.afterShow();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public View makeView() {
        // Each page gets the activity as its navigator, along with the same source, device id and
        // mode, and starts on selectedTime as it stands when the switcher builds it.
        MonthView view = new MonthView(this, this, source, macId, mode);
        view.setLayoutParams(new ViewSwitcher.LayoutParams(
                ViewSwitcher.LayoutParams.MATCH_PARENT,
                ViewSwitcher.LayoutParams.MATCH_PARENT));
        view.setSelectedTime(selectedTime);
        return view;
    }
}
