package com.jalterel.good.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalterel.good.R;
import com.jalterel.good.model.ReelSymbol;

import java.util.ArrayList;

public class SlotAdapter extends RecyclerView.Adapter<SlotAdapter.SlotViewHolder> {

    private ArrayList<ReelSymbol> slots;

    public SlotAdapter(final ArrayList<ReelSymbol> slots) {
        this.slots = slots;
    }

    @Override
    public SlotViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final SlotViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public SlotViewHolder createHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slot_list_item, parent, false);
        return new SlotViewHolder(v);
    }

    public void bindHolder(final SlotViewHolder holder, final int position) {
        holder.image.setImageResource(slots.get(position % slots.size()).getImageResource());
    }

    @SuppressWarnings("WeakerAccess")
    public static class SlotViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public SlotViewHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgItem);
        }
    }
}
