/*
 * A year, month and day picker made of three leanback VerticalGridView columns that initView finds
 * among this layout's children and binds to inner adapters, each backed by an Integer list of
 * consecutive values. Selecting a row in the year or month column runs checkDay, which takes the
 * month length from getDaysByYearMonth and refills the day list. Focus on a column makes it taller
 * than the other two, and item clicks go to the OnDatePickerClickLintener. initView must run after
 * the grids are inflated and before any setter, getter or setCurrent call.
 */
package cn.elmetra.oversea.tv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.tecon.vstoresubclient.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期滑轮控件
 */
@SuppressLint("NewApi")
public class DatePicker extends LinearLayout {

    /**
     * Looked up in initView. The getters and the focus resizing use these without a null check, so
     * the layout must provide all three.
     */
    private VerticalGridView mGridViewYear;
    private VerticalGridView mGridViewMonth;
    private VerticalGridView mGridViewDay;
    /**
     * Backing lists for the three adapters. A grid's selected position indexes the matching list,
     * which is how the getters turn a row into a value. They are null until initView creates them.
     */
    private List<Integer> mListYear;
    private List<Integer> mListMonth;
    private List<Integer> mListDay;
    /**
     * Used to inflate rows and read dimension resources. Every constructor stores the context it
     * passed to super.
     */
    private Context         mContext;
    private AdapterYear     mAdapterYear;
    private AdapterMonth mAdapterMonth;
    private AdapterDay      mAdapterDay;
    /**
     * Receives item clicks from all three columns. The click handlers call it without a null
     * check, so it must be set before rows can be clicked.
     */
    private OnDatePickerClickLintener mOnDatePickerClickLintener;

