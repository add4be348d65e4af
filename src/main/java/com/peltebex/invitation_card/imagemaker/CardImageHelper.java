/*
 * Prepares and renders the images of a dynamic card. It collects font, template and image URLs
 * from a card's pages and hands them to a downloader as a URL-to-local-path map. While doing so it
 * sorts each page's elements into image and text lists and registers text elements in per-category
 * lists on the card. Once the files are on disk, renderPageCover draws a page's downloaded images,
 * its template and its styled text onto one bitmap and saves it as PNG. Other helpers reorder,
 * mark or remove pages, write edited text into every registered element of a category, and load
 * saved covers into an ImageView, falling back to a URL.
 */
package com.peltebex.invitation_card.imagemaker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.haloui.R;
import com.peltebex.haloutil.file.FileUtils;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageItem;
import com.peltebex.invitation_card.activity.setting.bean.EditCardBean;
import com.peltebex.invitation_card.baserooter.utils.BitmapDecoder;
import library.listutil.CollectionUtil;
import library.util.convert.NumberParser;
import com.peltebex.invitation_card.bean.CardUserData;
import com.peltebex.invitation_card.bean.CardV2Data;
import com.peltebex.invitation_card.bean.CardV2ElementItem;
import com.peltebex.invitation_card.bean.CardV2FontItem;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.imagemaker.filedownload.FileDownloaderV2;
import com.peltebex.invitation_card.imagemaker.filedownload.FilePathHelper;
import com.peltebex.invitation_card.imagemaker.bean.TaskBean;
import com.common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 动态请柬 图片制作过程的主要步骤
 * 下载  排序  删除
 */

public class CardImageHelper {



    /**
     * 下载请柬相关内容到本地
     */
    public static void downloadCardImages(Context context, CardV2Data cardData) {
        // Returns without queuing anything when either argument is null.
        if (context == null || cardData == null) {
            return;
        }
        // Each task pairs a local destination path with a source URL; fonts are stored under their
        // font name, images under a path derived from their URL.
        List<TaskBean> tasks = new ArrayList<>();
        // 字体文件
        for (CardV2FontItem fontItem : cardData.fonts) {
            tasks.add(new TaskBean(FilePathHelper.getFontPath(context, fontItem.font), fontItem.src));
        }
        for (CardV2PageBean pageBean : cardData.pages) {
            // The page's image and text lists are replaced with new ones on each call, so running
            // this again rebuilds them instead of appending duplicates; renderPageCover reads
            // these lists.
            pageBean.images = new ArrayList<>();
            pageBean.texts = new ArrayList<>();
            // 加入背景模板
            tasks.add(new TaskBean(FilePathHelper.getElementImagePath(context, pageBean.template_image), pageBean.template_image));
            for (int k = 0; k < pageBean.element.size(); k++) {
                CardV2ElementItem elementItem = pageBean.element.get(k);
                // Elements whose type is neither text nor image go into neither list and are not
                // downloaded.
                if ("text".equals(elementItem.type)) {
                    pageBean.texts.add(elementItem);
                    // The card's category lists are not cleared before this; an element already
                    // held by its list is not added again. pages_cardinfo is a set and keeps one
                    // entry per page.
                    registerTextElement(cardData, pageBean, elementItem);
                } else if ("image".equals(elementItem.type)) {
                    pageBean.images.add(elementItem);
                    tasks.add(new TaskBean(FilePathHelper.getElementImagePath(context, elementItem.initial.src), elementItem.initial.src));
                }
            }
        }
        if (CollectionUtil.isEmpty(tasks)) {
            return;
        }
        // The map is keyed by URL, so a URL used by several elements or pages is queued once; if
        // one URL is paired with two paths, the later task's path wins.
        Map<String, String> downloadMap = new HashMap<>();
        for (TaskBean task : tasks) {
            downloadMap.put(task.url, task.path);
        }
        // Queued through the static entry point, with no completion callback.
        FileDownloaderV2.enqueueAll(downloadMap);
    }

