/*
 * Shows action menu entries in a RecyclerView, each as an inflated row with an icon and a title,
 * and reports taps as an action type. onCreateViewHolder hands off to createActionHolder, which
 * inflates the row and makes the adapter itself the row's click listener. onBindViewHolder hands
 * off to bindActionHolder, which stores the entry's action type as the row view's tag. onClick
 * reads that tag back and passes it to the listener set through setOnActionClickListener.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.InputActionMeunEntity;

import java.util.List;

public class ActionMenuAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<InputActionMeunEntity> items;
    /**
     * Stays null until setOnActionClickListener is called; until then taps are dropped in onClick.
     */
    private OnActionClickListener listener = null;

    public ActionMenuAdapter(Context context, List<InputActionMeunEntity> items) {
        this.context = context;
        this.items = items;
    }

    public ActionMenuViewHolder createActionHolder(ViewGroup parent, int viewType){
        View view = View.inflate(context, R.layout.item_action_meun, null);
        // One listener instance serves every row, so rows are told apart only by the tag written
        // in bindActionHolder.
        view.setOnClickListener(this);
        return new ActionMenuViewHolder(view);
    }

    public void bindActionHolder(ActionMenuViewHolder holder, int position){
        // onClick casts this tag to int, so the tag has to hold the entry's int action type, not
        // the adapter position.
        holder.itemView.setTag(items.get(position).getActionType());
        holder.iconView.setImageResource(items.get(position).getImageRes());
        Glide.with(context).load(items.get(position).getImageRes()).into(holder.iconView);
        holder.titleView.setText(items.get(position).getTitle());
    }

    public void setOnActionClickListener(OnActionClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindActionHolder((ActionMenuViewHolder) holder, position);
    }

    @Override
    public void onClick(View view) {
        if(listener != null){
             // The view passed on is the tapped row, and the int comes from its tag as set by the
             // latest bind.
             listener.onActionClick(view, (int)view.getTag());
        }
    }

    /**
     * Callback that receives the tapped row view and the action type taken from its tag.
     */
    public interface OnActionClickListener{
        public void onActionClick(View view, int actionType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createActionHolder(parent, viewType);
    }

    /**
     * Finds the icon and title views once per inflated row, so that rebinding only sets values on
     * them.
     */
    class ActionMenuViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        ImageView iconView;
        TextView titleView;
        ActionMenuViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv_action_meun);
            titleView = (TextView) itemView.findViewById(R.id.tv_action_title);
        }
    }
}
