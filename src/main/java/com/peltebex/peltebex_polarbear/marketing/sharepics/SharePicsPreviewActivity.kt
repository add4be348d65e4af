/*
 * Shows one share-picture entry. It reads the entry's id from the launch intent, requests the
 * detail, and then fills a three-column image grid, a rotating recommended caption, the user's
 * avatar and name, and the top-bar title. The order matters: setView reads the id, requestNetData
 * sends the request, and onRequestSuccess stores shareItem before setupContent builds the screen.
 * Buttons cycle the caption, copy it, share the images and caption to WeChat, or save the images
 * to the phone through ShareHelper. items and imageUrls are filled in the same order, so a tapped
 * image's index in one matches its URL in the other.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.peltebex.peltebex_polarbear.marketing.sharepics.pickture.widget.AnimatedTextView

import com.peltebex.peltebex_polarbear.PelteBexApplication
import com.peltebex.peltebex_polarbear.R
import com.peltebex.peltebex_polarbear.ShareReporter
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity
import com.peltebex.peltebex_polarbear.baserooter.bean.ImageBean
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore
import com.peltebex.peltebex_polarbear.manager.BroadcastManager
import com.peltebex.peltebex_polarbear.marketing.sharepics.adapter2.PreviewImageAdapter
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.SharePicsDetailBean
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.SharePicsItem
import com.peltebex.peltebex_polarbear.marketing.sharepics.export.ShareHelper
import com.peltebex.peltebex_polarbear.view.HLPhotoViewActivity
import com.peltebex.haloutil.ToastUtil
import com.peltebex.haloutil.unit.DensityUtil
import com.peltebex.hlokhttp.BaseHaloBean
import com.peltebex.hlokhttp.HLRequestParamsEntity
import library.http.HaloHttpClient
import com.peltebex.peltebex_polarbear.utils.ImageLoader2

import kotlin.jvm.JvmStatic


import library.view.DividerGridItemDecoration

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SharePicsPreviewActivity : HaloBaseHttpAppActivity() {

    companion object {

        /**
         * Tag given to the detail request and matched in onRequestSuccess.
         */
        const val REQUEST_TAG = "REQUEST_PICS_DETAIL"

        @JvmStatic
        fun launch(context: Context, id: String) {

            val intent = Intent(context, SharePicsPreviewActivity().javaClass)
            intent.putExtra("id", id)
            // The context must be an Activity, because the cast below applies the slide transition
            // and throws for any other context.
            context.startActivity(intent)

            (context as Activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }

    private var picsHelper: SharePicDownloader? = null

    private var shareItem: SharePicsItem? = null

    /**
     * Caption counter that only grows; the caption shown is content[index % size], so with 3
     * captions an index of 4 shows content[1].
     */
    private var index = 0
    private var adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Filled together with imageUrls from shareItem.images, so positions match between the two
     * lists.
     */
    private var items = Items()
    private var imageUrls = ArrayList<String>()
    private var shareId = ""

    override fun setView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_share_pics_preview)

        readIntentId()
    }

    /**
     * 读取传递过来的分享id
     */
    private fun readIntentId() {

        // Set before requestNetData, which sends it as the id of the detail request.
        shareId = intent.getStringExtra("id")
    }

    override fun initView() {

    }

    override fun requestNetData() {
        super.requestNetData()

        showLoadingView()
        requestDetail()
    }

    private fun setupContent() {

        // Nothing is built until the detail request has stored a shareItem.
        shareItem ?: return
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val tv_content1 = findViewById<AnimatedTextView>(R.id.tv_content1)

        val layoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(true)

        adapter.register(ImageBean().javaClass, PreviewImageAdapter(object : PreviewImageAdapter.OnImageClickListener {
            override fun onImageClick(bean: ImageBean) {

                // Opens the photo viewer over all image URLs, starting at the tapped image's
                // position in items, which is also its position in imageUrls.
                HLPhotoViewActivity.start(this@SharePicsPreviewActivity, imageUrls, items.indexOf(bean), false)
            }
        }))
        adapter.setItems(items)

        val itemDivider = DividerGridItemDecoration(this, DensityUtil.dp2px(this, 5f), R.color.white)
        recyclerView.addItemDecoration(itemDivider)
        recyclerView.adapter = adapter

        // Items are added after the adapter is attached, so notifyDataSetChanged below is what
        // makes the grid show them.
        items.addAll(shareItem!!.images)

        shareItem!!.images.forEach {
            imageUrls.add(it.src)
        }

        adapter.notifyDataSetChanged()

        Handler().postDelayed({
            //显示第一个推荐标题
            if (shareItem!!.content.isNotEmpty()) {
                tv_content1.setAnimatedText(shareItem!!.content[index % shareItem!!.content.size])
            }
        }, 100)

        findViewById<View>(R.id.tv_change).setOnClickListener {

            // index is read when the delayed update runs, so two quick taps both show the caption
            // for the latest index.
            index += 1
            Handler().postDelayed({
                //每次点击换一换
                if (shareItem!!.content.isNotEmpty()) {
                    tv_content1.setAnimatedText(shareItem!!.content[index % shareItem!!.content.size])
                }
            }, 500)
        }

        findViewById<View>(R.id.tv_copy).setOnClickListener {

            copyToClipboard()
        }

        findViewById<View>(R.id.ll_share).setOnClickListener {

            if (isWeChatInstalled(this)) {

                shareItem?.let {
                    // The caption on screen, trimmed, becomes the text shared with the images.
                    it.text = tv_content1.text.toString().trim()
                }

                ShareHelper.shareWithDownload(this, shareItem, object : ShareHelper.ShareCallback {
                    override fun onReady() {
                        showTranLoadingDialog()
                    }

                    override fun onError() {
                        hideTranLoadingDialog()
                        hideLoadingDialog()
                    }

                    override fun onFinished(success: Boolean) {
                        // After every finished share, successful or not, listeners for the pics
                        // refresh action are told to reload, and the share is reported with the
                        // shown caption.
                        BroadcastManager.getInstance().sendBroadcast(this@SharePicsPreviewActivity, "halo_polar_refresh_pics_dynamic_data")
                        hideTranLoadingDialog()
                        if (success) {
                            // Only a successful share copies the caption to the clipboard.
                            copyToClipboard()
                        }

                        ShareReporter.shareWithParams(context, "images", shareId, "", "", "", "",
                                tv_content1.text.toString(), "")
                    }
                }, true)
            } else {

                ToastUtil.show(this, "请先安装微信")
            }
        }

        findViewById<View>(R.id.ll_save).setOnClickListener {

            ShareHelper.saveImagesToPhone(this, shareItem, object : ShareHelper.ShareCallback {
                override fun onReady() {
                    showTranLoadingDialog()
                }

                override fun onError() {
                    hideTranLoadingDialog()
                }

                override fun onFinished(success: Boolean) {
                    hideTranLoadingDialog()
                    // Shown on every onFinished call, whatever the success flag is.
                    ToastUtil.show(PelteBexApplication.getInstance(), "保存成功")
                }
            })
        }

        // Avatar and name come from the locally stored user info, not from the detail response.
        val userInfo = UserInfoStore.getUserInfo(this)
        ImageLoader2.loadUrl(this, userInfo.avatar_url, findViewById<ImageView>(R.id.iv_avatar))
        findViewById<TextView>(R.id.tv_title).text = userInfo.name

        mTopBarCenterTitle.text = shareItem?.title
    }

    private fun requestDetail() {

        val params = HLRequestParamsEntity()
                .addUrlPart("id", shareId)
                .build()
        HaloHttpClient.getInstance(activity)
                .sendRequest(2001,
                        4001,
                        3001,
                        5004,
                        REQUEST_TAG,
                        params,
                        AppConfig.APP_IMAGES_URL,
                        SharePicsDetailBean::class.java,
                        this)
    }

    override fun onRequestSuccess(methodName: String?, statusCode: Int, msg: String?, baseHaloBean: BaseHaloBean?) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean)

        when (methodName) {
            REQUEST_TAG -> {

                showContentView()
                // Only an iRet of "1" is treated as success; any other value toasts the server's
                // info and setupContent never runs.
                if ("1" == baseHaloBean!!.iRet) {

                    shareItem = (baseHaloBean as SharePicsDetailBean).data
                    setupContent()
                } else {

                    ToastUtil.show(activity, baseHaloBean.info)
                }
            }
        }
    }

    private fun isWeChatInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        // Scans each installed package for the WeChat package name; a null list counts as not
        // installed.
        val packageInfos = packageManager.getInstalledPackages(0)
        if (packageInfos != null) {
            for (i in packageInfos.indices) {
                val packageInfo = packageInfos[i]
                if (packageInfo.packageName == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    private fun copyToClipboard() {

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label and holds the caption currently shown.
        val clip = ClipData.newPlainText(null, findViewById<TextView>(R.id.tv_content1).text)
        clipboard.setPrimaryClip(clip)

        if (clipboard.hasPrimaryClip()) {

            val item = clipboard.primaryClip?.getItemAt(0)
            val text = item?.text

        }

        // The copied toast is shown every time this method runs.
        ToastUtil.show(this, "已复制到粘贴板")
    }
}
