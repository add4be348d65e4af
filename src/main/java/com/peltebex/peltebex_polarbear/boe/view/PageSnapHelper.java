/*
 * Makes a RecyclerView snap to whole pages the size of its own width or height. A scroll listener
 * adds up the total scroll offset, and a touch listener records that total at each touch-down.
 * When scrolling goes idle, the distance moved since the touch decides whether to move one page or
 * return to the starting page. Both that idle decision and real flings go through
 * FlingSnapListener, which animates scrollBy from the current offset to the target page edge over
 * 200 ms. When the animation ends it reports the page to the PageSelectedListener;
 * attachToRecyclerView must be called before any of this runs.
 */
package com.peltebex.peltebex_polarbear.boe.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecycleView的分页辅助类
 */
public class PageSnapHelper {
    RecyclerView recyclerView = null;
    PageSelectedListener pageListener;

    public void attachToRecyclerView(RecyclerView rv) {
        if (rv == null) throw new IllegalArgumentException("recycleView must be not null");
        // The RecyclerView is stored before resetState, which reads its layout manager; if none is
        // set yet, resetState returns early and the orientation stays HORIZONTAL.
        recyclerView = rv;
        //安放快速滚动监听器
        recyclerView.setOnFlingListener(flingListener);
        //给RecyclerView添加滚动监听
        recyclerView.addOnScrollListener(scrollTracker);
        //安放触摸移动监听器
        recyclerView.setOnTouchListener(touchTracker);
        //重置状态
        resetState();
    }

    /**
     * NULL marks a layout manager that scrolls neither way; idle handling and onFling then do
     * nothing.
     */
    enum ScrollOrientation {HORIZONTAL, VERTICAL, NULL}

    ;

    //总滚动坐标
    private int totalScrollY = 0;
    /**
     * Totals are the sum of every onScrolled delta since the last reset, i.e. the content offset
     * in pixels along each axis.
     */
    private int totalScrollX = 0;
    //记录触摸开始时的滚动位置
    int touchStartY = 0;
    int touchStartX = 0;
    //记录View的滚动方向
    ScrollOrientation orientation = ScrollOrientation.HORIZONTAL;
    ValueAnimator scrollAnimator = null;
    /**
     * 滚动监听器
     */
    public class ScrollTracker extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (orientation == ScrollOrientation.NULL) {
                    return;
                }

                int targetX = 0, targetY = 0;

                //关键逻辑：判断是否已经滚动过半，过半则翻页，否则回到原页
                if (orientation == ScrollOrientation.VERTICAL) {
                    // Crossing half a page decides the direction; e.g. height 800 and 450px moved
                    // gives +1000, so onFling goes one page on, while 300px gives 0 and returns to
                    // the page where the touch started. Only the sign of ±1000 is used.
                    if (Math.abs(totalScrollY - touchStartY) > recyclerView.getHeight() / 2) {
                        targetY = totalScrollY - touchStartY < 0 ? -1000 : 1000;
                    }
                } else {
                    if (Math.abs(totalScrollX - touchStartX) > recyclerView.getWidth() / 2) {
                        targetX = totalScrollX - touchStartX < 0 ? -1000 : 1000;
                    }
                }