    /**
     * 下载请柬相关内容，加入下载完成的回调
     */
    public static void downloadCardImagesWithCallback(Context context, CardV2Data cardData, FileDownloaderV2 downloader, FileDownloaderV2.DownloadCallback downloadCallback) {
        // Builds the same tasks and page lists as downloadCardImages; only the way the download is
        // started differs.
        if (context == null || downloader == null) {
            return;
        }
        List<TaskBean> tasks = new ArrayList<>();
        // 字体文件
        for (CardV2FontItem fontItem : cardData.fonts) {
            tasks.add(new TaskBean(FilePathHelper.getFontPath(context, fontItem.font), fontItem.src));
        }
        for (CardV2PageBean pageBean : cardData.pages) {
            pageBean.images = new ArrayList<>();
            pageBean.texts = new ArrayList<>();
            // 加入背景模板
            tasks.add(new TaskBean(FilePathHelper.getElementImagePath(context, pageBean.template_image), pageBean.template_image));
            for (int k = 0; k < pageBean.element.size(); k++) {
                CardV2ElementItem elementItem = pageBean.element.get(k);
                if ("text".equals(elementItem.type)) {
                    pageBean.texts.add(elementItem);
                    registerTextElement(cardData, pageBean, elementItem);
                } else if ("image".equals(elementItem.type)) {
                    pageBean.images.add(elementItem);
                    tasks.add(new TaskBean(FilePathHelper.getElementImagePath(context, elementItem.initial.src), elementItem.initial.src));
                }
            }
        }
        // With a callback and nothing to fetch, onEmpty is reported instead of starting a
        // download.
        if (CollectionUtil.isEmpty(tasks) && downloadCallback != null) {
            downloadCallback.onEmpty();
            return;
        }
        downloader.stopPolling();
        Map<String, String> downloadMap = new HashMap<>();
        for (TaskBean task : tasks) {
            downloadMap.put(task.url, task.path);
        }
        downloader.startDownload(downloadMap, downloadCallback);
    }

    /**
     * 下载页面所需的字体和图片
     */
    public static void downloadPageImages(Context context, CardPageItem page, FileDownloaderV2 downloader, FileDownloaderV2.DownloadCallback downloadCallback) {
        if (context == null || downloader == null) {
            return;
        }
        List<TaskBean> tasks = new ArrayList<>();

        // A page without a resource block, or with null font or image lists, contributes no tasks;
        // image URLs here come straight from the resource list rather than from page elements.
        if (page.resource != null) {
            if (page.resource.fonts != null) {
                // 字体文件
                for (CardV2FontItem fontItem : page.resource.fonts) {
                    tasks.add(new TaskBean(FilePathHelper.getFontPath(context, fontItem.font), fontItem.src));
                }
            }
            if (page.resource.images != null) {
                for (String imageUrl : page.resource.images) {
                    tasks.add(new TaskBean(FilePathHelper.getElementImagePath(context, imageUrl), imageUrl));
                }
            }
        }
        if (CollectionUtil.isEmpty(tasks) && downloadCallback != null) {
            downloadCallback.onEmpty();
            return;
        }

        downloader.stopPolling();

        // Duplicate URLs collapse into one entry, as in the card-level methods.
        Map<String, String> downloadMap = new HashMap<>();
        for (TaskBean task : tasks) {
            downloadMap.put(task.url, task.path);
        }
        downloader.startDownload(downloadMap, downloadCallback);
    }
    /**
     * 制作页面的封面图
     */
    public static boolean renderPageCover(Context context, CardV2PageBean pageBean, String coverImagePath) {
        // Returns false without drawing when context is null. pageBean.images and pageBean.texts
        // must already be filled, by one of the card download methods or splitPageElements,
        // because they are read without a null check.
        if (context == null) {
            return false;
        }
        // The canvas has a fixed size of 750 by 1220 pixels; element positions from the style are
        // used directly as pixel offsets on it, and anything past the edges is cut off.
        Bitmap outputBitmap = Bitmap.createBitmap(750, 1220, Bitmap.Config.ARGB_8888);
        Canvas outputCanvas = new Canvas(outputBitmap);
        // 背景白色
        outputCanvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);

        // 底部的各个图层(图片)
        for (int i = 0; i < pageBean.images.size(); i++) {
            // Images are drawn in list order, so a later element covers an earlier one where they
            // overlap.
            CardV2ElementItem imgItem = pageBean.images.get(i);
            drawBitmapFromPath(outputCanvas, 
                    FilePathHelper.getElementImagePath(context, imgItem.initial.src),
                    NumberParser.parseInt(imgItem.style.left),
                    NumberParser.parseInt(imgItem.style.top));
        }

        // 模板图片位于最上层图片
        drawBitmapFromPath(outputCanvas, 
                FilePathHelper.getElementImagePath(context, pageBean.template_image),
                0,
                0);

