/*
 * A generic list adapter that serves both RecyclerView and ListView from one backing list.
 * Subclasses give the row layout id and fill each row in the abstract three-argument
 * onBindViewHolder. The framework's two-argument bind turns an adapter position into a data index,
 * shifting by one when a header view is set, and records the bound holder per position. Every
 * mutator changes the list and then fires RecyclerView notifications plus DataSetObservable
 * notifications, so a registered ListView observer refreshes too.
 */
package com.pribenex.app.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pribenex.app.util.SmartViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> implements ListAdapter {
   /**
    * Passed to each non-header holder when it is created, so a listener set later reaches only
    * holders created afterwards.
    */
   protected AdapterView.OnItemClickListener mListener;
   protected AdapterView.OnItemLongClickListener mLongListener;
   /**
    * Furthest position recorded while animation is enabled; starting at -1 lets position 0 count.
    */
   private int mLastPosition = -1;
   private boolean mOpenAnimationEnable = true;
   /**
    * With no header set, every position reports TYPE_NORMAL, so TYPE_HEADER can only appear at
    * adapter position 0.
    */
   public static final int TYPE_HEADER = 0;
   public static final int TYPE_NORMAL = 1;
   private View mHeaderView;

   /**
    * Fires no notification itself; once set, getItemCount grows by one and every data row moves
    * down one adapter position.
    */
   public void setHeaderView(View view) {
      mHeaderView = view;
   }

   /**
    * The position given is the adapter position, header included, not the data index; the item is
    * null when that position has no data.
    */
   protected abstract void onBindViewHolder(SmartViewHolder holder, T item, int position);

   /**
    * A LinkedList from the layout-only constructor, an ArrayList copy otherwise; get on the
    * LinkedList walks the list.
    */
   private final List<T> mList;
   private final DataSetObservable mDataSetObservable = new DataSetObservable();
   /**
    * The holder last bound at each position; positions not bound yet hold null.
    */
   private List<SmartViewHolder> mHolderList;
   private final int mLayoutId;

   public BaseRecyclerAdapter(int layoutId) {
      setHasStableIds(false);
      mList = new LinkedList<>();
      mHolderList = new LinkedList<>();
      mLayoutId = layoutId;
   }

   public BaseRecyclerAdapter(Collection<T> models, int layoutId) {
      setHasStableIds(false);
      mList = new ArrayList<>(models);
      mHolderList = new LinkedList<>();
      mLayoutId = layoutId;
   }

   public BaseRecyclerAdapter(Collection<T> models, int layoutId, final AdapterView.OnItemClickListener listener) {
      setHasStableIds(false);
      setOnItemClickListener(listener);
      mList = new ArrayList<>(models);
      mHolderList = new LinkedList<>();
      mLayoutId = layoutId;
   }

   @Override
   public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The single header view is wrapped in a holder with no item listeners.
      if (mHeaderView != null && viewType == TYPE_HEADER) {
         return new SmartViewHolder(mHeaderView, null);
      }
      return new SmartViewHolder(LayoutInflater.from(parent.getContext())
              .inflate(mLayoutId, parent, false), mListener, mLongListener);
   }

   @Override
   public void onBindViewHolder(SmartViewHolder holder, int position) {
      // The header row has no data item, so with a header, slot 0 of mHolderList stays null.
      if (holder.itemView == mHeaderView) {
         return;
      }
      // Pads with nulls so set cannot throw; a first bind at position 3 on an empty list adds four
      // nulls, then fills index 3.
      while (mHolderList.size() <= position) {
         mHolderList.add(null);
      }
      mHolderList.set(position, holder);
      if (mHeaderView == null) {
         onBindViewHolder(holder, position < mList.size() ? mList.get(position) : null, position);
      } else {
         // With a header, adapter position 3 reads mList index 2; the bound position < size + 1 is
         // the same as position - 1 < size.
         onBindViewHolder(holder, position < mList.size() + 1 ? mList.get(position - 1) : null, position);
      }
   }

   @Override
   public int getItemCount() {
      // Counts the header row; getCount below does not.
      return mHeaderView == null ? mList.size() : mList.size() + 1;
   }

   @Override
   public void onViewAttachedToWindow(SmartViewHolder holder) {
      super.onViewAttachedToWindow(holder);
      addAnimate(holder, holder.getLayoutPosition());
   }

   /**
    * Records the furthest layout position reached; once animation is disabled the value stays
    * frozen.
    */
   private void addAnimate(SmartViewHolder holder, int position) {
      if (mOpenAnimationEnable && mLastPosition < position) {
         mLastPosition = position;
      }
   }

   /**
    * 设置是否开启Item动画
    */
   public void setOpenAnimationEnable(boolean enable) {
      this.mOpenAnimationEnable = enable;
   }

   /**
    * Register an observer that is called when changes happen to the data used by this adapter.
    *
    * @param observer the object that gets notified when the data set changes.
    */
   @Override
   public void registerDataSetObserver(DataSetObserver observer) {
      mDataSetObservable.registerObserver(observer);
   }

   /**
    * Unregister an observer that has previously been registered with this adapter via
    * {@link #registerDataSetObserver}.
    *
    * @param observer the object to unregister.
    */
   @Override
   public void unregisterDataSetObserver(DataSetObserver observer) {
      mDataSetObservable.unregisterObserver(observer);
   }

   /**
    * 通知 ListView 刷新列表
    *
    * @see DataSetObservable#notifyChanged()
    */
   public void notifyListDataSetChanged() {
      // Reaches only observers registered through registerDataSetObserver; RecyclerView gets its
      // own notify calls in the mutators.
      mDataSetObservable.notifyChanged();
   }

   /**
    * 通知 ListView 修改列表
    *
    * @see DataSetObservable#notifyInvalidated()
    */
   public void notifyDataSetInvalidated() {
      mDataSetObservable.notifyInvalidated();
   }

   @Override
   public boolean areAllItemsEnabled() {
      // Every row is treated as enabled and clickable.
      return true;
   }

   @Override
   public boolean isEnabled(int position) {
      return true;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      SmartViewHolder holder;
      // ListView positions are data positions; with a header the adapter position is one more.
      int adapterPosition = mHeaderView == null ? position : position + 1;
      if (convertView != null) {
         // A recycled view must be one created here, since its holder is read back from the tag.
         holder = (SmartViewHolder) convertView.getTag();
      } else {
         // Because adapterPosition is at least 1 with a header set, this path always builds normal
         // rows and never the header.
         holder = onCreateViewHolder(parent, getItemViewType(adapterPosition));
         convertView = holder.itemView;
         convertView.setTag(holder);
      }
      // The holder gets the ListView position, while the bind below gets the adapter position.
      holder.setPosition(position);
      onBindViewHolder(holder, adapterPosition);
      addAnimate(holder, position);
      return convertView;
   }

   @Override
   public int getItemViewType(int position) {
      if (mHeaderView == null) {
         return TYPE_NORMAL;
      }
      if (position == 0) {
         return TYPE_HEADER;
      }
      return TYPE_NORMAL;
   }

   @Override
   public int getViewTypeCount() {
      return 2;
   }

   @Override
   public boolean isEmpty() {
      // Uses getCount, so a list with only a header is still empty.
      return getCount() == 0;
   }

   @Override
   public Object getItem(int position) {
      // Takes a data index and throws for an index outside the list.
      return mList.get(position);
   }

   @Override
   public int getCount() {
      return mList.size();
   }

   public T get(int position) {
      return mList.get(position);
   }

   public List<T> getList() {
      // Returns the live list; changing it directly sends no notification to either kind of view.
      return mList;
   }

   public SmartViewHolder getViewHolder(int position){
      // Indexed by adapter position; it throws past the furthest bound position, and the holder
      // may since have been rebound to another row.
      return mHolderList.get(position);
   }

   public void add(int start, T t) {
      mList.add(start, t);
      // The start value is a data index. With a header set, the inserted row is one adapter
      // position lower.
      notifyItemRangeInserted(mHeaderView == null ? start : start + 1, 1);
      notifyListDataSetChanged();
   }

   public void addLast(T t) {
      mList.add(t);
      // The count already includes the new item, so the new row is the last position.
      notifyItemRangeInserted(getItemCount() - 1, 1);
      notifyListDataSetChanged();
   }

   /**
    * 删除数据
    */
   public void remove(int pos) {
      mList.remove(pos);
      // pos is a data index; with a header set the row is one adapter position lower.
      int position = mHeaderView == null ? pos : pos + 1;
      notifyItemRemoved(position);
      // Rows from the removed position onward are rebound so the positions they were given stay
      // current.
      notifyItemRangeChanged(position, getCount() + 1);
      notifyListDataSetChanged();
   }

   public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
      this.mListener = listener;
      return this;
   }

   /**
    * 设置多条目长按事件
    */
   public BaseRecyclerAdapter<T> setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
      this.mLongListener = listener;
      return this;
   }

   /**
    * 加载更多数据
    *
    * @param clear 是否清除原有数据
    */
   public BaseRecyclerAdapter<T> loadMoreData(Collection<T> list, int clear) {
      // Item count before adding, header included, so new rows start there: with a header and 10
      // items, count is 11 and 5 new items fill positions 11 to 15.
      int count = getItemCount() > 0 ? getItemCount() : 0;
      // A clear value of 0 replaces the list; any other value appends.
      if (clear == 0) {
         mList.clear();
      }
      mList.addAll(list);
      if (clear == 0) {
         notifyDataSetChanged();
      } else {
         // Skipped when replacing, as notifyDataSetChanged above already refreshes every row.
         notifyItemRangeInserted(count, list.size());
         notifyItemRangeChanged(count, list.size());
      }
      notifyListDataSetChanged();
      return this;
   }

   /**
    * 加载更多数据
    *
    * @param clear 是否清除原有数据
    */
   public BaseRecyclerAdapter<T> loadMoreData(Collection<T> list, int clear, View tvNoDatas) {
      int count = getItemCount() > 0 ? getItemCount() : 0;
      if (clear == 0) {
         mList.clear();
      }
      mList.addAll(list);
      if (clear == 0) {
         notifyDataSetChanged();
      } else {
         notifyItemRangeInserted(count, list.size());
         notifyItemRangeChanged(count, list.size());
      }
      notifyListDataSetChanged();
      // The empty view shows only when the list is still empty after the update.
      tvNoDatas.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
      return this;
   }

   /**
    * 加载更多数据
    *
    * @param clear 是否清除原有数据
    */
   public BaseRecyclerAdapter<T> loadMoreData(Collection<T> list, int clear, SmartRefreshLayout smartRefreshLayout, View tvNoDatas) {
      int count = getItemCount() > 0 ? getItemCount() : 0;
      if (clear == 0) {
         mList.clear();
      }
      mList.addAll(list);
      if (clear == 0) {
         notifyDataSetChanged();
      } else {
         notifyItemRangeInserted(count, list.size());
         notifyItemRangeChanged(count, list.size());
      }
      notifyListDataSetChanged();
      // Both are called so that whichever of refresh or load-more was running gets ended.
      smartRefreshLayout.finishRefresh();
      smartRefreshLayout.finishLoadMore();
      tvNoDatas.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
      return this;
   }
}
