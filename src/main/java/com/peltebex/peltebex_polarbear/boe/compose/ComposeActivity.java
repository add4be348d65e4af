/*
 * Runs a step-by-step picker whose last step launches UnityPlayerActivity with a plan, a hall and
 * a table count. startWithHotel opens it on one hotel's hall list, and startWithPlan opens it on
 * the hotel list with the plan already chosen; the source tag saved in the intent picks which
 * steps apply. Four fragments share one container, and currentStep indexes the fragments list to
 * pick the visible one. Every choice and every tab click goes through onStepChanged, which stores
 * the value, moves currentStep, swaps the fragment and resets the tab alphas.
 */
package com.peltebex.peltebex_polarbear.boe.compose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEActivity;
import com.peltebex.peltebex_polarbear.boe.compose.fragment.HallListFragment;
import com.peltebex.peltebex_polarbear.boe.compose.fragment.HotelListFragment;
import com.peltebex.peltebex_polarbear.boe.compose.fragment.PlanListFragment;
import com.peltebex.peltebex_polarbear.boe.compose.fragment.TableNumFragment;
import com.peltebex.peltebex_polarbear.boe.compose.bean.HallItemData;
import com.peltebex.peltebex_polarbear.boe.compose.bean.PlanItemData;
import com.peltebex.lcdiy.UnityPlayerActivity;

import java.util.ArrayList;

/**
 * 组合Activity
 *
 */
public class ComposeActivity extends HaloBaseBOEActivity implements StepChangeListener {

    /**
     * Extra keys; initData reads the plan back with getSerializableExtra, so it must travel as a
     * Serializable extra.
     */
    public static final String EXTRA_HOTEL_ID = "HOTEL_ID";
    public static final String EXTRA_PLAN_DATA = "plan_data";
    /**
     * stepTag values for onStepChanged: TAG_INIT goes back to the hotel list, and each of the
     * others names the choice just made, from TAG_HOTEL for a hotel to TAG_NUM for a table count.
     */
    public static final String TAG_INIT = "TAG_INIT";
    public static final String TAG_HOTEL = "TAG_HOTEL";
    public static final String TAG_HALL = "TAG_HALL";
    public static final String TAG_PLAN = "TAG_PLAN";
    public static final String TAG_NUM = "TAG_NUM";

    /**
     * Positions in fragments, matching the add order in initView: 0 hotel list, 1 hall list, 2
     * plan list, 3 table count.
     */
    public static final int STEP_INIT = 0;
    public static final int STEP_HOTEL = 1;
    public static final int STEP_HALL = 2;
    public static final int STEP_PLAN = 3;

    private int currentStep = STEP_INIT;
    /**
     * 通过哪个Tab传入的
     */
    private String sourceTag;

    /**
     * Key and values for sourceTag; onStepChanged calls equals on sourceTag, so the activity has
     * to be started through startWithHotel or startWithPlan, which both set it.
     */
    private static final String SOURCE_TAG = "source_tag";
    private static String SOURCE_HOTEL = "source_hotel";
    private static String SOURCE_PLAN = "source_plan";

    /**
     * Choices gathered so far; selectedHall and selectedPlan must both be set before TAG_NUM,
     * whose launch reads fields of each.
     */
    private String hotelId;
    private HallItemData selectedHall;
    private PlanItemData selectedPlan;