        // 文字
        for (int i = 0; i < pageBean.texts.size(); i++) {
            // Text is drawn after the template, so it sits above every image layer.
            CardV2ElementItem textItem = pageBean.texts.get(i);
            // A new TextPaint for each element keeps size, typeface and colour from carrying over
            // between text items.
            TextPaint textPaint = new TextPaint();
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // fontSize is parsed to an int and used as the text size in pixels.
            textPaint.setTextSize(NumberParser.parseInt(textItem.style.fontSize));
            textPaint.setTypeface(createTextTypeface(context, textItem));
            textPaint.setColor(parseHexColor(textItem.style.color));
            drawStaticText(outputCanvas,
                    textItem.text,
                    NumberParser.parseInt(textItem.style.left),
                    NumberParser.parseInt(textItem.style.top),
                    NumberParser.parseInt(textItem.style.width),
                    NumberParser.parseInt(textItem.style.height),
                    parseAlignment(textItem.style.textAlign),
                    NumberParser.parseInt(textItem.style.lineHeight),
                    textPaint);
        }
        outputCanvas.save();
        outputCanvas.restore();

        // The cover is always written to the page's own cover path, named by the page id.
        String pageCoverPath = FilePathHelper.getPageCoverPath(context, pageBean.id);
        FileUtils.prepareFile(pageCoverPath);
        boolean result = BitmapDecoder.saveBitmap(outputBitmap, pageCoverPath, Bitmap.CompressFormat.PNG);
        // 需要同时保存到新的路径
        if (coverImagePath != null) {
            // With a cover path given, the same bitmap is also saved to the invitation cover path.
            // result is combined with &=, so the method returns true only when both saves succeed;
            // for example, true and then false gives false.
            String globalCoverImagePath = FilePathHelper.getInvitationCoverPath(context, coverImagePath);
            FileUtils.prepareFile(globalCoverImagePath);
            result &= BitmapDecoder.saveBitmap(outputBitmap, globalCoverImagePath, Bitmap.CompressFormat.PNG);
            Log.e("loadInvitationCover", "Save:" + globalCoverImagePath);
        }

