/*
 * A vertical leanback grid that shows strings passed to setWord in rows inflated from item_words.
 * It reports row clicks, with their position, and row focus changes to two listeners. The
 * constructor sets WINDOW_ALIGN_NO_EDGE, so the focused row stays at the grid's alignment keyline
 * even near either end of the list.
 */
package cn.elmetra.oversea.tv.widget;

import android.content.Context;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elmetra.tecon.vstoresubclient.R;

import java.util.ArrayList;
import java.util.List;

public class FocusCenterVerticalGridView extends VerticalGridView {

    /**
     * This view's own copy of the words. setWord clears and refills it, so later changes to the
     * caller's list do not show.
     */
    private List<String> mWordData;
    private WordAdapter mAdapter;
    private Context mContext;
    private OnItemClickLintener mItemClickLintener;

    private OnItemFocusLintener mOnItemFocusLintener;

    public void SetOnItemClickLintener(OnItemClickLintener onItemClickLintener) {
        this.mItemClickLintener = onItemClickLintener;
    }

    public void SetOnItemFocusLintener(OnItemFocusLintener onItemFocusLintener) {
        this.mOnItemFocusLintener = onItemFocusLintener;
    }

    public FocusCenterVerticalGridView(Context context) {
        this(context, null);
    }

    public FocusCenterVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusCenterVerticalGridView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setWindowAlignment(WINDOW_ALIGN_NO_EDGE);
    }

    /**
     * list must not be null. The adapter is created and attached only on the first call, and later
     * calls reuse it and notify it of the new contents.
     */
    public void setWord(List<String> list) {
        if (mWordData != null) {
            mWordData.clear();
        } else {
            mWordData = new ArrayList<String>();
        }
        mWordData.addAll(list);
        if (mAdapter == null) {
            mAdapter = new WordAdapter();
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        /**
         * The bound word. getItemData returns an empty string until setItemData has stored one.
         */
        private String mText;

        public MyHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.word_item_text);
        }

        public void setText(String text) {
            if (mTextView != null) {
                mTextView.setText(text);
            }
        }

        public String getItemData() {
            return mText == null ? "" : mText;
        }

        public void setItemData(String text) {
            this.mText = text;
        }
    }

    public class WordAdapter extends RecyclerView.Adapter<MyHolder> {


        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_words, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            String text = "";
            if (mWordData != null) {
                text = mWordData.get(position);
                holder.setItemData(text);
                holder.setText(holder.mText);
            }
            // The position captured here is the bind-time index, and it is what the click listener
            // receives. The click listener is called without a null check, so it must be set
            // before rows can be clicked. The focus listener below is optional.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickLintener.itemClick(v, position);
                }
            });
            holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mOnItemFocusLintener != null) {
                        mOnItemFocusLintener.isItemFocus(hasFocus);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mWordData == null ? 0 : mWordData.size();
        }


    }


    /**
     * position indexes the list last passed to setWord, as it stood when the row was bound.
     */
    public interface OnItemClickLintener {
        void itemClick(View view, int position);
    }

    public interface OnItemFocusLintener {
        void isItemFocus(boolean isFocus);
    }
}
