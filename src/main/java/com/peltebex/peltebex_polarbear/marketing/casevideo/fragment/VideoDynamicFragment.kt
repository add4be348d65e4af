/*
 * Shows a paged, pull-to-refresh list of video posters fetched from the share-dynamic URL with
 * type "video". Refresh and load-more both go through requestList, which sends page "0" or
 * pageIndex + 1. onRequestSuccess reads back the page that was sent to decide whether to reset
 * pageIndex and clear the items or to advance it, and showVideoList then appends the items or
 * shows the empty state. pageIndex, pageSize and the item list are inherited state shared with
 * BaseListFragment. A local broadcast receiver is registered in initView and released in
 * onDestroy.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.peltebex.peltebex_polarbear.R
import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig
import com.peltebex.peltebex_polarbear.manager.BroadcastManager
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.VideoDynamicBean
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.VideoDynamicList
import com.peltebex.peltebex_polarbear.marketing.casevideo.binder.VideoPosterBinder
import com.peltebex.hlokhttp.BaseHaloBean
import com.peltebex.hlokhttp.HLRequestParamsEntity
import com.peltebex.haloutil.ToastUtil
import library.http.HaloHttpClient

import kotlin.jvm.JvmStatic

import me.drakeet.multitype.MultiTypeAdapter

class VideoDynamicFragment : BaseListFragment() {

    companion object {

        /**
         * Tag sent with every list request and matched in onRequestSuccess and onRequestFailed, so
         * only responses to this fragment's requests are handled.
         */
        const val REQUEST_TAG = "request_case_video_dynamic_list_data"

        /**
         * Factory that returns a new fragment with an empty argument bundle; this class reads
         * nothing from the arguments.
         */
        @JvmStatic
        fun setupStickyHeaders(): VideoDynamicFragment {

            val fragment = VideoDynamicFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created once by registerRefreshReceiver and null until initView runs, so
     * unregisterRefreshReceiver skips the broadcast manager when no receiver was made.
     */
    private var receiver: LocalReceiver? = null

    override fun initView() {
        super.initView()

        registerRefreshReceiver()
    }

    override fun registerViewBinders(adapter: MultiTypeAdapter?) {

        adapter?.register(VideoDynamicList::class.java, VideoPosterBinder())
    }

    override fun configureRecyclerView(recyclerView: RecyclerView?) {
        super.configureRecyclerView(recyclerView)
    }

    override fun onRefreshData() {

        requestList(true)
    }

    override fun onLoadMoreData() {

        requestList(false)
    }

    override fun unregisterEventBus() {
        super.unregisterEventBus()

        // Shows the loading state and fetches the page after pageIndex, the same request a
        // load-more sends.
        showLoading()
        requestList(false)
    }

    private fun requestList(refresh: Boolean) {

        // A refresh always asks for page "0"; otherwise the next page is asked for, so with
        // pageIndex 1 a load-more sends "2".
        val params = HLRequestParamsEntity()
                .add("page", if (refresh) "0" else "${pageIndex + 1}")
                .add("per_page", "$pageSize")
                .add("type", "video")
                .build()

        HaloHttpClient.getInstance(activity)
                .sendRequest(2001,
                        4001,
                        if (refresh) 3001 else 3002,
                        5004,
                        REQUEST_TAG,
                        params,
                        AppConfig.APP_SHARE_DYNAMIC_URL,
                        VideoDynamicBean::class.java,
                        this)
    }

    override fun onRequestSuccess(methodName: String?,
                                  statusCode: Int,
                                  msg: String?,
                                  baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)

        when (methodName) {
            REQUEST_TAG -> {

                showContent()
                // Only an iRet of "1" is handled as data; any other value shows the server's info
                // text as a toast, and showContent runs first in both cases.
                if ("1" == baseHaloBean!!.iRet) {

                    val bean = baseHaloBean as VideoDynamicBean

                    // A success with no data leaves pageIndex and the list untouched.
                    if (bean.data == null) return

                    // The page is read from the request's own parameters, so each response is
                    // sorted by the request that produced it.
                    val page = baseHaloBean.requestParamsEntity.paramsMap["page"] as String?

                    if (page == "0") {

                        // A first page resets pageIndex to 1 and drops the old items before the
                        // new ones are added; a refresh followed by one load-more leaves pageIndex
                        // at 2.
                        pageIndex = 1
                        clearItems()
                    } else {

                        pageIndex++
                    }

                    showVideoList(bean)
                } else {

                    ToastUtil.show(activity, baseHaloBean.info)
                }
            }
        }
    }

    private fun showVideoList(bean: VideoDynamicBean) {

        // A total of 0 shows the no-video empty view instead of the list.
        if (bean.data.total == 0) {

            stateLayout.showEmpty(0,
                    R.drawable.none_vedio,
                    R.string.no_video_dynamic)

            finishLoadMoreDelayed()
        } else {

            addItems(bean.data.list)
            finishLoadMoreDelayed()

            // Once the shown count reaches the server total, for example 20 of 20, the refresh is
            // finished with success.
            if (getDisplayItemCount() >= bean.data.total) {

                finishRefreshWithSuccess()
            }

            notifyAdapterChanged()
        }
    }

    override fun onRequestFailed(methodName: String?,
                                 statusCode: Int,
                                 error: String?,
                                 baseHaloBean: BaseHaloBean?) {

        when (methodName) {
            REQUEST_TAG -> {

                // With items already shown, the error is reported and the refresh ends as failed
                // while the list stays; with an empty list the base class handles the failure.
                if (getDisplayItemCount() > 0) {

                    showRequestError(statusCode, error)
                    finishRefreshWithResult(false)
                } else {

                    super.onRequestFailed(methodName, statusCode, error, baseHaloBean)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterRefreshReceiver()
    }

    //广播做本地刷新
    private fun registerRefreshReceiver() {

        // The null check stops a second call from registering another receiver.
        if (receiver == null) {

            receiver = LocalReceiver()

            val actions = ArrayList<String>()
            actions.clear()
            actions.add("halo_polar_refresh_video_dynamic_data")
            BroadcastManager.getInstance().registerReceivers(activity, actions, receiver)
        }
    }

    private fun unregisterRefreshReceiver() {

        if (receiver != null)
            BroadcastManager.getInstance().unregisterReceiver(activity, receiver)
    }

    inner class LocalReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            when {
                // Only the refresh-video action is acted on, and it just finishes the pending
                // load-more.
                !TextUtils.isEmpty(action) -> {
                    if ("halo_polar_refresh_video_dynamic_data" == action) {

                        finishLoadMore()
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {

        return R.layout.fragment_base_smart_pull_to_refresh
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
