/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): a RecyclerView adapter over a list, each row
 * inflated from getLayoutId and bound by its BaseHolder.
 */
package com.jess.arms.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class DefaultAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {
    protected List<T> mInfos;

    public DefaultAdapter(List<T> infos) {
        mInfos = infos;
    }

    public abstract BaseHolder<T> getHolder(View view, int viewType);

    public abstract int getLayoutId(int viewType);

    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return getHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder<T> holder, int position) {
        holder.setData(mInfos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    /** Lets go of the list's adapter when its screen ends. */
    public static void releaseAllHolder(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // This stub only detaches the adapter; MVPArms instead calls onRelease on each row's
            // holder.
            recyclerView.setAdapter(null);
        }
    }
}