    public void setOnDatePickerClickLintener(OnDatePickerClickLintener onDatePickerClickLintener) {
        this.mOnDatePickerClickLintener = onDatePickerClickLintener;
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public DatePicker(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 作用：给定一个年份和月份确定一个月的天数
     * 说明：例如给定闰年二月份获得该月有29天
     *
     * @param year  目标年份
     * @param month 目标月份
     * @return 目标月份的天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        // Setting DATE to 1 keeps the date inside the target month, because a day such as 31 taken
        // from today could otherwise spill into the next month. Rolling DATE by -1 from the 1st
        // wraps to that month's last day without changing the month. Example: year 2024 and month
        // 2 set MONTH to 1, because Calendar months start at 0. The roll then lands on 29, which
        // is returned.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * Rebuilds the day list for the selected year and month. The list starts at its current first
     * value, or at 1 when empty, and ends at that month's length. Example: with 2023 and February
     * selected the list becomes 1..28, and switching to March makes it 1..31. Runs on each year or
     * month selection and before setCurrentDay looks for a day.
     */
    private void checkDay() {
        int iDays               = getDaysByYearMonth(getYear(), getMonth());
        int iCurrentMaxDayValue = 0;
        if (mListDay.size() > 0) {
            mListDay.get(mListDay.size() - 1);
        }
        if (iCurrentMaxDayValue != iDays) {
            if (mListDay.size() <= 0) {
                setDay(1, iDays);
            } else {
                setDay(mListDay.get(0), iDays);
            }
        }
    }

    /**
     * 初始化view
     */
    public void initView() {
        // The lists are created here and nowhere else, so setDay, setMonth, setYear and the
        // getters must not be called before initView.
        mListYear = new ArrayList<>();
        mListMonth = new ArrayList<>();
        mListDay = new ArrayList<>();

        // findViewById searches this layout's descendants, so the child grids must already be
        // inflated when initView runs.
        mGridViewDay = (VerticalGridView) findViewById(R.id.vgv_day);
        mGridViewMonth = (VerticalGridView) findViewById(R.id.vgv_month);
        mGridViewYear = (VerticalGridView) findViewById(R.id.vgv_year);

        mAdapterYear = new AdapterYear();
        if (mGridViewYear != null) {
            mGridViewYear.setAdapter(mAdapterYear);
            mGridViewYear.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
            // A different year can change February's length, so each year selection recomputes the
            // day list.
            mGridViewYear.setOnChildSelectedListener(new OnChildSelectedListener() {
                @Override
                public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                    checkDay();
                }
            });
            //获取焦点触发事件
            mGridViewYear.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        yearFocus();
                    }
                }
            });
            //下滑置顶，需要注意之后对他进行获取焦点操作
            mGridViewYear.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // dy is positive when the list scrolls toward later rows. Scrolling the other
                    // way does not move focus.
                    if (dy > 0) {
                        mGridViewYear.requestFocus();
                    }
                }
            });
        }
        mAdapterMonth = new AdapterMonth();
        if (mGridViewMonth != null) {
            mGridViewMonth.setAdapter(mAdapterMonth);
            mGridViewMonth.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
            mGridViewMonth.setOnChildSelectedListener(new OnChildSelectedListener() {
                @Override
                public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                    checkDay();
                }
            });
            //下滑置顶，需要注意之后对他进行获取焦点操作
            mGridViewMonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        mGridViewMonth.requestFocus();
                    }
                }
            });
        }
        mAdapterDay = new AdapterDay();
        if (mGridViewDay != null) {
            mGridViewDay.setAdapter(mAdapterDay);
            mGridViewDay.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
            //下滑置顶，需要注意之后对他进行获取焦点操作
            mGridViewDay.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        mGridViewDay.requestFocus();
                    }
                }
            });
        }
        // Years run from 1901 up to the device's current year, and months run from 1 to 12. The
        // day list stays empty until checkDay or setDay fills it.
        Calendar c     = Calendar.getInstance();
        int      iYear = c.get(Calendar.YEAR);
        setYear(1901, iYear);
        setMonth(1, 12);
    }

    /**
     * 设置Day
     */
    public void setDay(int begin, int end) {
        // A reversed range is ignored and the existing list is kept. A begin equal to end gives a
        // single day.
        if (begin > end) {
            return;
        }
        mListDay.clear();
        for (int i = begin; i <= end; i++) {
            mListDay.add(i);
        }
        mAdapterDay.notifyDataSetChanged();
    }

    /**
     * 获取Day
     */
    public int getDay() {
        // The selected position indexes mListDay, so with a list 1..30, position 4 gives day 5.
        // The result is -1 when nothing is selected or when the position lies beyond the current
        // list.
        int iPosition = mGridViewDay.getSelectedPosition();

        if (iPosition < 0 || iPosition >= mListDay.size()) {
            return -1;
        } else {
            return mListDay.get(iPosition);
        }
    }

    /**
     * 获取month
     */
    public int getMonth() {
        int iPosition = mGridViewMonth.getSelectedPosition();

        if (iPosition < 0 || iPosition >= mListMonth.size()) {
            return -1;
        } else {
            return mListMonth.get(iPosition);
        }
    }

    /**
     * 获取year
     */
    public int getYear() {
        int iPosition = mGridViewYear.getSelectedPosition();

        if (iPosition < 0 || iPosition >= mListYear.size()) {
            return -1;
        } else {
            return mListYear.get(iPosition);
        }
    }

    /**
     * 设置Month
     */
    public void setMonth(int begin, int end) {
        // Rejects any range outside 1..12, or with begin after end, and leaves the list unchanged.
        // setMonth(3, 5) gives 3, 4, 5.
        if (begin > 12
                || begin < 1
                || end > 12
                || end < 1
                || begin > end) {
            return;
        }
        mListMonth.clear();
        for (int i = begin; i <= end; i++) {
            mListMonth.add(i);
        }
        mAdapterMonth.notifyDataSetChanged();
    }

    /**
     * 设置year
     */
    public void setYear(int begin, int end) {
        // Only the order is checked. setYear(2000, 2002) gives 2000, 2001, 2002, with position 0
        // holding 2000.
        if (begin > end) {
            return;
        }
        mListYear.clear();
        for (int i = begin; i <= end; i++) {
            mListYear.add(i);
        }
        mAdapterYear.notifyDataSetChanged();
    }


    /**
     * 设置当前年
     */
    public void setCurrentYear(int currentYear) {
        // Selects the row whose value equals currentYear, or leaves the selection as it was when
        // none matches. The list holds a consecutive range, so at most one row can match.
        if (mListYear != null && mGridViewYear != null) {
            for (int i = 0; i < mListYear.size(); i++) {
                if (currentYear == mListYear.get(i)) {
                    mGridViewYear.setSelectedPosition(i);
                }
            }
        }
    }

    /**
     * 设置当前月
     */
    public void setCurrentMonth(int currentMonth) {
        if (mListMonth != null && mGridViewMonth != null) {
            for (int i = 0; i < mListMonth.size(); i++) {
                if (currentMonth == mListMonth.get(i)) {
                    mGridViewMonth.setSelectedPosition(i);
                }
            }
        }
    }

    /**
     * 设置当前天
     */
    public void setCurrentDay(int currentDay) {
        // The day list is rebuilt for the selected year and month first, so a value such as 31 is
        // only found when that month has 31 days. Select the year and month before calling this.
        checkDay();
        if (mListDay != null && mGridViewDay != null) {
            for (int i = 0; i < mListDay.size(); i++) {
                if (currentDay == mListDay.get(i)) {
                    mGridViewDay.setSelectedPosition(i);
                }
            }
        }

    }

      //下面三个方法分别是让当前选中项目大一点，手动设置高度
    private void yearFocus() {
        // The cast requires each grid's parent to be a LinearLayout. The enlarged column gets
        // datepicker_focus_height and the other two get datepicker_normal_height, all centred
        // vertically. monthFocus and dayFocus do the same with their own column enlarged.
        LinearLayout.LayoutParams yearParams = (LayoutParams) mGridViewYear.getLayoutParams();
        yearParams.height = getDimenPx(R.dimen.datepicker_focus_height);
        yearParams.gravity = Gravity.CENTER_VERTICAL;
        mGridViewYear.setLayoutParams(yearParams);

        LinearLayout.LayoutParams monthParams = (LayoutParams) mGridViewMonth.getLayoutParams();
        monthParams.height = getDimenPx(R.dimen.datepicker_normal_height);
        monthParams.gravity = Gravity.CENTER_VERTICAL;
        mGridViewMonth.setLayoutParams(monthParams);

        LinearLayout.LayoutParams dayParams = (LayoutParams) mGridViewDay.getLayoutParams();
        dayParams.height = getDimenPx(R.dimen.datepicker_normal_height);
        dayParams.gravity = Gravity.CENTER_VERTICAL;
        mGridViewDay.setLayoutParams(dayParams);
    }

    private void monthFocus() {
        LinearLayout.LayoutParams yearParams = (LayoutParams) mGridViewYear.getLayoutParams();
        yearParams.height = getDimenPx(R.dimen.datepicker_normal_height);
        yearParams.gravity = Gravity.CENTER_VERTICAL;
        mGridViewYear.setLayoutParams(yearParams);

        LinearLayout.LayoutParams monthParams = (LayoutParams) mGridViewMonth.getLayoutParams();
        monthParams.height = getDimenPx(R.dimen.datepicker_focus_height);
        monthParams.gravity = Gravity.CENTER_VERTICAL;
        mGridViewMonth.setLayoutParams(monthParams);

        LinearLayout.LayoutParams dayParams = (LayoutParams) mGridViewDay.getLayoutParams();
        dayParams.height = getDimenPx(R.dimen.datepicker_normal_height);
        dayParams.gravity = Gravity.CENTER_VERTICAL;
        mGridViewDay.setLayoutParams(dayParams);
    }

    private void dayFocus() {
        LinearLayout.LayoutParams yearParams = (LayoutParams) mGridViewYear.getLayoutParams();
        yearParams.height = getDimenPx(R.dimen.datepicker_normal_height);
        yearParams.gravity = Gravity.CENTER_VERTICAL;
        mGridViewYear.setLayoutParams(yearParams);

        LinearLayout.LayoutParams monthParams = (LayoutParams) mGridViewMonth.getLayoutParams();
        monthParams.height = getDimenPx(R.dimen.datepicker_normal_height);
        monthParams.gravity = Gravity.CENTER_VERTICAL;
        mGridViewMonth.setLayoutParams(monthParams);

        LinearLayout.LayoutParams dayParams = (LayoutParams) mGridViewDay.getLayoutParams();
        dayParams.height = getDimenPx(R.dimen.datepicker_focus_height);
        dayParams.gravity = Gravity.CENTER_VERTICAL;
        mGridViewDay.setLayoutParams(dayParams);
    }

    private int getDimenPx(int id) {
        // getDimensionPixelOffset converts the dimension to pixels and truncates it to an int.
        return mContext.getResources().getDimensionPixelOffset(id);
    }

    /**
     * Shared by all three adapters. The item_date row layout must contain a TextView with id
     * tv_date.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvDate;

        public DateViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    public class AdapterYear extends RecyclerView.Adapter<DateViewHolder> {

        @Override
        public int getItemCount() {
            return mListYear != null ? mListYear.size() : 0;
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, int position) {
            String textString = String.valueOf(mListYear.get(position));
            holder.tvDate.setText(textString);
            // Listeners are set on every bind because holders are recycled across positions, and
            // each new listener replaces the old one.
            holder.tvDate.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        yearFocus();
                    }
                }
            });
            holder.tvDate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notifies the client first, then reapplies the year-enlarged heights.
                    mOnDatePickerClickLintener.itemClick();
                    yearFocus();
                }
            });

        }

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_date, parent, false);
            return new DateViewHolder(view);
        }
    }

    public class AdapterMonth extends RecyclerView.Adapter<DateViewHolder> {

        @Override
        public int getItemCount() {
            return mListMonth != null ? mListMonth.size() : 0;
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, int position) {
            String textString = String.valueOf(mListMonth.get(position));
            // Single-digit values get a leading zero, so 7 shows as 07 and 12 stays 12. The list
            // itself keeps plain integers, which the getters return.
            if (textString.length() == 1) {
                textString = "0" + textString;
            }
            holder.tvDate.setText(textString);
            holder.tvDate.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        monthFocus();
                    }
                }
            });
            holder.tvDate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnDatePickerClickLintener.itemClick();
                    monthFocus();
                }
            });
        }

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_date, parent, false);
            return new DateViewHolder(view);
        }
    }

    /**
     * Works like AdapterMonth but over the day list, with focus or click enlarging the day column.
     */
    public class AdapterDay extends RecyclerView.Adapter<DateViewHolder> {

        @Override
        public int getItemCount() {
            return mListDay != null ? mListDay.size() : 0;
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, int position) {
            String textString = String.valueOf(mListDay.get(position));
            if (textString.length() == 1) {
                textString = "0" + textString;
            }
            holder.tvDate.setText(textString);
            holder.tvDate.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        dayFocus();
                    }
                }
            });
            holder.tvDate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnDatePickerClickLintener.itemClick();
                    dayFocus();
                }
            });

        }

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_date, parent, false);
            return new DateViewHolder(view);
        }
    }

    /**
     * itemClick takes no arguments, so a receiver reads the chosen date through getYear, getMonth
     * and getDay.
     */
    public interface OnDatePickerClickLintener {
        void itemClick();
    }
}
