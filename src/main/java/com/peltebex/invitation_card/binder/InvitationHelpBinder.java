/*
 * Binds help entries into rows with a title and a bottom separator. Tapping a row opens the
 * entry's url through HaloBaseImageTypeTenCentWebViewActivity.launch with a fixed title. The
 * separator is hidden only for the item flagged isLast, so the caller must set that flag on the
 * final entry.
 */
package com.peltebex.invitation_card.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseImageTypeTenCentWebViewActivity;
import com.peltebex.invitation_card.bean.InvitationHelpItem;

import me.drakeet.multitype.ItemViewBinder;

public class InvitationHelpBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        HelpViewHolder viewHolder = (HelpViewHolder) holder;
        bindHelp(viewHolder, (InvitationHelpItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected HelpViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_invitation_help, parent, false);
        return new HelpViewHolder(root);
    }

    /**
     * A null entry leaves the row showing what it was last bound to.
     */
    protected void bindHelp(@NonNull HelpViewHolder holder, @NonNull InvitationHelpItem help) {
        if (help != null) {
            holder.bindItem(help);
        }
    }

    public static class HelpViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout helpItem;
        private TextView titleText;
        private View bottomLine;

        public HelpViewHolder(View itemView) {
            super(itemView);
            helpItem = (RelativeLayout) itemView.findViewById(R.id.rl_invite_help_item);
            titleText = (TextView) itemView.findViewById(R.id.tv_invite_help_title);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
        }

        public void bindItem(InvitationHelpItem item) {
            // The click handler is replaced on each bind and captures the item, so a recycled row
            // opens the url of its current entry; the row's context must be an Activity, or the
            // cast throws.
            helpItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HaloBaseImageTypeTenCentWebViewActivity.launch((Activity) itemView.getContext(), item.url, "常见问题");
                }
            });
            titleText.setText(item.name);

            // Both states are set because a recycled row may have been the last one before.
            if (item.isLast){
                bottomLine.setVisibility(View.GONE);
            }else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
