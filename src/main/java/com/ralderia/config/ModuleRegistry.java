/*
 * Builds the app's feature set by creating one new instance of each module class and handing it to
 * AppContext.registerModule in the written sequence, so every module created earlier is already
 * registered when a later one is created. Five registrations are conditional: two when
 * AccountManager reports no available account, one on display pen support, and two on
 * AppConfig.scriptingEnabled. Each call to registerModules constructs and registers a fresh set of
 * instances. The other static helpers classify file paths by extension and tool type names by
 * exact string match, and they keep no state.
 */
package com.ralderia.config;

import com.calrilin.cloud.view.CloudDocView;
import com.calrilin.pentouch.PenTouchModule;
import com.calrilin.sidebar.module.SidebarModule;
import com.ralderia.annot.circle.CircleAnnotModule;
import com.ralderia.annot.fileattachment.FileAttachmentModule;
import com.ralderia.annot.fillsign.FillAndSignTool;
import com.ralderia.annot.formfiller.FormFillerModule;
import com.ralderia.annot.formfiller.FormNavigationBar;
import com.ralderia.annot.formfiller.xfa.XfaFormModule;
import com.ralderia.annot.ft.callout.CalloutModule;
import com.ralderia.annot.ft.typewriter.TypewriterModule;
import com.ralderia.annot.ink.InkAnnotModule;
import com.ralderia.annot.ink.InkModule;
import com.ralderia.annot.inserttext.InsertTextPanel;
import com.ralderia.annot.line.LineAnnotModule;
import com.ralderia.annot.link.LinkModule;
import com.ralderia.annot.multimedia.MultiMediaModule;
import com.ralderia.annot.polygon.PolygonModule;
import com.ralderia.annot.redaction.RedactionModule;
import com.ralderia.annot.stamp.StampAnnotModule;
import com.ralderia.annot.text.TextAnnotModule;
import com.ralderia.annot.tm.highlight.HighlightController;
import com.ralderia.annot.tm.squiggly.SquigglyController;
import com.ralderia.annot.textmarkup.strikeout.StrikeoutController;
import com.ralderia.annot.tm.underline.UnderlineController;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DocModelHelper;
import com.ralderia.extra.GuestModeSettingModule;
import com.ralderia.extra.RegisteredBannerModule;
import com.ralderia.home.cloud.CloudModule;
import com.ralderia.home.cloud.drive.CloudDriveFileAccess;
import com.ralderia.home.file.FileHomeModule;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.home.help.HelpModule;
import com.ralderia.home.local.LocalHomePage;
import com.ralderia.home.recent.RecentModule;
import com.ralderia.home.scan.ScanPage;
import com.ralderia.home.setting.SettingPanel;
import com.ralderia.home.wifi.WifiModule;
import com.ralderia.iab.foxit.FoxitIapProvider;
import com.ralderia.module.browser.BrowserModule;
import com.ralderia.module.connectpdf.ConnectPdfMessageBoxModule;
import com.ralderia.module.connectpdf.ConnectPdfModule;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.module.convert.ConvertCreateModule;
import com.ralderia.module.create.CreatePdfModule;
import com.ralderia.module.doc.DocModule;
import com.ralderia.module.editor.EditModule;
import com.ralderia.module.export.ExportModule;
import com.ralderia.module.flatten.FLT_Module;
import com.ralderia.module.guest.GuestModule;
import com.ralderia.module.ioport.IOP_Module;
import com.ralderia.module.jscore.JSC_Module;
import com.ralderia.module.sharedreview.ShareReviewModule;
import com.ralderia.module.signature.SignatureModule;
import com.ralderia.module.splash.SplashModule;
import com.ralderia.module.textselect.TextSelectModule;
import com.ralderia.read.core.ReadModule;
import com.ralderia.read.func.AutoFlipModule;
import com.ralderia.read.func.BrightnessModule;
import com.ralderia.read.func.CropModule;
import com.ralderia.read.func.OtherPageKeyModule;
import com.ralderia.read.func.PageNumberJumpModule;
import com.ralderia.read.func.ScreenLockModule;
import com.ralderia.read.func.ShareModule;
import com.ralderia.read.func.ThumbnailController;
import com.ralderia.read.func.morecomments.AnnotExportDialog;
import com.ralderia.read.func.readbackground.PageColorModule;
import com.ralderia.read.func.tabs.MultipleTabFunc;
import com.ralderia.read.panel.annot.AnnotPanel;
import com.ralderia.read.panel.attachment.AttachmentPanel;
import com.ralderia.read.panel.bookmark.BookmarkPanel;
import com.ralderia.read.panel.outline.SearchController;
import com.ralderia.read.screencapture.ScreenCaptureModule;
import com.ralderia.read.search.SearchModule;
import com.ralderia.read.tts.TtsModule;
import com.ralderia.security.dsignature.DSignatureModule;
import com.ralderia.security.pubkey.PubkeySecurityModule;
import com.ralderia.security.standard.StandardSecurityModule;
import com.fx.arouterbase.accountmodule.AccountManager;

