/*
 * Defines one FuncItem per app feature, grouped by screen: AI creation entries, editor AI actions,
 * VIP entries, home document actions, and editor share and print. Each item is built once in a
 * static field and is also returned by a getter on the INSTANCE singleton, so Java callers can use
 * either form. The AI creation items take their labels from the Constants strings, so those labels
 * are the same wherever Constants is used. Only the download item receives a permission list;
 * every other item passes null in that slot.
 */
package com.velritec.ppt.data;

import android.Manifest;
import android.os.Build;

import common.FuncItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FuncFlow {

    /**
     * INSTANCE is created before the FuncItem fields are initialised. The private constructor
     * reads none of those fields, and the getters read them only when called, so no getter sees an
     * uninitialised field once class loading has finished.
     */
    public static final FuncFlow INSTANCE = new FuncFlow();

    private FuncFlow() {

    }

    /*
    ============================== permission ==============================
     */
    private static final List<String> downloadPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
            CollectionsKt.listOf(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}) : new ArrayList<>();

    /*
    ============================== ai page ==============================
     */
    // AI创建页
    public static final FuncItem aiThemeCreation = new FuncItem(Constants.AI_THEME_CREATION, -1,
            true, false, false, null, false, null, null, false, 928, null);
    /**
     * The four AI creation items share every argument except their Constants label.
     */
    public final FuncItem getAiThemeCreation() {
        return aiThemeCreation;
    }

    // AI创建页
    public static final FuncItem aiTextCreation = new FuncItem(Constants.AI_TEXT_CREATION, -1,
            true, false, false, null, false, null, null, false, 928, null);
    public final FuncItem getAiTextCreation() {
        return aiTextCreation;
    }

    // AI创建页
    public static final FuncItem aiDocumentCreation = new FuncItem(Constants.AI_DOCUMENT_CREATION, -1,
            true, false, false, null, false, null, null, false, 928, null);
    public final FuncItem getAiDocumentCreation() {
        return aiDocumentCreation;
    }

    // AI创建页
    public static final FuncItem aiCustomCreation = new FuncItem(Constants.AI_CUSTOM_CREATION, -1,
            true, false, false, null, false, null, null, false, 928, null);
    public final FuncItem getAiCustomCreation() {
        return aiCustomCreation;
    }

    /*
    ============================== 编辑器 ==============================
    */
    // 创建大纲
    public static final FuncItem aiCreatOutline = new FuncItem("创建大纲", 1,
            true, true, false, null, false, null, null, false, 928, null);

    /**
     * The editor AI items all pass 1 as the second argument and true as the fourth, unlike the AI
     * creation items above.
     */
    public final FuncItem getAiCreatOutline() {
        return aiCreatOutline;
    }

    // 重新创建大纲
    public static final FuncItem aiRecreatePPT = new FuncItem("重新创建大纲", 1,
            true, true, false, null, false, "创建大纲", null, false, 800, null);

    /**
     * Differs from aiCreatOutline in two places: its eighth argument is the outline item's label
     * string, and its eleventh argument is 800 instead of 928.
     */
    public final FuncItem getAiRecreatePPT() {
        return aiRecreatePPT;
    }

    // AI重写
    public static final FuncItem aiRewrite = new FuncItem("AI重写", 1,
            true, true, false, null, false, null, null, false, 928, null);

    public final FuncItem getAiRewrite() {
        return aiRewrite;
    }

    // AI润色
    public static final FuncItem aiPolish = new FuncItem("AI润色", 1,
            true, true, false, null, false, null, null, false, 928, null);

    public final FuncItem getAiPolish() {
        return aiPolish;
    }

    /*
    ============================== home vip ==============================
     */
    // vip通知banner
    public static final FuncItem vipBanner = new FuncItem("vipBanner", -1,
            true, false, false, null, false, null, null, false, 928, null);

    /**
     * The VIP items use the same arguments as the AI creation items apart from the label.
     */
    public final FuncItem getVipBanner() {
        return vipBanner;
    }

    // 会员中心
    public static final FuncItem vipCenter = new FuncItem("会员中心", -1,
            true, false, false, null, false, null, null, false, 928, null);

    public final FuncItem getVipCenter() {
        return vipCenter;
    }

    /*
    ============================== home top ==============================
    */
    // 打开编辑器
    public static final FuncItem openEdit = new FuncItem("打开编辑器", -1,
            true, false, true, null, false, null, null, false, 992, null);

    /**
     * From here on most items pass 992 as the eleventh argument instead of 928; openEdit and
     * saveTemplate are the only items whose fifth argument is true.
     */
    public final FuncItem getOpenEdit() {
        return openEdit;
    }

    /*
    ============================== home edit ==============================
     */
    // 新建PPT
    public static final FuncItem newPPT = new FuncItem("新建PPT", -1,
            true, false, false, null, false, null, null, false, 992, null);

    public final FuncItem getNewPPT() {
        return newPPT;
    }

    // 导入PPT
    public static final FuncItem exportPPT = new FuncItem("导入PPT", -1,
            true, false, false, null, false, null, null, false, 992, null);

    public final FuncItem getExportPPT() {
        return exportPPT;
    }

    // ppt转pdf
    public static final FuncItem ppt2pdf = new FuncItem("ppt转pdf", 3,
            true, true, false, null, false, null, null, false, 992, null);

    /**
     * The two conversion items are the only ones whose second argument is 3.
     */
    public final FuncItem getPpt2pdf() {
        return ppt2pdf;
    }

    // pdf转ppt
    public static final FuncItem pdf2ppt = new FuncItem("pdf转ppt", 3,
            true, true, false, null, false, null, null, false, 992, null);

    public final FuncItem getPdf2ppt() {
        return pdf2ppt;
    }

    // 预览模板
    public static final FuncItem previewTemplate = new FuncItem("预览模板", -1,
            true, false, false, null, false, null, null, false, 992, null);

    public final FuncItem getPreviewTemplate() {
        return previewTemplate;
    }

    // 导出模板
    public static final FuncItem exportTemplate = new FuncItem("导出模板", -1,
            true, true, false, null, false, null, null, false, 992, null);

    public final FuncItem getExportTemplate() {
        return exportTemplate;
    }

    // 保存模板
    public static final FuncItem saveTemplate = new FuncItem("保存模板", -1,
            true, false, true, null, false, null, null, false, 992, null);

    public final FuncItem getSaveTemplate() {
        return saveTemplate;
    }

    // 重命名
    public static final FuncItem rename = new FuncItem("重命名", -1,
            true, false, false, null, false, null, null, false, 992, null);

    public final FuncItem getRename() {
        return rename;
    }

    // 分享
    public static final FuncItem documentMenuShare = new FuncItem("文档菜单-分享", -1,
            true, true, false, null, false, null, null, false, 992, null);

    /**
     * This FuncItem has the same name as the int Constants.documentMenuShare, which is a
     * share-origin code, so code that uses both must qualify which one it means.
     */
    public final FuncItem getDocumentMenuShare() {
        return documentMenuShare;
    }

    // 下载
    public static final FuncItem documentMenuDownload = new FuncItem("文档菜单-下载", -1,
            true, true, false, downloadPermission, false, null, null, false, 960, null);

    /**
     * The item returned here is the only one built with downloadPermission. That list holds
     * WRITE_EXTERNAL_STORAGE below Android Q (API 29) and is empty from Q on. Static fields
     * initialise in source order, so downloadPermission must stay declared above this item or the
     * constructor would receive null.
     */
    public final FuncItem getDocumentMenuDownload() {
        return documentMenuDownload;
    }

    // 删除
    public static final FuncItem delete = new FuncItem("删除", -1,
            true, false, false, null, false, null, null, false, 992, null);

    public final FuncItem getDelete() {
        return delete;
    }

    /*
    ============================== 编辑器 ==============================
     */
    // 分享
    public static final FuncItem editorShare = new FuncItem("编辑器-分享", -1,
            true, true, false, null, false, null, null, false, 992, null);

    /**
     * The editor share and print items all take the same arguments and differ only in label.
     */
    public final FuncItem getEditorShare() {
        return editorShare;
    }

    // 分享pdf
    public static final FuncItem editorSharePdf = new FuncItem("编辑器-分享pdf", -1,
            true, true, false, null, false, null, null, false, 992, null);

    public final FuncItem getEditorSharePdf() {
        return editorSharePdf;
    }

    // 分享图片
    public static final FuncItem editorShareImage = new FuncItem("编辑器-分享图片", -1,
            true, true, false, null, false, null, null, false, 992, null);

    public final FuncItem getEditorShareImage() {
        return editorShareImage;
    }

    // 打印
    public static final FuncItem editorPrint = new FuncItem("编辑器-打印", -1,
            true, true, false, null, false, null, null, false, 992, null);

    public final FuncItem getEditorPrint() {
        return editorPrint;
    }
}
