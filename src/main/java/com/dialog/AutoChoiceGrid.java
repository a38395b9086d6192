package com.dialog;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.util.SmartViewHolder;

import java.util.List;
import java.util.function.IntFunction;

/**
 * One row of presets in the auto-play dialogs: the values in a three-column grid, the chosen one
 * highlighted. It starts on the value equal to the given one, or on the first when none is; a tap
 * chooses another and tells onChange.
 */
class AutoChoiceGrid {
    private final BaseRecyclerAdapter<Integer> adapter;
    private int position;

    AutoChoiceGrid(RecyclerView grid, List<Integer> values, int chosen, IntFunction<String> label, Runnable onChange) {
        // indexOf gives -1 when chosen is not a preset, and max turns that into the first item.
        // Example: values [10, 20, 50] with chosen 30 starts on 10.
        position = Math.max(0, values.indexOf(chosen));
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 3));
        grid.setAdapter(adapter = new BaseRecyclerAdapter<Integer>(com.activity.R.layout.item_auto_text_long) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Integer data, int position) {
                holder.text(com.activity.R.id.tv_auto_text, label.apply(data));
                // The enclosing field is named explicitly because this method's own position
                // parameter shadows it.
                holder.getView(com.activity.R.id.tv_auto_text).setBackgroundResource(AutoChoiceGrid.this.position == position ? com.activity.R.drawable.bg_auto_select_true : com.activity.R.drawable.bg_auto_select_false);
            }
        });
        adapter.loadMoreData(values, 0);
        adapter.setOnItemClickListener((parent, view, position, id) -> {
            this.position = position;
            // All rows are redrawn, so the old highlight is cleared as the new one is drawn.
            adapter.notifyDataSetChanged();
            if (onChange != null) {
                onChange.run();
            }
        });
    }

    /** The chosen value, or fallback when there are no presets. */
    int value(int fallback) {
        // With no presets, position 0 would be out of range, so fallback is returned.
        return adapter.getItemCount() == 0 ? fallback : adapter.get(position);
    }
}