        // The bitmap is recycled after saving, so it must not be used once this method returns.
        outputBitmap.recycle();
        return result;
    }

    /**
     * 在canvas上绘制文字
     */
    public static void drawStaticText(Canvas canvas, String text, int left, int top, int width,
                                      int height, Layout.Alignment alignment, int lineHeight, TextPaint textPaint) {
        // Text is laid out in its own width-by-height bitmap and then copied onto the target
        // canvas, so lines that run past height are clipped at the box; createBitmap throws if
        // width or height is zero or less.
        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas(textBitmap);
        // StaticLayout wraps at width, uses a spacing multiplier of 1.0 and adds lineHeight pixels
        // of extra spacing between lines, with font padding off; text must be non-null because its
        // length is read.
        StaticLayout textLayout = new StaticLayout(text, 0, text.length(), textPaint, width, alignment, 1.0f, lineHeight, false, null, 0);
        textLayout.draw(textCanvas);
        textCanvas.save();
        // Drawing with a null Paint copies the text bitmap at left, top without filtering.
        canvas.drawBitmap(textBitmap, left, top, null);
        textBitmap.recycle();
    }

    /**
     * 从文件中读取bitmap进行绘制
     */
    public static void drawBitmapFromPath(Canvas canvas, String path, int x, int y) {
        // Each call decodes the file afresh and recycles the bitmap after drawing, so only one
        // decoded image is held at a time.
        Bitmap bitmap = BitmapDecoder.decodeFile(path);
        // A null bitmap from the decoder leaves the canvas unchanged.
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, x , y, null);
        bitmap.recycle();
    }

    /**
     * 在draw之前创建font，获取对应style的内容
     */
    public static Typeface createTextTypeface(Context context, CardV2ElementItem textItem) {
        int fontStyle;
        // Bold needs fontWeight to be exactly "bold" and italic needs fontStyle to be exactly
        // "italic"; any other value, such as a numeric weight, gives the normal style.
        if ("bold".equals(textItem.style.fontWeight) && "italic".equals(textItem.style.fontStyle)) {
            fontStyle = Typeface.BOLD_ITALIC;
        } else if ("bold".equals(textItem.style.fontWeight)) {
            fontStyle = Typeface.BOLD;
        } else if ("italic".equals(textItem.style.fontStyle)) {
            fontStyle = Typeface.ITALIC;
        } else {
            fontStyle = Typeface.NORMAL;
        }
        String fontPath = FilePathHelper.getFontPath(context, textItem.style.fontFamily);
        // The font is loaded from the file downloaded under the fontFamily name. When that file is
        // absent the family is null, and Typeface.create then applies the style to the default
        // family.
        Typeface fontTypeface = FileUtils.exists(fontPath) ? Typeface.createFromFile(fontPath) : null;
        return Typeface.create(fontTypeface, fontStyle);
    }

    /**
     * 设置字体对齐
     */
    public static Layout.Alignment parseAlignment(String textAlignment) {
        // Only left, center and right are recognised. Empty, null or any other value keeps
        // ALIGN_NORMAL, and right maps to ALIGN_OPPOSITE, which lines text up at the far edge in
        // left-to-right text.
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (!TextUtils.isEmpty(textAlignment)) {
            switch (textAlignment) {
                case "left":
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    break;
                case "center":
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;
                case "right":
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    break;
            }
        }
        return alignment;
    }

    /**
     * 色彩解析
     */
    public static int parseHexColor(String color) {
        // Empty or null input gives opaque black.
        int resultColor = Color.parseColor("#000000");
        if (!TextUtils.isEmpty(color)) {
            // A four-character value is taken as short hex with a leading sign: the first
            // character is skipped and each digit is doubled, so #f0c becomes #ff00cc. Any other
            // length goes to Color.parseColor unchanged, which throws IllegalArgumentException for
            // formats it does not accept.
            if (color.length() == 4) {
                StringBuilder sb = new StringBuilder();
                sb.append("#");
                sb.append(color.charAt(1)).append(color.charAt(1));
                sb.append(color.charAt(2)).append(color.charAt(2));
                sb.append(color.charAt(3)).append(color.charAt(3));
                resultColor = Color.parseColor(sb.toString());
            } else {
                resultColor = Color.parseColor(color);
            }
        }
        return resultColor;
    }

    /**
     * 加载请柬封面图，本地文件不存在时加载网络图片
     */
    public static void loadCoverImage(Context context, ImageView imageView, String path, String url, long cardVersion) {
        // Nothing is loaded for a null view.
        if (imageView == null) {
            return;
        }
        // isDestroyed exists from API 17, so the destroyed-activity check runs only there; Glide
        // does not accept a load for a destroyed activity, so the method returns first.
        if (null != context && context instanceof Activity && android.os.Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
            return;
        }
        Logger.e("loadInvitationCover", FilePathHelper.getInvitationCoverPath(context, path) + "|" + FileUtils.exists(FilePathHelper.getInvitationCoverPath(context, path)));
        // The local cover path is built from path by FilePathHelper and checked for existence on
        // every call.
        if (FileUtils.exists(FilePathHelper.getInvitationCoverPath(context, path))) {
            // The local file skips the disk cache, and the cardVersion signature changes the
            // memory cache key with the version, so a cover rewritten at the same path is shown
            // again once the version changes.
            Glide
                    .with(context)
                    .load(FilePathHelper.getInvitationCoverPath(context, path))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .signature(new StringSignature("" + cardVersion))
                    .crossFade()
                    .placeholder(R.color.app_theme_img_loading_bg)
                    .centerCrop()
                    .error(R.color.app_theme_img_loading_bg)
                    .into(imageView);
        } else {
            // Without a local file the remote url is loaded and cached on disk in both its
            // original and transformed forms.
            Glide
                    .with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .placeholder(R.color.app_theme_img_loading_bg)
                    .centerCrop()
                    .error(R.color.app_theme_img_loading_bg)
                    .into(imageView);
        }
    }

    /**
     * 加载页面封面图，本地文件不存在时加载网络图片
     */
    public static void loadLocalCoverImage(Context context, ImageView iv, String path, String url, long cardVersion) {
        // Follows the same flow as loadCoverImage, but the local file is the page cover that
        // renderPageCover saves, and path plays the role of the page id.
        if (iv == null) {
            return;
        }
        if (null != context && context instanceof Activity && android.os.Build.VERSION.SDK_INT >= 17) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        if (FileUtils.exists(FilePathHelper.getPageCoverPath(context, path))) {
            Glide.with(context).load(FilePathHelper.getPageCoverPath(context, path)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).signature(new StringSignature("" + cardVersion)).crossFade().placeholder(R.color.app_theme_img_loading_bg).centerCrop().error(R.color.app_theme_img_loading_bg).into(iv);
        } else {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().placeholder(R.color.app_theme_img_loading_bg).centerCrop().error(R.color.app_theme_img_loading_bg).into(iv);
        }
    }

    /**
     * 页面排序
     */
    public static void sortPages(CardV2Data cardData, List<String> pageIds) {
        // Returns with a log entry when there is no order list or no card.
        if (CollectionUtil.isEmpty(pageIds) || cardData == null) {
            Log.e("CardImageMaker", "sortPages faild!");
            return;
        }
        // Each page is placed in the slot given by the position of its id in pageIds. Pages whose
        // id is missing from pageIds are dropped, and if two pages share an id the later one takes
        // the slot.
        int pageCount = pageIds.size();
        CardV2PageBean[] orderedPages = new CardV2PageBean[pageCount];
        for (CardV2PageBean pageBean : cardData.pages) {
            int curPageIndex = pageIds.indexOf(pageBean.id);
            if (curPageIndex >= 0 && curPageIndex < pageCount) {
                orderedPages[curPageIndex] = pageBean;
            }
        }
        List<CardV2PageBean> orderList = new ArrayList<>();
        // Ids with no matching page leave null slots that are skipped. For example, pages a, b, c
        // with pageIds c, x, a give slots c, null, a and the result c, a.
        for (int i = 0; i < orderedPages.length; i++) {
            if (orderedPages[i] != null) {
                orderList.add(orderedPages[i]);
            }
        }
        // The card's pages list is replaced by a new list rather than changed in place.
        cardData.pages = orderList;
    }

    /**
     * 页面变更状态
     */
    public static void setPageStatus(CardV2Data cardData, String pageId, String status) {
        // Only the first page whose id equals pageId is changed; an id that matches no page is
        // only logged.
        CardV2PageBean pageBean = null;
        for (CardV2PageBean bean : cardData.pages) {
            if (bean.id.equals(pageId)) {
                pageBean = bean;
                break;
            }
        }
        if (pageBean == null) {
            Logger.e("CardImageMaker", "no page found!");
            return;
        }

        pageBean.status = status;
    }

    /**
     * 页面删除
     */
    public static void removePage(CardV2Data cardData, String pageId) {
        // Only the first page with a matching id is removed; an id that matches no page is only
        // logged.
        CardV2PageBean pageBean = null;
        for (CardV2PageBean bean : cardData.pages) {
            if (bean.id.equals(pageId)) {
                pageBean = bean;
                break;
            }
        }
        if (pageBean == null) {
            Logger.e("CardImageMaker", "no page delete!");
            return;
        }

        // index delete
        for (CardV2ElementItem elementItem : pageBean.element) {
            if ("text".equals(elementItem.type)) {
                switch (elementItem.initial.text_type) {
                    case "groom":
                        if (cardData.groom != null && cardData.groom.contains(elementItem)) {
                            cardData.groom.remove(elementItem);
                        }
                        break;
                    case "bride":
                        if (cardData.bride != null && cardData.bride.contains(elementItem)) {
                            cardData.bride.remove(elementItem);
                        }
                        break;
                    case "date":
                        if (cardData.date != null && cardData.date.contains(elementItem)) {
                            cardData.date.remove(elementItem);
                        }
                        break;
                    case "datetime":
                        if (cardData.datetime != null && cardData.datetime.contains(elementItem)) {
                            cardData.datetime.remove(elementItem);
                        }
                        break;
                    case "lunar":
                        if (cardData.lunar != null && cardData.lunar.contains(elementItem)) {
                            cardData.lunar.remove(elementItem);
                        }
                        break;
                    case "address":
                        if (cardData.address != null && cardData.address.contains(elementItem)) {
                            cardData.address.remove(elementItem);
                        }
                        break;
                }
            }
        }
        // The page also leaves the set of pages that carry registered text, and is then removed
        // from the pages list.
        if (cardData.pages_cardinfo != null && cardData.pages_cardinfo.contains(pageBean)) {
            cardData.pages_cardinfo.remove(pageBean);
        }
        cardData.pages.remove(pageBean);
    }

    /**
     * 拆分页面元素 图片和文字
     */
    public static void splitPageElements(CardV2Data cardData, CardV2PageBean pageBean) {
        // Rebuilds the page's image and text lists from element and registers its text elements,
        // as the loop in the download methods does, but queues no download.
        pageBean.images = new ArrayList<>();
        pageBean.texts = new ArrayList<>();
        for (CardV2ElementItem elementItem : pageBean.element) {
            if ("text".equals(elementItem.type)) {
                registerTextElement(cardData, pageBean, elementItem);
                pageBean.texts.add(elementItem);
            } else if ("image".equals(elementItem.type)) {
                pageBean.images.add(elementItem);
            }
        }
    }

    /**
     * 注册文本元素
     */
    private static void registerTextElement(CardV2Data cardData, CardV2PageBean pageBean, CardV2ElementItem elementItem) {
        // Only the six text types below are registered; others are ignored. text_type must be
        // non-null, because a switch on a null String throws NullPointerException.
        switch (elementItem.initial.text_type) {
            case "groom":
                // Each category list and the page set are created on first use, so a fresh card
                // needs no setup before elements are added.
                if (cardData.groom == null) {
                    cardData.groom = new ArrayList<>();
                }
                addElement(cardData.groom, elementItem);
                if (cardData.pages_cardinfo == null) {
                    cardData.pages_cardinfo = new HashSet<>();
                }
                addPage(cardData.pages_cardinfo, pageBean);
                break;
            case "bride":
                if (cardData.bride == null) {
                    cardData.bride = new ArrayList<>();
                }
                addElement(cardData.bride, elementItem);
                if (cardData.pages_cardinfo == null) {
                    cardData.pages_cardinfo = new HashSet<>();
                }
                addPage(cardData.pages_cardinfo, pageBean);
                break;
            case "date":
                if (cardData.date == null) {
                    cardData.date = new ArrayList<>();
                }
                addElement(cardData.date, elementItem);
                if (cardData.pages_cardinfo == null) {
                    cardData.pages_cardinfo = new HashSet<>();
                }
                addPage(cardData.pages_cardinfo, pageBean);
                break;
            case "datetime":
                if (cardData.datetime == null) {
                    cardData.datetime = new ArrayList<>();
                }
                addElement(cardData.datetime, elementItem);
                if (cardData.pages_cardinfo == null) {
                    cardData.pages_cardinfo = new HashSet<>();
                }
                addPage(cardData.pages_cardinfo, pageBean);
                break;
            case "lunar":
                if (cardData.lunar == null) {
                    cardData.lunar = new ArrayList<>();
                }
                addElement(cardData.lunar, elementItem);
                if (cardData.pages_cardinfo == null) {
                    cardData.pages_cardinfo = new HashSet<>();
                }
                addPage(cardData.pages_cardinfo, pageBean);
                break;
            case "address":
                if (cardData.address == null) {
                    cardData.address = new ArrayList<>();
                }
                addElement(cardData.address, elementItem);
                if (cardData.pages_cardinfo == null) {
                    cardData.pages_cardinfo = new HashSet<>();
                }
                addPage(cardData.pages_cardinfo, pageBean);
                break;
        }
    }

    /**
     * 添加元素
     */
    private static void addElement(List<CardV2ElementItem> elements, CardV2ElementItem elementItem) {
        // An element already in the list, by equals, is skipped, so splitting or downloading again
        // does not add duplicates.
        if (!elements.contains(elementItem)) {
            elements.add(elementItem);
        }
    }

    /**
     * 添加页面
     */
    private static void addPage(Set<CardV2PageBean> pages, CardV2PageBean pageBean) {
        // The set ignores a page it already holds, so a page with several registered text elements
        // appears once.
        pages.add(pageBean);
    }

    /**
     * 用编辑后的数据替换文字元素内容和用户信息
     */
    public static void applyEditedCard(CardV2Data cardData, EditCardBean.EditCardData editData, CardUserData userData) {
        // Every element in a category receives the same edited string, so a groom name used on
        // three pages is set on all three at once.
        setElementTexts(cardData.groom, editData.groom);
        setElementTexts(cardData.bride, editData.bride);
        setElementTexts(cardData.date, editData.date);
        setElementTexts(cardData.datetime, editData.datetime);
        setElementTexts(cardData.lunar, editData.lunar);
        setElementTexts(cardData.address, editData.address);
        // The given user data object replaces the card's info field.
        cardData.info = userData;
    }

    /**
     * Null or empty element lists are left alone; a null text is assigned to each element as null.
     */
    private static void setElementTexts(List<CardV2ElementItem> elements, String text) {
        if (!CollectionUtil.isEmpty(elements)) {
            for (CardV2ElementItem elementItem : elements) {
                elementItem.text = text;
            }
        }
    }
}
