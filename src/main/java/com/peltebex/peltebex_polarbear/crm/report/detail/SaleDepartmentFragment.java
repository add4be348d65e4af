/*
 * Shows a list of rank and progress blocks filled with generated values rather than a server
 * response. initView sets up a vertical RecyclerView whose MultiTypeAdapter draws ReportProgress
 * rows with ProgressListViewBinder and ReportRankData with RankPagerViewBinder, and gives it the
 * items list. initData fills that list with one rank block and two progress blocks and then
 * redraws, so it needs the adapter that initView creates.
 */
package com.peltebex.peltebex_polarbear.crm.report.detail;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseHaloFragment;
import com.peltebex.peltebex_polarbear.crm.report.panel.ProgressListViewBinder;
import com.peltebex.peltebex_polarbear.crm.report.panel.RankPagerViewBinder;
import com.peltebex.peltebex_polarbear.crm.report.bean.ProgressItem;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportProgress;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportRankCate;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportRankData;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportRankItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 销售部门统计
 */
public class SaleDepartmentFragment extends BaseHaloFragment {

    public String firstTitle;
    public String secondTitle;
    public String thirdTitle;
    public String fourthTitle;

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * The same list object the adapter holds, so adding here and then notifying the adapter is
     * enough to show new rows.
     */
    private Items items = new Items();


    public SaleDepartmentFragment() {
    }

    public static SaleDepartmentFragment newInstance(String userId) {
        SaleDepartmentFragment f = new SaleDepartmentFragment();
        Bundle args = new Bundle();
        args.putString("user_id",userId);
        f.setArguments(args);
        return f;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_sale_department;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        HLLinearLayoutManager linearLayoutManager = new HLLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Both row classes are registered before initData adds any item, so every row has a binder
        // when it first binds.
        adapter = new MultiTypeAdapter();
        adapter.register(ReportProgress.class, new ProgressListViewBinder());
        adapter.register(ReportRankData.class, new RankPagerViewBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();

        // Eight categories cate0 to cate7, each with eight rows name0 to name7 whose value is a
        // random number from 0 to 99 as text; wrapped in ReportRankData so RankPagerViewBinder
        // binds it.
        ReportRankData rank = new ReportRankData();
        List<ReportRankCate> cates = new ArrayList<>();
        for (int i=0; i< 8; i++) {
            ReportRankCate cate = new ReportRankCate();
            cate.title = "cate"+i;
            List<ReportRankItem> list = new ArrayList<>();
            for (int j=0;j<8;j++) {
                ReportRankItem item = new ReportRankItem();
                item.title = "name"+j;
                item.value = ""+new Random().nextInt(100);
                list.add(item);
            }
            cate.list = list;
            cates.add(cate);
        }
        rank.rank = cates;
        items.add(rank);

        // Two blocks of five rows each follow; a row's title and value come from one random draw,
        // so a draw of 42 gives title "position42" and value "42", and equal draws give repeated
        // titles.
        ReportProgress progress = new ReportProgress();
        progress.subtitle= "本周酒店签单数 Top5";
        List<ProgressItem> progressItems = new ArrayList<>();
        for (int i=0;i<5;i++) {
            ProgressItem progressItem = new ProgressItem();
            int value = new Random().nextInt(100);
            progressItem.title = "position"+value;
            progressItem.value= ""+value;
            progressItems.add(progressItem);
        }
        progress.list = progressItems;
        items.add(progress);

        ReportProgress progress2 = new ReportProgress();
        progress2.subtitle= "本周案例签单数 Top5";
        List<ProgressItem> progressItems2 = new ArrayList<>();
        for (int i=0;i<5;i++) {
            ProgressItem progressItem = new ProgressItem();
            int value = new Random().nextInt(100);
            progressItem.title = "position"+value;
            progressItem.value= ""+value;
            progressItems2.add(progressItem);
        }
        progress2.list = progressItems2;
        items.add(progress2);

        // One full redraw after all three blocks are in the list.
        adapter.notifyDataSetChanged();
    }
}