/**
 * registers the app modules and checks file and tool types
 */
public class ModuleRegistry {
    /**
     * register the modules
     */
    public static void registerModules() {

        // The library module is registered first, ahead of the account, message box and splash
        // modules. The home page, recent, cloud, Wi-Fi, settings and help modules then follow in
        // that order.
        LibraryModule library = new LibraryModule();
        AppContext.getInstance().registerModule(library);

        // The account module is registered unconditionally, independent of the
        // AccountManager.isAvailable() checks below that decide whether the guest modules exist.
        AppFoxitAccount foxitAccount = new AppFoxitAccount();
        AppContext.getInstance().registerModule(foxitAccount);

        ConnectPdfMessageBoxModule connectPdfMessageBoxModule = new ConnectPdfMessageBoxModule();
        AppContext.getInstance().registerModule(connectPdfMessageBoxModule);

        SplashModule splashModule = new SplashModule();
        AppContext.getInstance().registerModule(splashModule);

        LocalHomePage localHomePage = new LocalHomePage();
        AppContext.getInstance().registerModule(localHomePage);

        RecentModule recentModule = new RecentModule();
        AppContext.getInstance().registerModule(recentModule);

        CloudModule cloudHomeModule = new CloudModule();
        AppContext.getInstance().registerModule(cloudHomeModule);

        CloudDocView cloudDocView = new CloudDocView();
        AppContext.getInstance().registerModule(cloudDocView);

        WifiModule wifiModule = new WifiModule();
        AppContext.getInstance().registerModule(wifiModule);

        SettingPanel settingPanel = new SettingPanel();
        AppContext.getInstance().registerModule(settingPanel);

        HelpModule helpModule = new HelpModule();
        AppContext.getInstance().registerModule(helpModule);

        // GuestModule is added only when AccountManager.isAvailable() returns false. When an
        // account service is available, no guest module is registered with AppContext at all.
        if (!AccountManager.getInstance().isAvailable()) {
            GuestModule guestModule = new GuestModule();
            AppContext.getInstance().registerModule(guestModule);
        }

        DocModule docModule = new DocModule();
        AppContext.getInstance().registerModule(docModule);

        BrightnessModule brightMudule = new BrightnessModule();
        AppContext.getInstance().registerModule(brightMudule);

        // ReadModule is created after DocModule and BrightnessModule, so both are already
        // registered when it is added.
        ReadModule readModule = new ReadModule();
        AppContext.getInstance().registerModule(readModule);

        ScreenLockModule screenLockModule = new ScreenLockModule();
        AppContext.getInstance().registerModule(screenLockModule);

        PageNumberJumpModule jumpMenu = new PageNumberJumpModule();
        AppContext.getInstance().registerModule(jumpMenu);

        ThumbnailController thumbnailController = new ThumbnailController();
        AppContext.getInstance().registerModule(thumbnailController);

        RegisteredBannerModule registeredBannerModule = new RegisteredBannerModule();
        AppContext.getInstance().registerModule(registeredBannerModule);

        // Same condition as the GuestModule registration, checked again by a fresh isAvailable()
        // call rather than a stored result. The guest settings module is therefore registered
        // together with the guest module whenever both calls return false.
        if (!AccountManager.getInstance().isAvailable()) {
            GuestModeSettingModule guestModeSettingModule = new GuestModeSettingModule();
            AppContext.getInstance().registerModule(guestModeSettingModule);
        }

        // Pen support is decided by the AppDisplay at the moment of registration. A device that
        // reports false never gets PenTouchModule, and nothing in this method registers it later.
        if (AppContext.getInstance().getAppDisplay().isPenTouchSupported()) {
            PenTouchModule penTouchModule = new PenTouchModule();
            AppContext.getInstance().registerModule(penTouchModule);
        }

        ShareModule shareModule = new ShareModule();
        AppContext.getInstance().registerModule(shareModule);

        SearchModule searchModule = new SearchModule();
        AppContext.getInstance().registerModule(searchModule);

        BookmarkPanel bookmarkPanel = new BookmarkPanel();
        AppContext.getInstance().registerModule(bookmarkPanel);

        SearchController searchController = new SearchController();
        AppContext.getInstance().registerModule(searchController);

        LinkModule linkModule = new LinkModule();
        AppContext.getInstance().registerModule(linkModule);

        AnnotPanel annotPanel = new AnnotPanel();
        AppContext.getInstance().registerModule(annotPanel);

        TextAnnotModule textAnnotModule = new TextAnnotModule();
        AppContext.getInstance().registerModule(textAnnotModule);

        // The text markup controllers (highlight, strikeout, underline) are registered here, while
        // the squiggly controller comes later, after the ink and line modules.
        HighlightController highlightController = new HighlightController();
        AppContext.getInstance().registerModule(highlightController);

        InkAnnotModule inkAnnotModule = new InkAnnotModule();
        AppContext.getInstance().registerModule(inkAnnotModule);

        StrikeoutController strikeoutController = new StrikeoutController();
        AppContext.getInstance().registerModule(strikeoutController);

        UnderlineController underlineAnnotHandler = new UnderlineController();
        AppContext.getInstance().registerModule(underlineAnnotHandler);

        TextSelectModule textSelectModule = new TextSelectModule();
        AppContext.getInstance().registerModule(textSelectModule);

        DocModelHelper docModelHelper = new DocModelHelper();
        AppContext.getInstance().registerModule(docModelHelper);

        SignatureModule signatureModule = new SignatureModule();
        AppContext.getInstance().registerModule(signatureModule);

        InkModule inkModule = new InkModule();
        AppContext.getInstance().registerModule(inkModule);

        CloudDriveFileAccess foxitFileAccess = new CloudDriveFileAccess();
        AppContext.getInstance().registerModule(foxitFileAccess);

        LineAnnotModule lineAnnotModule = new LineAnnotModule();
        AppContext.getInstance().registerModule(lineAnnotModule);

        SquigglyController squigglyController = new SquigglyController();
        AppContext.getInstance().registerModule(squigglyController);

        ShareReviewModule shareReviewModule = new ShareReviewModule();
        AppContext.getInstance().registerModule(shareReviewModule);

        TypewriterModule typewriterModule = new TypewriterModule();
        AppContext.getInstance().registerModule(typewriterModule);

        CalloutModule calloutModule = new CalloutModule();
        AppContext.getInstance().registerModule(calloutModule);

        // Standard and public-key security modules are registered back to back. The digital
        // signature security module is registered separately, further down.
        StandardSecurityModule standardSecurityModule = new StandardSecurityModule();
        AppContext.getInstance().registerModule(standardSecurityModule);

        PubkeySecurityModule pubkeySecurityModule = new PubkeySecurityModule();
        AppContext.getInstance().registerModule(pubkeySecurityModule);

        CircleAnnotModule circleAnnotModule = new CircleAnnotModule();
        AppContext.getInstance().registerModule(circleAnnotModule);

        // The form navigation bar is registered immediately before FormFillerModule. The XFA form
        // module and the fill-and-sign tool are added later, so both come after the form filler.
        FormNavigationBar formNavigationBar = new FormNavigationBar();
        AppContext.getInstance().registerModule(formNavigationBar);

        FormFillerModule formFillerModule = new FormFillerModule();
        AppContext.getInstance().registerModule(formFillerModule);

        FLT_Module fLT_Module = new FLT_Module();
        AppContext.getInstance().registerModule(fLT_Module);

        IOP_Module iop = new IOP_Module();
        AppContext.getInstance().registerModule(iop);

        int sdkInt = AppConfig.sdkInt;
        ScreenCaptureModule appScreenCaptureModule = new ScreenCaptureModule();
        AppContext.getInstance().registerModule(appScreenCaptureModule);

        // The flag is read once, at this point. Setting AppConfig.scriptingEnabled after
        // registerModules has run neither adds nor removes ConnectPdfModule.
        if (AppConfig.scriptingEnabled) {
            ConnectPdfModule connectPdfModule = new ConnectPdfModule();
            AppContext.getInstance().registerModule(connectPdfModule);
        }

        PageColorModule pageColorModule = new PageColorModule();
        AppContext.getInstance().registerModule(pageColorModule);

        InsertTextPanel insertModulePanel = new InsertTextPanel();
        AppContext.getInstance().registerModule(insertModulePanel);

        AnnotExportDialog annotExportDialog = new AnnotExportDialog();
        AppContext.getInstance().registerModule(annotExportDialog);

        MultipleTabFunc multipleTabFunc = new MultipleTabFunc();
        AppContext.getInstance().registerModule(multipleTabFunc);

        StampAnnotModule stampAnnotModule = new StampAnnotModule();
        AppContext.getInstance().registerModule(stampAnnotModule);

        PolygonModule polygonModule = new PolygonModule();
        AppContext.getInstance().registerModule(polygonModule);

        DSignatureModule appDSignatureModule = new DSignatureModule();
        AppContext.getInstance().registerModule(appDSignatureModule);

        FileAttachmentModule fileAttachmentModule = new FileAttachmentModule();
        AppContext.getInstance().registerModule(fileAttachmentModule);

        AttachmentPanel attachmentPanel = new AttachmentPanel();
        AppContext.getInstance().registerModule(attachmentPanel);

        // The same scriptingEnabled flag gates JSC_Module, so one switch decides both this and the
        // ConnectPdfModule registration. When it is false, neither module is created.
        if (AppConfig.scriptingEnabled) {
            JSC_Module jscModule = new JSC_Module();
            AppContext.getInstance().registerModule(jscModule);
        }

        FoxitIapProvider iapProvider = new FoxitIapProvider();
        AppContext.getInstance().registerModule(iapProvider);

        OtherPageKeyModule otherKeyModule = new OtherPageKeyModule();
        AppContext.getInstance().registerModule(otherKeyModule);

        AutoFlipModule autoFlip = new AutoFlipModule();
        AppContext.getInstance().registerModule(autoFlip);

        TtsModule ttsModule = new TtsModule();
        AppContext.getInstance().registerModule(ttsModule);

        MultiMediaModule multiMediaModule = new MultiMediaModule();
        AppContext.getInstance().registerModule(multiMediaModule);

        FileHomeModule fileHomeModule = new FileHomeModule();
        AppContext.getInstance().registerModule(fileHomeModule);

        CreatePdfModule createPdfModule = new CreatePdfModule();
        AppContext.getInstance().registerModule(createPdfModule);

        ConvertCreateModule convertCreateModule = new ConvertCreateModule();
        AppContext.getInstance().registerModule(convertCreateModule);

        BrowserModule webModule = new BrowserModule();
        AppContext.getInstance().registerModule(webModule);
        ScanPage scanPage = new ScanPage();
        AppContext.getInstance().registerModule(scanPage);

        XfaFormModule xfaFormModule = new XfaFormModule();
        AppContext.getInstance().registerModule(xfaFormModule);

        ExportModule exportModule = new ExportModule();
        AppContext.getInstance().registerModule(exportModule);

        EditModule pdfEditModule = new EditModule();
        AppContext.getInstance().registerModule(pdfEditModule);

        RedactionModule redactionModule = new RedactionModule();
        AppContext.getInstance().registerModule(redactionModule);

        CropModule appCropModule = new CropModule();
        AppContext.getInstance().registerModule(appCropModule);

        // FillAndSignTool is created after FormFillerModule and SignatureModule, so both are
        // registered by the time it is added.
        FillAndSignTool formFillAndSignatureModule = new FillAndSignTool();
        AppContext.getInstance().registerModule(formFillAndSignatureModule);

        // SidebarModule is the last registration, so by the time it is created every other module
        // from this method is already registered.
        SidebarModule sidebarModule = new SidebarModule();
        AppContext.getInstance().registerModule(sidebarModule);
    }