                //执行滚动
                flingListener.onFling(targetX, targetY);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //记录当前整体滚动坐标量
            totalScrollY += dy;
            totalScrollX += dx;
        }
    }

    /**
     * 触摸位置监听器
     */
    public class TouchPositionTracker implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //记录触摸开始时的位置
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The offset at touch-down is the baseline for both the half-page test and the
                // starting page index; returning false leaves the touch to RecyclerView.
                touchStartY = totalScrollY;
                touchStartX = totalScrollX;
            }
            return false;
        }
    }

    /**
     * 记录RecycleView滚动位置
     */
    private ScrollTracker scrollTracker = new ScrollTracker();
    /**
     * 自定义快速滚动适配器
     */
    private FlingSnapListener flingListener = new FlingSnapListener();
    private TouchPositionTracker touchTracker = new TouchPositionTracker();

    public class FlingSnapListener extends RecyclerView.OnFlingListener {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            //状态非法，不进行处理
            if (orientation == ScrollOrientation.NULL) return false;

            //获取当前页码，确认要滚动的目标位置
            int sourceIndex = getCurrentPageIndex();
            // The start page comes from the touch-down offset, and the sign of the velocity moves
            // it one page either way, while zero keeps it; e.g. width 400, touchStartX 400 gives
            // page 1, and velocityX 1000 gives page 2 at targetPos 800.
            int targetIndex = sourceIndex;
            int sourcePos = 0, targetPos = 0;

            if (orientation == ScrollOrientation.VERTICAL) {
                sourcePos = totalScrollY;
                if (velocityY < 0) {
                    targetIndex--;
                } else if (velocityY > 0) {
                    targetIndex++;
                }
                targetPos = targetIndex * recyclerView.getHeight();
            } else {
                sourcePos = totalScrollX;
                if (velocityX < 0) {
                    targetIndex--;
                } else if (velocityX > 0) {
                    targetIndex++;
                }
                targetPos = targetIndex * recyclerView.getWidth();
            }
            //限制最小值，防止过度滚动
            if (targetPos < 0) targetPos = 0;
            //使用动画，将速度调慢，使得动画更加流畅
            if (scrollAnimator == null) {
                // The animator and its two listeners are built once; later flings cancel the
                // running animation and reuse it with new start and end values.
                scrollAnimator = new ValueAnimator();
                scrollAnimator = ValueAnimator.ofInt(sourcePos, targetPos);
                scrollAnimator.setDuration(200);
                scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Each frame scrolls by the gap between the animated value and the running
                        // total, which onScrolled keeps updated, so the total follows the
                        // animation to targetPos.
                        int value = (int) valueAnimator.getAnimatedValue();
                        if (orientation == ScrollOrientation.VERTICAL) {
                            int offset = value - totalScrollY;
                            recyclerView.scrollBy(0, offset);
                        } else {
                            int offset = value - totalScrollX;
                            recyclerView.scrollBy(offset, 0);
                        }
                    }
                });
                scrollAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (pageListener != null) {
                            // onAnimationEnd also runs when a running animation is cancelled, so a
                            // cancelled snap still reports a page.
                            pageListener.onPageSelected(getCurrentPage());
                        }
                        recyclerView.stopScroll();

                        //重置位置记录
                        touchStartY = totalScrollY;
                        // Moving the baseline to the final offset makes the next idle check
                        // measure from the page just reached, not from the earlier touch.
                        touchStartX = totalScrollX;
                    }
                });
            } else {
                scrollAnimator.cancel();
                scrollAnimator.setIntValues(sourcePos, targetPos);
            }
            scrollAnimator.start();

            // Returning true consumes the fling, so RecyclerView does not start its own fling on
            // top of the animation.
            return true;
        }
    }

    /**
     * 获取当前所处页面
     */
    public int getCurrentPage() {
        if (orientation == ScrollOrientation.VERTICAL) {
            if (recyclerView.getHeight() != 0) {
                // Integer division gives the page whose start has been passed; e.g. 850 / 400 = 2.
                // When the size is still 0, 0 is returned.
                return totalScrollY / recyclerView.getHeight();
            }
        } else {
            if (recyclerView.getWidth() != 0) {
                return totalScrollX / recyclerView.getWidth();
            }
        }
        return 0;
    }

    /**
     * 获取页码，校正位置
     */
    private int getCurrentPageIndex() {
        return orientation == ScrollOrientation.VERTICAL ? touchStartY / recyclerView.getHeight() : touchStartX / recyclerView.getWidth();
    }

    public void resetState() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Without a layout manager, nothing is reset, not even the totals.
        if (layoutManager == null) {
            return;
        }

        //确认View滚动方向
        if (layoutManager.canScrollVertically()) {
            orientation = ScrollOrientation.VERTICAL;
        } else if (layoutManager.canScrollHorizontally()) {
            orientation = ScrollOrientation.HORIZONTAL;
        } else {
            orientation = ScrollOrientation.NULL;
        }

        //终止额外的滚动
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        //初始化信息
        touchStartY = 0;
        touchStartX = 0;
        // Totals return to 0, so the helper treats the current position as page 0 from here on.
        totalScrollY = 0;
        totalScrollX = 0;
    }

    /**
     * 页面的监听器
     *
     * 用法：
     * snapHelper.setOnPageChangeListener(new PageSnapHelper.PageSelectedListener() {
     *             @Override
     *             public void onPageSelected(int curPageIndex) {//更新页码
     *             }
     *  })
     */
    public interface PageSelectedListener {
        /**
         * 页码切换监听
         *
         * @param curPageIndex 当前页码
         */
        void onPageSelected(int curPageIndex);
    }

    public void setOnPageChangeListener(PageSelectedListener listener) {
        this.pageListener = listener;
    }
}
