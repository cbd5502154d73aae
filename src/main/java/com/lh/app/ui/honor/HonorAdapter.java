/*
 * Binds a list of Honor records to rows that each show an image, a description and a checkbox, and
 * keeps the checked honors in the static selectHonor list. HonorFragment deletes the honors in
 * that list, and it clears the list after deleting and on each reload, so the selection is not
 * tied to one adapter instance. The adapter holds the caller's list itself, so the caller edits
 * that list and then sends the notify calls.
 */
package com.lh.app.ui.honor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lh.app.R;

import java.util.ArrayList;
import java.util.List;

public class HonorAdapter extends RecyclerView.Adapter<HonorAdapter.ViewHolder> {

    private Context mContext;
    private List<Honor> mHonorList;
    /**
     * Shared with HonorFragment, which removes these honors from its list and the database and
     * then clears this list; contains and remove here match entries by Honor.equals.
     */
    public static List<Honor> selectHonor= new ArrayList<>();

    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView img_honor;
        View view;
        TextView tv_describe;
        CheckBox ckb_honorItem;

        public ViewHolder(View view){
            super(view);
            this.view=view;
            img_honor=view.findViewById(R.id.img_honor);
            tv_describe=view.findViewById(R.id.tv_describe);
            ckb_honorItem=view.findViewById(R.id.ckb_honorItem);
        }
    }

    public HonorAdapter(List<Honor> honorList,Context context){
        mHonorList=honorList;
        mContext=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.honor_item,parent,false);
        ViewHolder holder=new ViewHolder(view);


        // The listener is set once per holder, so it reads the position at click time; NO_POSITION
        // means the holder is being removed or rebound, and the click is then ignored.
        holder.view.setOnClickListener((v)->{
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Honor honor = mHonorList.get(position);
            Toast.makeText(view.getContext(),"you clicked view "+position,Toast.LENGTH_SHORT).show();
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HonorAdapter.ViewHolder holder, int position) {
        Honor honor=mHonorList.get(position);
        // The location is the URI string that HonorFragment saved from the picker result; Glide
        // shows ic_no_picture when it cannot load it.
        Uri locationUri=Uri.parse(honor.getImageLocation());

        Glide.with(mContext)
                .load(locationUri)
                .error(R.drawable.ic_no_picture)
                .into(holder.img_honor);

        holder.tv_describe.setText(honor.getContent());


        // A recycled holder keeps the last honor's check, so the old listener is dropped and the
        // box shows whether this honor is selected. The listener is replaced on every bind, so the
        // checkbox always acts on the honor now bound to this holder.
        holder.ckb_honorItem.setOnCheckedChangeListener(null);
        holder.ckb_honorItem.setChecked(selectHonor.contains(honor));
        holder.ckb_honorItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The honor is captured at each bind, so a toggle adds or removes exactly the
                // honor this row shows.
                if(isChecked){
                    selectHonor.add(honor);
                }else{
                    selectHonor.remove(honor);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHonorList.size();
    }
}