    /**
     * whether the file is pdf or ppdf file
     */

    public static boolean isPdfOrPpdf(String filePath) {
        // Example: "Notes.PDF" lowercases to "notes.pdf" and matches the first suffix. "book.ppdf"
        // fails ".pdf" because its last four characters are "ppdf", so the second suffix is needed
        // to accept it. "a.pdfx" matches neither and the result stays false. A null path throws
        // NullPointerException from toLowerCase.
        boolean bFalg = false;
        // The suffixes are written in lowercase, which the test relies on, since only the path is
        // lowercased before comparing.
        String[] suffixArray = {new String(".pdf"), new String(".ppdf")};
        // Stops at the first matching suffix. The order of the two suffixes cannot change the
        // result, because no path can end with both ".pdf" and ".ppdf".
        for (int i = 0; i < suffixArray.length; i++) {
            if (filePath.toLowerCase().endsWith(suffixArray[i])) {
                bFalg = true;
                break;
            }

        }
        return bFalg;
    }

    /**
     * whether the file is pdf file
     */
    public static boolean isPdf(String filePath) {
        boolean bFalg = false;
        // Tests for "pdf" with no leading dot, so "a.PDF", "a.ppdf" and even "mypdf" all return
        // true, while "a.pdf.txt" returns false. Every path accepted by isPdfOrPpdf ends in "pdf",
        // so isPdf is also true for all of them. A null path throws NullPointerException.
        if (filePath.toLowerCase().endsWith("pdf")) {
            bFalg = true;
        }
        return bFalg;
    }

