// Stand-in for VerticalBannerView's BaseBannerAdapter: the banner's items and how a row shows one.
package com.taobao.library;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> {
    private final List<T> data = new ArrayList<>();

    public BaseBannerAdapter(List<T> data) {
        setData(data);
    }

    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T data);
}
