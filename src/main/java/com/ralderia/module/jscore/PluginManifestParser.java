/*
 * Turns the JSON documents that drive plugins into values the caller reads back by fixed index
 * from AppParams slots, or from AppResult and list arguments. These include manifests, localized
 * messages, tracking, password, platform config, access rights, watermark style, mail, share and
 * DRM key data. The message helpers form a chain: resolveMessage recognizes a __MSG_id__ token,
 * getMessage loads messages.json from a local _locales folder or over HTTP (using
 * FetchMessagesTask on the UI thread), and substitutePlaceholders fills $1, $2 markers. The class
 * holds no fields, so every result goes into the caller's arguments. parseManifest and parseDrmKey
 * report JSON errors through their return code, while the other parse methods print the stack
 * trace and still return 0.
 */
package com.ralderia.module.jscore;

import android.graphics.Point;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManifestParser {
    /**
     * Replaces each $N marker with the Nth list element, counting from 1. With text "Saved $1 of
     * $2" and list ["3", "10"] the result is "Saved 3 of 10". A null or empty list returns the
     * text unchanged, and markers beyond the list size stay as written.
     */
    String substitutePlaceholders(String text, ArrayList<String> subText) {
        if (subText == null)
            return text;
        for (int i = 0; i < subText.size(); ++i) {
            int p = i + 1;
            String arg = subText.get(i);
            text = text.replace("$" + p, arg);
        }
        return text;
    }

    /**
     * Looks up message id in a messages.json shaped as {id: {"message": text}} and returns it with
     * its placeholders filled. mPath must be an existing local directory or a URL starting with
     * http, otherwise "" is returned. The device language is tried first, then en-US, and "" comes
     * back when neither has the id.
     */
    String getMessage(String mPath, String id, ArrayList<String> subText) {
        String locale = com.ralderia.app.util.LanguageUtil.getLanguage();
        // Becomes true once the en-US fallback is in use, which limits each loop below to two
        // passes.
        boolean defet = false;

        File pathFile = new File(mPath);
        if (pathFile.exists() && pathFile.isDirectory()) {
            File localeFile = new File(mPath + "/_locales/" + locale);
            // Pass one reads mPath/_locales/locale/messages.json and pass two reads the en-US
            // file. A missing folder or file, an absent id, or an id whose value is not an object
            // or lacks message all fall through to the fallback.
            while (true) {
                if (localeFile.exists() && localeFile.isDirectory()) {
                    // get locale messages.json file
                    File msgFile = new File(localeFile.getAbsolutePath() + "/messages.json");
                    if (msgFile.exists() && msgFile.isFile()) {
                        // The file is read as UTF-8 text on every lookup; nothing is cached
                        // between calls.
                        String str = com.ralderia.app.util.FileUtils.readText(msgFile, "UTF-8");
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(str);
                            if (jsonObj.has(id)) {
                                JSONObject id_jsonObj = jsonObj.getJSONObject(id);
                                String message_str = id_jsonObj.getString("message");
                                if (message_str != null) {
                                    return substitutePlaceholders(message_str, subText);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning on the second pass is what ends the loop; without this check a missing
                // en-US entry would loop forever.
                if (defet) {
                    return "";
                }
                // message is not found, then use default locale(en-US)
                locale = "en-US";
                localeFile = new File(mPath + "/_locales/" + locale);
                defet = true;
            }
        } else if (mPath.startsWith("http")) {
            String url = null;

            // get locale messages.json
            url = mPath + "/_locales/" + locale + "/messages.json";
            while (true) {
                AppResult result = new AppResult();
                // On the UI thread the GET runs through FetchMessagesTask and executeAndWait, and
                // the response comes back through result; off the UI thread it is fetched
                // directly.
                if (AppContext.getInstance().getThreadManager().isUiThread()) {
                    AppContext.getInstance().getThreadManager().executeAndWait(
                        new FetchMessagesTask(this, result, url));
                } else {
                    result.mResult = HttpUtil.get(null, url, null);
                }
                String msgStr = (String) result.mResult;
                // An empty response skips parsing and goes straight to the en-US fallback.
                if (!StringUtil2.isEmpty((CharSequence) msgStr)) {
                    // parse message
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(msgStr);
                        if (jsonObj.has(id)) {
                            JSONObject id_jsonObj = jsonObj.getJSONObject(id);
                            String message_str = id_jsonObj.getString("message");
                            if (message_str != null) {
                                return substitutePlaceholders(message_str, subText);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Same two-pass limit as the local branch.
                if (defet)
                    return "";
                // message is not found, then use default locale
                url = mPath + "/_locales/en-US/messages.json";
                defet = true;
            }
        }
        // Reached only when mPath is neither an existing directory nor an http URL, because both
        // loops end by returning.
        return "";
    }

    String resolveMessage(String mPath, String text, ArrayList<String> subText) {
        if (text.startsWith("__MSG_") && text.endsWith("__")) {
            // The id sits between the 6-character prefix and the 2-character suffix, so
            // "__MSG_panelTitle__" gives "panelTitle"; text without both markers is returned
            // unchanged.
            String id = text.substring(6, text.length() - 2);
            return getMessage(mPath, id, subText);
        }
        return text;
    }

    /**
     * Reads a plugin manifest into numbered slots of arg. path is a file path, or the JSON text
     * itself when isJsonStr is true (null counts as false). Returns 0 when parsing completes, 4
     * when scripts is present but empty or when there is no panel object, and 10 on any JSON
     * error. A missing file also ends in 10, because the text stays empty.
     */
    int parseManifest(String path, Boolean isJsonStr, AppParams arg) {
        String manifestStr = "";
        if (isJsonStr == null || !isJsonStr) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                manifestStr = com.ralderia.app.util.FileUtils.readText(file, "UTF-8");
            }
        } else {
            manifestStr = path;
        }

        try {
            // get manifest JSONObject
            JSONObject manifestJson = new JSONObject(manifestStr);
            // name and version are required: getString throws when either is missing, which leads
            // to return 10 before any slot is written.
            String name = manifestJson.getString("name");
            String version = manifestJson.getString("version");
            ArrayList<String> scripts = new ArrayList<String>();
            if (manifestJson.has("scripts")) {
                JSONArray arrayNode = manifestJson.getJSONArray("scripts");
                if (arrayNode != null) {
                    for (int i = 0; i < arrayNode.length(); i++) {
                        scripts.add(arrayNode.getString(i));
                    }
                }
                // An explicit but empty scripts array is rejected before any slot is set.
                if (scripts.size() == 0) {
                    return 4;
                }
            }

            if (null == name)
                name = "";
            if (null == version)
                version = "";
            // Slots 0-2 hold name, version and the script list; a manifest without a scripts key
            // gets an empty list here.
            arg.setValue(0, name);
            arg.setValue(1, version);
            arg.setValue(2, scripts);

            // parse "panel" array
            if (!manifestJson.has("panel"))
                return 4; // single javascript

            // All four panel fields are required; a missing one returns 10 with slots 0-2 already
            // filled.
            JSONObject panelJsonObj = manifestJson.getJSONObject("panel");
            String panelUrl = panelJsonObj.getString("url");
            String title = panelJsonObj.getString("title");
            String tooltip = panelJsonObj.getString("tooltip");
            String icon = panelJsonObj.getString("icon");
            arg.setValue(100, panelUrl);
            arg.setValue(101, title);
            arg.setValue(102, tooltip);
            arg.setValue(103, icon);

            // Slot 200 is always written: 1 when drm_handler is true, otherwise 0.
            if (manifestJson.has("drm_handler")) {
                boolean drmHand = manifestJson.getBoolean("drm_handler");
                arg.setValue(200, drmHand ? 1 : 0);
            } else {
                arg.setValue(200, 0);
            }

            // Kept buttons fill parallel lists in slots 301-306 that share one index per button,
            // and slot 300 holds how many were kept.
            if (manifestJson.has("toolButtons")) {
                JSONArray btnsJson = manifestJson.getJSONArray("toolButtons");
                ArrayList<String> categoryList = new ArrayList<String>();
                ArrayList<String> idList = new ArrayList<String>();
                ArrayList<Integer> positionList = new ArrayList<Integer>();
                ArrayList<String> textList = new ArrayList<String>();
                ArrayList<String> tipList = new ArrayList<String>();
                ArrayList<String> iconList = new ArrayList<String>();
                String category_str = "";
                String id_str = "";
                int position = 0;
                String text_str = "";
                String tip_str = "";
                String icon_str = "";
                // Counts skipped buttons, so slot 300 can report jsoNum - escapeIndex, the number
                // of entries actually added.
                int escapeIndex = 0;
                int jsoNum = btnsJson.length();
                for (int i = 0; i < btnsJson.length(); i++) {
                    JSONObject tempJson = btnsJson.getJSONObject(i);

                    // Only buttons whose category matches Connect are kept. For three buttons with
                    // categories Connect, Share and none, escapeIndex ends at 2 and slot 300 is 1.
                    if (tempJson.has("category")) {
                        category_str = tempJson.getString("category");
                        if (!StringUtil2.isEqual((CharSequence) category_str, (CharSequence) "Connect")) {
                            escapeIndex++;
                            continue;
                        }
                    } else {
                        escapeIndex++;
                        continue;
                    }

                    // Each optional field is reset to its default when absent, so a value from the
                    // previous button never carries over.
                    if (tempJson.has("id"))
                        id_str = tempJson.getString("id");
                    else
                        id_str = "";

                    if (tempJson.has("position"))
                        position = tempJson.getInt("position");
                    else
                        position = 0;

                    if (tempJson.has("text"))
                        text_str = tempJson.getString("text");
                    else
                        text_str = "";

                    if (tempJson.has("tip"))
                        tip_str = tempJson.getString("tip");
                    else
                        tip_str = "";

                    if (tempJson.has("icons"))
                        icon_str = tempJson.getString("icons");
                    else
                        icon_str = "";

                    categoryList.add(category_str);
                    idList.add(id_str);
                    positionList.add(position);
                    textList.add(text_str);
                    tipList.add(tip_str);
                    iconList.add(icon_str);
                }

                arg.setValue(300, jsoNum - escapeIndex);
                arg.setValue(301, categoryList);
                arg.setValue(302, idList);
                arg.setValue(303, positionList);
                arg.setValue(304, textList);
                arg.setValue(305, tipList);
                arg.setValue(306, iconList);
            }

            // Slot 400 is set to 1 to mark that a pin tool exists. Slots 401-406 take category,
            // position, title, tooltip, icons and pinIcons, each defaulting to empty text or 0.
            // The pin tool reads title and tooltip where buttons read text and tip.
            if (manifestJson.has("pinTool")) {
                JSONObject tempJson = manifestJson.getJSONObject("pinTool");
                String category_str = "";
                int position = 0;
                String text_str = "";
                String tip_str = "";
                String icon_str = "";
                String pinIcon_str = "";

                if (tempJson.has("category"))
                    category_str = tempJson.getString("category");

                if (tempJson.has("position"))
                    position = tempJson.getInt("position");

                if (tempJson.has("title"))
                    text_str = tempJson.getString("title");

                if (tempJson.has("tooltip"))
                    tip_str = tempJson.getString("tooltip");

                if (tempJson.has("icons"))
                    icon_str = tempJson.getString("icons");

                if (tempJson.has("pinIcons"))
                    pinIcon_str = tempJson.getString("pinIcons");

                arg.setValue(400, 1);
                arg.setValue(401, category_str);
                arg.setValue(402, position);
                arg.setValue(403, text_str);
                arg.setValue(404, tip_str);
                arg.setValue(405, icon_str);
                arg.setValue(406, pinIcon_str);
            }

            // Mobile extension buttons fill slots 500-506 in the same layout as tool buttons.
            // Every entry is kept whatever its category, so slot 500 equals the array length.
            if (manifestJson.has("mobileExtToolButtons")) {
                JSONArray btnsJson = manifestJson.getJSONArray("mobileExtToolButtons");

                ArrayList<String> categoryList = new ArrayList<String>();
                ArrayList<String> idList = new ArrayList<String>();
                ArrayList<Integer> positionList = new ArrayList<Integer>();
                ArrayList<String> textList = new ArrayList<String>();
                ArrayList<String> tipList = new ArrayList<String>();
                ArrayList<String> iconList = new ArrayList<String>();

                String category_str = "";
                String id_str = "";
                int position = 0;
                String text_str = "";
                String tip_str = "";
                String icon_str = "";

                for (int i = 0; i < btnsJson.length(); i++) {
                    JSONObject tempJson = btnsJson.getJSONObject(i);

                    if (tempJson.has("category"))
                        category_str = tempJson.getString("category");
                    else
                        category_str = "";

                    if (tempJson.has("id"))
                        id_str = tempJson.getString("id");
                    else
                        id_str = "";

                    if (tempJson.has("position"))
                        position = tempJson.getInt("position");
                    else
                        position = 0;

                    if (tempJson.has("text"))
                        text_str = tempJson.getString("text");
                    else
                        text_str = "";

                    if (tempJson.has("tip"))
                        tip_str = tempJson.getString("tip");
                    else
                        tip_str = "";

                    if (tempJson.has("icons"))
                        icon_str = tempJson.getString("icons");
                    else
                        icon_str = "";

                    categoryList.add(category_str);
                    idList.add(id_str);
                    positionList.add(position);
                    textList.add(text_str);
                    tipList.add(tip_str);
                    iconList.add(icon_str);
                }

                arg.setValue(500, btnsJson.length());
                arg.setValue(501, categoryList);
                arg.setValue(502, idList);
                arg.setValue(503, positionList);
                arg.setValue(504, textList);
                arg.setValue(505, tipList);
                arg.setValue(506, iconList);
            }

            // Slot 600 is always written, as an empty list when loadflags is absent.
            ArrayList<String> loadFlags = new ArrayList<String>();
            if (manifestJson.has("loadflags")) {
                JSONArray loadflags = manifestJson.getJSONArray("loadflags");
                for (int i = 0; i < loadflags.length(); i++) {
                    loadFlags.add(loadflags.getString(i));
                }
            }
            arg.setValue(600, loadFlags);

            // Slot 700 is written only when Promotion exists, and holds Frequency, or -1 when that
            // key is missing.
            if (manifestJson.has("Promotion")) {
                JSONObject promotionJson = manifestJson.getJSONObject("Promotion");
                int promotionFrequency = -1;
                if (promotionJson.has("Frequency")) {
                    promotionFrequency = promotionJson.getInt("Frequency");
                }
                arg.setValue(700, promotionFrequency );
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Slots filled before the failing key keep their values, so a return of 10 can come
            // with partial results in arg.
            return 10;
        }
        return 0;
    }

    /**
     * Stores bEnforcedTracking in slot 0, or 0 when the text is null, empty or lacks the key.
     * Malformed JSON leaves slot 0 untouched, and the method returns 0 in every case.
     */
    int parseTracking(String str, AppParams arg) {
        if (str != null && str.length() != 0) {
            try {
                JSONObject jsonObj = new JSONObject(str);
                int num = 0;
                if (jsonObj.has("bEnforcedTracking"))
                    num = jsonObj.getInt("bEnforcedTracking");
                arg.setValue(0, num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            arg.setValue(0, 0);
        }
        return 0;
    }

    /**
     * Stores type in slot 0, and password or empty text in slot 1. A missing type or malformed
     * text throws before either slot is written, and the return value is always 0.
     */
    int parsePasswordInfo(String str, AppParams arg) {
        try {
            JSONObject jsonObj = new JSONObject(str);

            String type = jsonObj.getString("type");
            String pwd = "";
            if (jsonObj.has("password"))
                pwd = jsonObj.getString("password");
            arg.setValue(0, type);
            arg.setValue(1, pwd);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns 1 when platform_base or plugins is missing. Otherwise it puts the base in
     * res.mResult and appends every value of the plugins object to plugins, in the order keys()
     * yields them; the keys themselves are dropped. The list is appended to, not cleared, and a
     * JSON error still returns 0, possibly after res has been set.
     */
    int parsePlatformConfig(String configStr, AppResult res, ArrayList<String> plugins) {
        try {
            JSONObject jsonObj = new JSONObject(configStr);
            if (!jsonObj.has("platform_base") || !jsonObj.has("plugins"))
                return 1;

            // get platform base: used for platform url path
            String base = jsonObj.getString("platform_base");
            res.mResult = base;

            // plugins array
            JSONObject plugin_jsonObj = jsonObj.getJSONObject("plugins");
            Iterator<String> keys = plugin_jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String keyValue = plugin_jsonObj.getString(key);
                plugins.add(keyValue);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Reads access rights into slots 1-13. Every value starts at 0, empty text or an empty page
     * list. All slots are written together after the whole object has been read, so a JSON error
     * writes none of them. The return value is always 0.
     */
    int parseAccessRights(String str, AppParams arg) {
        try {
            // get accessRights JSONObject
            JSONObject jsonObj = new JSONObject(str);
            Integer offline = 0;
            Integer offlineDuration = 0;
            Integer multipleDevice = 0;
            Integer onlineDuration = 0;
            Integer permission = 0;
            Integer canForkPdf = 0;
            Integer permissionDeny = 0;
            Integer offlineAccessDays = 0;
            Integer isAccessPages = 0;
            ArrayList<Point> pages = new ArrayList<Point>();
            Integer securedType = 0;
            String wrapperContent = "";
            String watermark = "";

            // parse offline
            if (jsonObj.has("offline"))
                offline = jsonObj.getInt("offline");

            // parse offlineDuration
            if (jsonObj.has("offlineDuration"))
                offlineDuration = jsonObj.getInt("offlineDuration");

            // parse multipleDevice
            if (jsonObj.has("multipleDevice"))
                multipleDevice = jsonObj.getInt("multipleDevice");

            // parse onlineDuration
            if (jsonObj.has("onlineDuration")) {
                // onlineDuration is taken only when the parsed value is an Integer; a quoted or
                // fractional value leaves it at 0 instead of throwing.
                Object onlineDur_obj = jsonObj.get("onlineDuration");
                if (null != onlineDur_obj && onlineDur_obj instanceof Integer) {
                    onlineDuration = jsonObj.getInt("onlineDuration");
                }
            }

            // parse permission
            if (jsonObj.has("permission"))
                permission = jsonObj.getInt("permission");

            // parse canForkcPDF
            if (jsonObj.has("canForkcPDF"))
                canForkPdf = jsonObj.getInt("canForkcPDF");

            // parse permissionDeny
            if (jsonObj.has("permissionDeny"))
                permissionDeny = jsonObj.getInt("permissionDeny");

            // parse OfflineAccessDays
            if (jsonObj.has("OfflineAccessDays"))
                offlineAccessDays = jsonObj.getInt("OfflineAccessDays");

            // parse accessPages
            if (jsonObj.has("accessPages")) {
                JSONObject tempObj = jsonObj.getJSONObject("accessPages");
                if (tempObj.has("isAccessPages"))
                    isAccessPages = tempObj.getInt("isAccessPages");
                if (tempObj.has("wrapperContent"))
                    wrapperContent = tempObj.getString("wrapperContent");
                if (tempObj.has("Pages")) {
                    JSONArray jsonArr = tempObj.getJSONArray("Pages");
                    // Page numbers are converted from 1-based to 0-based Points holding a start
                    // and an end, so [3, [5, 7]] yields (2,2) and (4,6).
                    for (int i = 0; i < jsonArr.length(); i++) {
                        // a single 1-based page number, or a [from, to] range
                        int pageIndex = jsonArr.optInt(i, -1) - 1;
                        // A number of 1 or more becomes a single-page range; anything else,
                        // including 0, is tried as a [from, to] array.
                        if (pageIndex >= 0) {
                            pages.add(new Point(pageIndex, pageIndex));
                        } else {
                            JSONArray rangeArr = jsonArr.optJSONArray(i);
                            // Only the first two elements are used, and a range with either bound
                            // below 1 is dropped.
                            if (rangeArr != null && rangeArr.length() >= 2) {
                                Point point = new Point();
                                point.x = rangeArr.optInt(0, -1) - 1;
                                point.y = rangeArr.optInt(1, -1) - 1;
                                if (point.x >= 0 && point.y >= 0)
                                    pages.add(point);
                            }
                        }
                    }
                }
            }

            // parse securedType
            if (jsonObj.has("securedType"))
                securedType = jsonObj.getInt("securedType");

            // parse watermark
            if (jsonObj.has("drmWaterMarks"))
                watermark = jsonObj.getString("drmWaterMarks");

            // store the args to the AppParams arg
            arg.setValue(1, offline);
            arg.setValue(2, offlineDuration);
            arg.setValue(3, multipleDevice);
            arg.setValue(4, onlineDuration);
            arg.setValue(5, permission);
            arg.setValue(6, canForkPdf);
            arg.setValue(7, permissionDeny);
            arg.setValue(8, offlineAccessDays);
            arg.setValue(9, isAccessPages);
            arg.setValue(10, wrapperContent);
            arg.setValue(11, pages);
            arg.setValue(12, securedType);
            arg.setValue(13, watermark);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Reads watermark text style into slots 1-6, with defaults of empty text and 0. As in
     * parseAccessRights, the slots are written only after the whole object has been parsed, and
     * the return value is always 0.
     */
    int parseWatermarkStyle(String str, AppParams arg) {
        try {
            // get watermarkStyle JSONObject
            JSONObject jsonObj = new JSONObject(str);
            String textContent = "";
            Integer textRotate = 0;
            Integer textOpacity = 0;
            Float fontSize = 0.0f;
            Integer fontColor = 0;
            String fontTyple = "";

            // parse textContent
            if (jsonObj.has("textContent"))
                textContent = jsonObj.getString("textContent");

            // parse textRotate
            if (jsonObj.has("textRotate"))
                textRotate = jsonObj.getInt("textRotate");

            // parse textOpacity
            if (jsonObj.has("textOpacity"))
                textOpacity = (jsonObj.getInt("textOpacity"));

            // parse fontSize
            if (jsonObj.has("fontSize"))
                fontSize = (float)jsonObj.getDouble("fontSize");

            // parse fontType
            if (jsonObj.has("fontType"))
                fontTyple = jsonObj.getString("fontType");

            // parse fontColor
            if (jsonObj.has("fontColor")) {
                JSONArray arrObj = jsonObj.getJSONArray("fontColor");
                int r = arrObj.optInt(0, 0);
                int g = arrObj.optInt(1, 0);
                int b = arrObj.optInt(2, 0);
                // Packs the first three array elements into 0xRRGGBB with no alpha, so [255, 128,
                // 0] gives 0xFF8000, which is 16744448. Missing elements count as 0, and each
                // component is expected in 0-255 because none is masked.
                fontColor = (r << 16) | (g << 8) | b;
            }

            // store the args to the AppParams arg
            arg.setValue(1, textContent);
            arg.setValue(2, textRotate);
            arg.setValue(3, textOpacity);
            arg.setValue(4, fontSize);
            arg.setValue(5, fontColor);
            arg.setValue(6, fontTyple);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return 0;
    }

    /**
     * Copies mail fields into slots 1-6 one at a time, each only when present. toRecipientList
     * uses isNull, so an explicit JSON null is skipped as well as a missing key. Because slots are
     * written as they are read, a JSON error keeps those already set. The return value is always
     * 0.
     */
    int parseMailInfo(String str, AppParams arg) {
        try {
            // get jsonobject
            JSONObject jsonObj = new JSONObject(str);
            if (!jsonObj.isNull("toRecipientList")) {
                String toRecipient = jsonObj.getString("toRecipientList");
                arg.setValue(1, toRecipient);
            }

            if (jsonObj.has("ccRecipientList")) {
                String ccRecipient = jsonObj.getString("ccRecipientList");
                arg.setValue(2, ccRecipient);
            }

            if (jsonObj.has("subject")) {
                String subject = jsonObj.getString("subject");
                arg.setValue(3, subject);
            }

            if (jsonObj.has("message")) {
                String message = jsonObj.getString("message");
                arg.setValue(4, message);
            }

            if (jsonObj.has("attachmentPath")) {
                String attachmentPath = jsonObj.getString("attachmentPath");
                arg.setValue(5, attachmentPath);
            }

            if (jsonObj.has("attachmentName")) {
                String attachmentName = jsonObj.getString("attachmentName");
                arg.setValue(6, attachmentName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return 0;
    }

    /**
     * Follows the same pattern as parseMailInfo for share data in slots 1-4: category is checked
     * through isNull and the rest through has.
     */
    int parseShareInfo(String str, AppParams arg) {
        try {
            // get jsonobject
            JSONObject jsonObj = new JSONObject(str);
            if (!jsonObj.isNull("category")) {
                String category = jsonObj.getString("category");
                arg.setValue(1, category);
            }

            if (jsonObj.has("buttonID")) {
                String buttonID = jsonObj.getString("buttonID");
                arg.setValue(2, buttonID);
            }
            if (jsonObj.has("title")) {
                String title = jsonObj.getString("title");
                arg.setValue(3, title);
            }

            if (jsonObj.has("description")) {
                String description = jsonObj.getString("description");
                arg.setValue(4, description);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Only the name cDrmKey is handled: key goes to slot 1 and algorithm to slot 2, each when
     * present. Other names return 0 without touching arg, and malformed JSON for cDrmKey returns
     * -1.
     */
    int parseDrmKey(String name, String str, AppParams arg) {
        switch (name) {
            case "cDrmKey":
                try {
                    JSONObject jsonObj = new JSONObject(str);
                    if (!jsonObj.isNull("key")) {
                        String key = jsonObj.getString("key");
                        arg.setValue(1, key);
                    }

                    if (jsonObj.has("algorithm")) {
                        String algorithm = jsonObj.getString("algorithm");
                        arg.setValue(2, algorithm);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return -1;
                }

                break;
        }
        return 0;
    }
}