    public static boolean isAnnotationTool(String toolType) {
        // Returns true for fifteen exact tool type names compared with StringUtil2.isEqual. Nine
        // of them are the names isMarkupTool accepts, so every markup tool is also an annotation
        // tool. The other six are TextTool, FileAttachmentTool, the two FreeText tools,
        // InsertTextTool and StampTool, which count as annotation tools only. The two lists are
        // kept separately, so a new tool name must be added to each list it belongs to.
        if (StringUtil2.isEqual(toolType, "TextTool")
                || StringUtil2.isEqual(toolType, "FileAttachmentTool")
                || StringUtil2.isEqual(toolType, "FreeTextTypewriterTool")
                || StringUtil2.isEqual(toolType, "FreeTextCalloutTool")
                || StringUtil2.isEqual(toolType, "HighlightTool")
                || StringUtil2.isEqual(toolType, "UnderlineTool")
                || StringUtil2.isEqual(toolType, "SquigglyTool")
                || StringUtil2.isEqual(toolType, "StrikeOutTool")
                || StringUtil2.isEqual(toolType, "ReplaceTextTool")
                || StringUtil2.isEqual(toolType, "InsertTextTool")
                || StringUtil2.isEqual(toolType, "SquareTool")
                || StringUtil2.isEqual(toolType, "CircleTool")
                || StringUtil2.isEqual(toolType, "LineToolHandler")
                || StringUtil2.isEqual(toolType, "ArrowToolHandler")
                || StringUtil2.isEqual(toolType, "StampTool")
                )
            return true;
        else
            return false;
    }

    public static boolean isMarkupTool(String toolType) {
        // Accepts nine names, all of them also in isAnnotationTool's list. InsertTextTool returns
        // false here but ReplaceTextTool returns true, though both return true from
        // isAnnotationTool. Line and arrow are matched by names ending in ToolHandler, so
        // "LineTool" returns false in both methods.
        if (StringUtil2.isEqual(toolType, "HighlightTool")
                || StringUtil2.isEqual(toolType, "UnderlineTool")
                || StringUtil2.isEqual(toolType, "SquigglyTool")
                || StringUtil2.isEqual(toolType, "StrikeOutTool")
                || StringUtil2.isEqual(toolType, "ReplaceTextTool")
                || StringUtil2.isEqual(toolType, "SquareTool")
                || StringUtil2.isEqual(toolType, "CircleTool")
                || StringUtil2.isEqual(toolType, "LineToolHandler")
                || StringUtil2.isEqual(toolType, "ArrowToolHandler")
                )
            return true;
        else
            return false;
    }

}
