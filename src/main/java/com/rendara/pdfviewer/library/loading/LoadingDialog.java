package com.rendara.pdfviewer.library.loading;

import com.yk.bj.realname.view.loading.YkLoadingDialog;

/**
 * PDF 查看 / 签名页的加载框：与实名模块的 YkLoadingDialog 相同（setLoadingInformation、stopAnim），沿用其实现。
 */
public class LoadingDialog extends YkLoadingDialog {
}
