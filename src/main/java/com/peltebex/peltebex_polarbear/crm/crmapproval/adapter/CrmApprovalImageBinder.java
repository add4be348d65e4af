/*
 * Shows an approval detail's image field as up to three thumbnails plus an optional count text,
 * and opens a full-screen photo viewer on tap. onBindViewHolder casts the item to
 * CrmApprovalDetailImageItem and hands it to bindItem, which unpacks the holder's views into
 * bindImages. bindImages picks a layout by image count. One image fills the third slot, two images
 * fill slots two and three, and three or more images fill all three slots, with the count text
 * shown only from four images up. Each click listener builds its path list when the tap happens
 * and passes the index of the tapped thumbnail, so the viewer can page through every image.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailImageItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailItem;
import com.peltebex.peltebex_polarbear.view.HLPhotoViewActivity;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import library.listutil.CollectionUtil;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class CrmApprovalImageBinder extends ItemViewBinder<Object, CrmApprovalImageBinder.ImageViewHolder> {

  /**
   * Every item registered to this binder must be a CrmApprovalDetailImageItem, or this cast throws
   * ClassCastException.
   */
  @Override
  protected void onBindViewHolder(
      @NonNull ImageViewHolder holder, @NonNull Object item) {
    bindItem(holder, (CrmApprovalDetailImageItem) item);
  }

  @Override
  @NonNull
  protected ImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected ImageViewHolder createViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // attachToRoot is false because the RecyclerView attaches the row itself; passing parent still
    // lets the layout's params resolve.
    View root = inflater.inflate(R.layout.item_crm_approval_detail_image, parent, false);
    return new ImageViewHolder(root);
  }

  protected void bindItem(
      @NonNull ImageViewHolder holder, @NonNull CrmApprovalDetailImageItem item) {
    bindImages(
        item.bean,
        holder.picLayout,
        holder.picView1,
        holder.picView2,
        holder.picView3,
        holder.picNum,
        holder.picTitle,
        holder.itemView.getContext());
  }

  private void bindImages(
      CrmApprovalDetailItem bean,
      LinearLayout layout,
      LoadingImageView picView1,
      LoadingImageView picView2,
      LoadingImageView picView3,
      TextView picNum,
      TextView picTitle,
      Context context) {
    // Every branch sets the visibility of all slots because holders are recycled and may still
    // show the previous item's thumbnails. picTitle is left untouched here because the whole
    // layout is hidden.
    if (bean.image_value == null || CollectionUtil.isEmpty(bean.image_value)) {
      layout.setVisibility(View.GONE);
      picView1.setVisibility(View.INVISIBLE);
      picView2.setVisibility(View.INVISIBLE);
      picView3.setVisibility(View.INVISIBLE);
      picNum.setVisibility(View.INVISIBLE);
      return;
    }
    // With a single image, only the third slot is used. The viewer gets a one-element list opened
    // at index 0.
    if (bean.image_value.size() == 1) {
      picTitle.setText(bean.label);
      layout.setVisibility(View.VISIBLE);
      picView1.setVisibility(View.INVISIBLE);
      picView2.setVisibility(View.INVISIBLE);
      picView3.setVisibility(View.VISIBLE);
      picNum.setVisibility(View.INVISIBLE);
      picView3.loadImage(bean.image_value.get(0).path, LoadingImageView.Type.SMALL);
      picView3.setOnClickListener(
          new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              List<String> items = new ArrayList<>();
              items.add(bean.image_value.get(0).path);
              HLPhotoViewActivity.start(context, items, 0, true);
            }
          });
    } else if (bean.image_value.size() == 2) {
      picTitle.setText(bean.label);
      layout.setVisibility(View.VISIBLE);
      picView1.setVisibility(View.INVISIBLE);
      picView2.setVisibility(View.VISIBLE);
      picView3.setVisibility(View.VISIBLE);
      picNum.setVisibility(View.INVISIBLE);
      picView2.loadImage(bean.image_value.get(0).path, LoadingImageView.Type.SMALL);
      picView2.setOnClickListener(
          new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              List<String> items = new ArrayList<>();
              for (int i = 0; i < bean.image_value.size(); i++) {
                items.add(bean.image_value.get(i).path);
              }
              HLPhotoViewActivity.start(context, items, 0, true);
            }
          });
      picView3.loadImage(bean.image_value.get(1).path, LoadingImageView.Type.SMALL);
      picView3.setOnClickListener(
          new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              List<String> items = new ArrayList<>();
              for (int i = 0; i < bean.image_value.size(); i++) {
                items.add(bean.image_value.get(i).path);
              }
              HLPhotoViewActivity.start(context, items, 1, true);
            }
          });
    } else if (bean.image_value.size() == 3) {
      picTitle.setText(bean.label);
      layout.setVisibility(View.VISIBLE);
      picView1.setVisibility(View.VISIBLE);
      picView2.setVisibility(View.VISIBLE);
      picView3.setVisibility(View.VISIBLE);
      picNum.setVisibility(View.INVISIBLE);
      picView1.loadImage(bean.image_value.get(0).path, LoadingImageView.Type.SMALL);
      picView1.setOnClickListener(
          new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              List<String> items = new ArrayList<>();
              for (int i = 0; i < bean.image_value.size(); i++) {
                items.add(bean.image_value.get(i).path);
              }
              HLPhotoViewActivity.start(context, items, 0, true);
            }
          });
      picView2.loadImage(bean.image_value.get(1).path, LoadingImageView.Type.SMALL);
      picView2.setOnClickListener(
          new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              List<String> items = new ArrayList<>();
              for (int i = 0; i < bean.image_value.size(); i++) {
                items.add(bean.image_value.get(i).path);
              }
              HLPhotoViewActivity.start(context, items, 1, true);
            }
          });
      picView3.loadImage(bean.image_value.get(2).path, LoadingImageView.Type.SMALL);
      picView3.setOnClickListener(
          new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              List<String> items = new ArrayList<>();
              for (int i = 0; i < bean.image_value.size(); i++) {
                items.add(bean.image_value.get(i).path);
              }
              HLPhotoViewActivity.start(context, items, 2, true);
            }
          });
    } else {
      picTitle.setText(bean.label);
      layout.setVisibility(View.VISIBLE);
      picView1.setVisibility(View.VISIBLE);
      picView2.setVisibility(View.VISIBLE);
      picView3.setVisibility(View.VISIBLE);
      picNum.setVisibility(View.VISIBLE);
      picView1.loadImage(bean.image_value.get(0).path, LoadingImageView.Type.SMALL);
      picView1.setOnClickListener(
          new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              List<String> items = new ArrayList<>();
              for (int i = 0; i < bean.image_value.size(); i++) {
                items.add(bean.image_value.get(i).path);
              }
              HLPhotoViewActivity.start(context, items, 0, true);
            }
          });
      picView2.loadImage(bean.image_value.get(1).path, LoadingImageView.Type.SMALL);
      picView2.setOnClickListener(
          new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              List<String> items = new ArrayList<>();
              for (int i = 0; i < bean.image_value.size(); i++) {
                items.add(bean.image_value.get(i).path);
              }
              HLPhotoViewActivity.start(context, items, 1, true);
            }
          });
      picView3.loadImage(bean.image_value.get(2).path, LoadingImageView.Type.SMALL);
      picView3.setOnClickListener(
          new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
              List<String> items = new ArrayList<>();
              for (int i = 0; i < bean.image_value.size(); i++) {
                items.add(bean.image_value.get(i).path);
              }
              HLPhotoViewActivity.start(context, items, 2, true);
            }
          });
      // The count uses the full list size, not the three thumbnails shown. With 5 images, the
      // number 5 is inserted between the fixed prefix and suffix characters.
      picNum.setText("共" + bean.image_value.size() + "张");
    }
  }

  /**
   * Looks up the six views once per inflated row so that each bind only sets their state.
   */
  static class ImageViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout picLayout;
    private HLTextView picTitle;
    private LoadingImageView picView1;
    private LoadingImageView picView2;
    private LoadingImageView picView3;
    private HLTextView picNum;

    ImageViewHolder(View itemView) {
      super(itemView);
      picLayout = (LinearLayout) itemView.findViewById(R.id.ll_pics);
      picTitle = (HLTextView) itemView.findViewById(R.id.tv_pic);
      picView1 = (LoadingImageView) itemView.findViewById(R.id.iv_pic_1);
      picView2 = (LoadingImageView) itemView.findViewById(R.id.iv_pic_2);
      picView3 = (LoadingImageView) itemView.findViewById(R.id.iv_pic_3);
      picNum = (HLTextView) itemView.findViewById(R.id.tv_pic_num);
    }
  }
}
