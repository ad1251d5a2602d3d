/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: the base of the app's
 * RecyclerView adapters. It shows the caller's own list, one row of layoutId per item.
 */
package com.xilada.xldutils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.adapter.util.ViewHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /** 条目点击，position为条目在适配器中的位置 */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<T> mList;
    private final int mLayoutId;
    private final Context mContext;
    private OnItemClickListener mListener;

    public BaseRecyclerAdapter(List<T> data, int layoutId, Context context) {
        mList = data;
        mLayoutId = layoutId;
        mContext = context;
    }

    public abstract void onBind(int position, T data, ViewHolder holder);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        onBind(position, mList.get(position), holder);
        holder.itemView.setOnClickListener(mListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
