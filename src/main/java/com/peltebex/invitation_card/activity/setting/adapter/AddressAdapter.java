/*
 * ListView adapter that shows address suggestion Tips from the map search library, one row each
 * with the name and the district followed by the address. Rows are recycled through a view holder
 * kept in each row's tag.
 */
package com.peltebex.invitation_card.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.peltebex.invitation_card.R;

import java.util.ArrayList;

@Deprecated
public class AddressAdapter extends BaseAdapter {

    private Context context;

    /**
     * Read on every call, so changes to this list appear after notifyDataSetChanged; a null list
     * throws in getCount.
     */
    private ArrayList<Tip> tips;


    public AddressAdapter(Context context,ArrayList<Tip> tips){
        this.context=context;
        this.tips=tips;
    }

    @Override
    public int getCount(){
        return tips.size();
    }

    @Override
    public Object getItem(int position){
        return tips.get(position);
    }

    @Override
    public long getItemId(int position){
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position,View singleView,ViewGroup parentView){
        AddressAdapterViewHolder addressAdapterViewHolder;
        View view   ;

        // A new row is inflated only when no recycled view is given; a recycled view carries its
        // holder in the tag set here.
        if(singleView == null){

            addressAdapterViewHolder = new AddressAdapterViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_card_setting_address,parentView,false);
            addressAdapterViewHolder.nameView=(TextView)view.findViewById(R.id.tv_name);
            addressAdapterViewHolder.locationView=(TextView)view.findViewById(R.id.tv_location);

            view.setTag(addressAdapterViewHolder);

        }else{
            view = singleView;
            addressAdapterViewHolder = (AddressAdapterViewHolder) view.getTag();
        }
        addressAdapterViewHolder.nameView.setText(tips.get(position).getName());
        // District and address are joined with no separator, so district "X" and address "Y" show
        // as "XY".
        addressAdapterViewHolder.locationView.setText(tips.get(position).getDistrict() + tips.get(position).getAddress());
        return view;
    }

    public class AddressAdapterViewHolder{
        TextView nameView;
        TextView locationView;
    }
}
