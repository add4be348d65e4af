/*
 * Binds each PersonInfo row: it sets the name text only when the name is non-empty and shows the
 * divider according to isLast.
 */
package com.peltebex.peltebex_polarbear.crm.follow.person;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.peltebex_polarbear.R;
import com.mcxtzhang.indexlib.adapter.CommonAdapter;
import com.mcxtzhang.indexlib.adapter.ViewHolder;
import com.mcxtzhang.indexlib.cityselectebean.PersonInfo;

import java.util.List;

public class PersonAdapter extends CommonAdapter<PersonInfo> {

    public PersonAdapter(Context context, int mLayoutId, List<PersonInfo> mDatas) {
        super(context, mLayoutId, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, PersonInfo personInfo) {
        Log.e("setLine",String.valueOf(personInfo.name));
        if(!TextUtils.isEmpty(personInfo.name)){
            holder.setText(R.id.tv_city, personInfo.name);
        }
        // The view with id line is visible only for rows whose isLast is true.
        holder.setVisible(R.id.line, personInfo.isLast);
    }

}