    /**
     * Opens on the hall list of hotelId with the hotel tab hidden. The slide animation is applied
     * only when context is an Activity, because overridePendingTransition belongs to Activity.
     */
    public static void startWithHotel(Context context, String hotelId) {
        Intent intent = new Intent(context, ComposeActivity.class);
        intent.putExtra(EXTRA_HOTEL_ID, hotelId);
        intent.putExtra(SOURCE_TAG, SOURCE_HOTEL);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Sends no hotel id, so initData takes its plan branch: the plan tab is hidden and the hotel
     * list shows first.
     */
    public static void startWithPlan(Context context, PlanItemData planData) {
        Intent intent = new Intent(context, ComposeActivity.class);
        intent.putExtra(EXTRA_PLAN_DATA, planData);
        intent.putExtra(SOURCE_TAG, SOURCE_PLAN);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_compose);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.iv_compose_vr_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        hotelTab = (LinearLayout) findViewById(R.id.ll_hotel);
        hotelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alpha 1 is the enabled mark set by updateTabAlpha, and at 0.5 the click is
                // ignored. TAG_INIT returns to the hotel list and keeps the current choices.
                if (hotelTab.getAlpha() == 1) {
                    onStepChanged(TAG_INIT, hotelId, selectedHall, selectedPlan, "");
                }
            }
        });
        hallTab = (LinearLayout) findViewById(R.id.ll_hall);
        hallTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hallTab.getAlpha() == 1) {
                    // Under SOURCE_PLAN this goes back to step 1 for the stored hotelId.
                    // Under SOURCE_HOTEL it goes back to step 1, the hall list.
                    onStepChanged(TAG_HOTEL, hotelId, selectedHall, selectedPlan, "");
                }
            }
        });
        planTab = (LinearLayout) findViewById(R.id.ll_plan);
        planTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also needs a plan already chosen. In the hotel flow TAG_PLAN moves to the table
                // count step with that plan; in the plan flow initData hides this tab.
                if (planTab.getAlpha() == 1 && selectedPlan != null) {
                    onStepChanged(TAG_PLAN, hotelId, selectedHall, selectedPlan, "");
                }
            }
        });
        tableTab = (LinearLayout) findViewById(R.id.ll_table);
        hotelText = (TextView) findViewById(R.id.tv_hotel);
        hallText = (TextView) findViewById(R.id.tv_hall);
        planText = (TextView) findViewById(R.id.tv_plan);
        hotelRight = findViewById(R.id.hotel_right);
        hallLeft = findViewById(R.id.hall_left);
        hallRight = findViewById(R.id.hall_right);
        planLeft = findViewById(R.id.plan_left);
        planRight = findViewById(R.id.plan_right);
        tableLeft = findViewById(R.id.table_left);
        fragmentManager = getSupportFragmentManager();
        hotelFragment = new HotelListFragment();
        fragments.add(hotelFragment);
        // Reuses a hall fragment the FragmentManager already holds under its class-name tag, the
        // same tag showCurrentFragment adds with; the table fragment is found the same way, while
        // the hotel and plan fragments are always new.
        hallFragment = (HallListFragment) fragmentManager.findFragmentByTag(HallListFragment.class.getName());
        if (hallFragment == null) {
            hallFragment = new HallListFragment();
        }
        fragments.add(hallFragment);
        planFragment = new PlanListFragment();
        fragments.add(planFragment);
        tableFragment = (TableNumFragment) fragmentManager.findFragmentByTag(TableNumFragment.class.getName());
        if (tableFragment == null) {
            tableFragment = new TableNumFragment();
        }
        fragments.add(tableFragment);
    }

    @Override
    public void initData() {
        super.initData();
        hotelId = getIntent().getStringExtra(EXTRA_HOTEL_ID);
        sourceTag = getIntent().getStringExtra(SOURCE_TAG);
        // The flow is chosen by whether a hotel id arrived, not by sourceTag. With a hotel id:
        // start at step 1 on that hotel's hall list, number the hall tab 1, and hide the hotel tab
        // and its connectors.
        if (!TextUtils.isEmpty(hotelId)) {
            currentStep = 1;
            hallFragment.setHotelId(hotelId);
            hallText.setText("1");
            hallTab.setAlpha(1);
            hallRight.setAlpha(1);
            hotelTab.setVisibility(View.GONE);
            hotelRight.setVisibility(View.GONE);
            hallLeft.setVisibility(View.GONE);
        } else {
            // Plan flow: keep the passed plan, number the hall tab 2 because the hotel comes
            // first, and hide the plan tab since the plan is already chosen; currentStep stays 0.
            selectedPlan = (PlanItemData) getIntent().getSerializableExtra(EXTRA_PLAN_DATA);
            hallText.setText("2");
            planTab.setVisibility(View.GONE);
            planLeft.setVisibility(View.GONE);
            planRight.setVisibility(View.GONE);
        }
        showCurrentFragment();
    }

    /**
     * 显示当前的界面
     */
    private void showCurrentFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Hides the last fragment, then prefers a fragment already registered under the class-name
        // tag over the list instance, so the manager never holds two copies of one screen.
        Fragment fragment = fragmentManager.findFragmentByTag(fragments.get(currentStep).getClass().getName());
        if (fragment == null) {
            fragment = fragments.get(currentStep);
        }
        currentFragment = fragment;
        // Adds under its class-name tag only while nothing holds that tag; after that the fragment
        // is just shown again, so hidden screens keep their instances.
        if (!currentFragment.isAdded() && fragmentManager.findFragmentByTag(fragments.get(currentStep).getClass().getName()) == null) {
            transaction.add(R.id.fl_bottom, currentFragment, currentFragment.getClass().getName());
        } else {
            transaction.show(currentFragment);
        }
        transaction.commit();
    }

    /**
     * Every step change, including the tab clicks, lands here: the sourceTag branch sets
     * currentStep and stores the choice, and then the fragment and tab alphas refresh. A tag the
     * branch lacks, such as TAG_PLAN in the plan flow, still refreshes but does not move
     * currentStep.
     */
    @Override
    public void onStepChanged(String stepTag, String hotelId, HallItemData hallItemData, PlanItemData planItemData, String tableNum) {
        // 通过酒店tab进入的
        if (sourceTag.equals(SOURCE_HOTEL)) {
            switch (stepTag) {
                case TAG_INIT:
                    currentStep = 0;
                    break;
                case TAG_HOTEL:
                    currentStep = 1;
                    break;
                case TAG_HALL:
                    currentStep = 2;
                    // The hall's table_num goes to the table fragment now, before the table step
                    // is shown.
                    selectedHall = hallItemData;
                    tableFragment.applyTableNum(selectedHall.table_num);
                    break;
                case TAG_PLAN:
                    currentStep = 3;
                    selectedPlan = planItemData;
                    break;
                case TAG_NUM:
                    // Launches Unity with the plan's version and title, the hall and the entered
                    // table count; currentStep does not change, so the refresh below keeps the
                    // table screen.
                    UnityPlayerActivity.startActivity(ComposeActivity.this, selectedPlan.version, selectedPlan.title, selectedHall, tableNum, null);
                    break;
            }
        } else if (sourceTag.equals(SOURCE_PLAN)) {
            // 通过方案tab进入的
            switch (stepTag) {
                case TAG_INIT:
                    currentStep = 0;
                    break;
                case TAG_HOTEL:
                    // This flow learns the hotel only here, so it is passed to the hall list and
                    // also stored for later tab clicks.
                    currentStep = 1;
                    hallFragment.setHotelId(hotelId);
                    this.hotelId = hotelId;
                    break;
                case TAG_HALL:
                    // Skips the plan list at index 2, since the plan came in the intent, and goes
                    // straight to the table count.
                    currentStep = 3;
                    selectedHall = hallItemData;
                    tableFragment.applyTableNum(selectedHall.table_num);
                    break;
                case TAG_NUM:
                    UnityPlayerActivity.startActivity(ComposeActivity.this, selectedPlan.version, selectedPlan.title, selectedHall, tableNum, null);
                    break;
            }
        }
        showCurrentFragment();
        updateTabAlpha();
    }

    /**
     * 更新tab透明度
     */
    private void updateTabAlpha() {
        // Alpha 1 marks a tab and its connectors as reached, which the click handlers require, and
        // 0.5 marks them as not yet reached. Each case sets only the views it names and the rest
        // keep earlier values; for example, going back to step 1 in the hotel flow dims the plan
        // tab, so it ignores clicks until a hall is chosen again.
        switch (currentStep) {
            case STEP_INIT:
                hotelTab.setAlpha(1);
                hotelRight.setAlpha(1);
                hallLeft.setAlpha(0.5f);
                hallTab.setAlpha(0.5f);
                hallRight.setAlpha(0.5f);
                tableLeft.setAlpha(0.5f);
                tableTab.setAlpha(0.5f);
                break;
            case STEP_HOTEL:
                // The hotel flow hid the hotel tab in initData, so step 1 lights only the hall tab
                // and dims the plan and table tabs; the plan flow also lights the hotel tab and
                // its connectors so it can be revisited.
                if (sourceTag.equals(SOURCE_HOTEL)) {
                    hallTab.setAlpha(1);
                    hallRight.setAlpha(1);
                    planLeft.setAlpha(0.5f);
                    planTab.setAlpha(0.5f);
                    planRight.setAlpha(0.5f);
                    tableLeft.setAlpha(0.5f);
                    tableTab.setAlpha(0.5f);
                } else if (sourceTag.equals(SOURCE_PLAN)) {
                    hotelTab.setAlpha(1);
                    hotelRight.setAlpha(1);
                    hallLeft.setAlpha(1);
                    hallTab.setAlpha(1);
                    hallRight.setAlpha(1);
                    tableLeft.setAlpha(0.5f);
                    tableTab.setAlpha(0.5f);
                }
                break;
            case STEP_HALL:
                hallTab.setAlpha(1);
                hallRight.setAlpha(1);
                planLeft.setAlpha(1);
                planTab.setAlpha(1);
                planRight.setAlpha(1);
                tableLeft.setAlpha(0.5f);
                tableTab.setAlpha(0.5f);
                break;
            case STEP_PLAN:
                hotelTab.setAlpha(1);
                hotelRight.setAlpha(1);
                hallLeft.setAlpha(1);
                hallTab.setAlpha(1);
                hallRight.setAlpha(1);
                tableLeft.setAlpha(1);
                tableTab.setAlpha(1);
                break;
        }
    }

    private LinearLayout hotelTab;
    private LinearLayout hallTab;
    private LinearLayout planTab;
    private LinearLayout tableTab;
    private TextView hotelText;
    private TextView hallText;
    private TextView planText;
    private View hotelRight;
    private View hallLeft;
    private View hallRight;
    private View planLeft;
    private View planRight;
    private View tableLeft;
    private TextView tableText;


    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    /**
     * The four fragments in step order, indexed by currentStep.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private HotelListFragment hotelFragment;
    private HallListFragment hallFragment;
    private PlanListFragment planFragment;
    private TableNumFragment tableFragment;
}
