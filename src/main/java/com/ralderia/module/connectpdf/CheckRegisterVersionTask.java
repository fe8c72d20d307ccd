/*
 * Runs on a worker thread and decides whether the open document may get a new registered version.
 * It makes a chain of blocking HTTP GETs to service URLs taken from ServiceConfig. Each outcome is
 * reported by posting a small Runnable to the main handler, and that Runnable calls back into
 * request. If the permission data marks a new version, the versions endpoint supplies the version
 * id and title for SuccessNotifyTask. Otherwise the document and user endpoints are read in turn
 * to build a refusal message that names the owner's email. ConnectPdfModule.runRegisterTask
 * executes this task on the thread manager after showing its progress dialog.
 */
package com.ralderia.module.connectpdf;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.TextBuilder;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

class CheckRegisterVersionTask implements Runnable {

	/**
	 * Supplies readerContext, from which each request reads the current document's ids.
	 */
	final ConnectPdfModule owner;
	/**
	 * May be null; the failure tasks shown check it for null before calling onResult.
	 */
	final ResultCallback request;

	CheckRegisterVersionTask(ConnectPdfModule owner, ResultCallback request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		// The same key string is passed to HttpUtil.get and to ServiceConfig.getUrl; each later
		// request follows this pattern.
		String filename = "fcp_documents_appe_doc_permission";
		// The query string is cDocID and then access-token, for example
		// base?cDocID=7&access-token=t, with a token fetched at call time.
		String url = ServiceConfig.getInstance().getUrl("fcp_documents_appe_doc_permission")
				+ "?cDocID=" + owner.readerContext.getDocView().getDocument().getCpdfDocId()
				+ "&access-token=" + AppFoxitAccount.getInstance().waitForAccessToken();
		String data = HttpUtil.get(filename, url, null);
		// An empty permission response ends the check at once, and the request gets a failure with
		// no message.
		if (StringUtil2.isEmpty(data)) {
			AppContext
					.getInstance()
					.getThreadManager()
					.getMainHandler()
					.post(new RegisterCancelTask(this));
		} else {
			try {
				JSONTokener jsonParser = new JSONTokener(data);
				// The cast expects a top-level JSON object; any other value throws, and the outer
				// catch reports it through RegisterErrorTask.
				JSONObject res = (JSONObject) jsonParser.nextValue();
				// A missing ret throws into the outer catch; a non-zero ret goes to
				// RegisterCheckFailTask.
				int retValue = res.getInt("ret");
				if (retValue == 0) {
					JSONObject dataContent = !res.isNull("data") ? res
							.getJSONObject("data") : null;
					// newVersion becomes true only when the field is exactly 1; absent, null, 0 or
					// 2 all take the owner-lookup branch below.
					boolean newVersion = false;
					if (!dataContent.isNull("newVersion")) {
						int newcVersion = dataContent.getInt("newVersion");
						if (newcVersion == 1)
							newVersion = true;
					}
					if (newVersion) {
						String versionId = "";
						String title = "";

						// The versions lookup is keyed by the document's version id, not by its
						// document id.
						TextBuilder UrlBuffer = new TextBuilder();
						UrlBuffer.append("?access-token=");
						UrlBuffer.append(AppFoxitAccount.getInstance()
								.waitForAccessToken());
						UrlBuffer.append("&cVersionID=").append(
								owner.readerContext.getDocView()
										.getDocument().getCpdfVersionId());
						String filenameGet = "fcp_documents_versions";
						String urlGet = ServiceConfig.getInstance().getUrl(
								"fcp_documents_versions") + UrlBuffer.toString();
						// This inner try keeps parse failures in the versions lookup from reaching
						// the outer catch, so they still end in SuccessNotifyTask, with versionId
						// empty.
						try {
							String dataGet = HttpUtil
									.get(filenameGet, urlGet, null);
							// An empty versions response posts FailNotifyTask and returns, so no
							// success is reported.
							if (StringUtil2.isEmpty(dataGet)) {
								AppContext.getInstance().getThreadManager().getMainHandler()
										.post(new FailNotifyTask(this));
								return;
							} else {
								JSONTokener jsonParserGet = new JSONTokener(
										dataGet);
								JSONObject resGet = (JSONObject) jsonParserGet
										.nextValue();
								int retValueGet = resGet.getInt("ret");
								// A non-zero ret here leaves versionId and title empty, and
								// success is still posted below.
								if (retValueGet == 0) {
									// without version data the permission data is read instead
									JSONObject dataContetnGet = !resGet
											.isNull("data") ? resGet
											.getJSONArray("data")
											.getJSONArray(0)
											.getJSONObject(0) : dataContent;
									// A null or missing sVersionId gives an empty version id.
									if (!dataContetnGet.isNull("sVersionId")) {
										versionId = dataContetnGet
												.getString("sVersionId");
									} else
										versionId = "";
									// Reading the title is guarded by its own try, so a bad title
									// cannot reset a version id that was already read.
									try {
										if (!dataContetnGet.isNull("title")) {
											title = dataContetnGet
													.getString("title");
										} else
											title = "";
									} catch (Exception e) {
										// the title is optional, the version id is kept
									}
								}
							}
						} catch (Exception e) {
							versionId = "";
						}
						// These copies are the values handed to SuccessNotifyTask, in the order
						// version id, then title.
						String versionIdLast = versionId;
						String docTitle = title;
						AppContext
								.getInstance()
								.getThreadManager()
								.getMainHandler()
								.post(new SuccessNotifyTask(
										this, versionIdLast, docTitle));
					} else {
						// This branch does not register a version; it looks up the document's
						// owner so the refusal message can name them.
						TextBuilder urlBuffer = new TextBuilder();
						urlBuffer.append("?cDocID=").append(
								owner.readerContext.getDocView()
										.getDocument().getCpdfDocId());
						urlBuffer.append("&access-token=").append(
								AppFoxitAccount.getInstance()
										.waitForAccessToken());
						String filenameDoc = "fcp_documents";

						String dataDoc = HttpUtil.get(filenameDoc,
								ServiceConfig.getInstance().getUrl("fcp_documents")
										+ urlBuffer.toString(), null);
						// An empty response posts EmptyNotifyTask and stops.
						if (StringUtil2.isEmpty(dataDoc)) {
							AppContext
									.getInstance()
									.getThreadManager()
									.getMainHandler()
									.post(
											new EmptyNotifyTask(this));
							return;
						}
						JSONTokener jsonParserDoc = new JSONTokener(dataDoc);
						JSONObject resDoc = (JSONObject) jsonParserDoc
								.nextValue();
						int retValueDoc = resDoc.getInt("ret");
						// A non-zero ret posts ErrorNotifyTask and stops.
						if (retValueDoc != 0) {
							AppContext
									.getInstance()
									.getThreadManager()
									.getMainHandler()
									.post(new ErrorNotifyTask(this));
							return;
						}
						// Only the first element of the data array is read; a missing cUserID
						// throws into the outer catch.
						JSONObject dataContentDoc = resDoc
								.getJSONArray("data").getJSONObject(0);
						String userId = dataContentDoc.getString("cUserID");
						// An empty owner id yields the "no owner" message instead of a lookup by
						// user.
						if (StringUtil2.isEmpty(userId)) {
							String info = AppResource
									.getString("cpdf_no_owner_doc_register_new_version_failed",
											R.string.cpdf_no_owner_doc_register_new_version_failed);
							AppContext
									.getInstance()
									.getThreadManager()
									.getMainHandler()
									.post(
											new NamedFailNotifyTask(
													this, info));
							return;
						}
						String emailaddress = "";
						String displayName = "";
						TextBuilder UrlUserId = new TextBuilder();
						UrlUserId.append("?cUserID=").append(userId);
						UrlUserId.append("&access-token=").append(
								AppFoxitAccount.getInstance()
										.waitForAccessToken());
						String filenameUser = "fcp_users";
						String dataUser = HttpUtil.get(filenameUser,
								ServiceConfig.getInstance().getUrl("fcp_users")
										+ UrlUserId.toString(), null);
						// An empty user response posts ResetNotifyTask and stops before any
						// message is built.
						if (StringUtil2.isEmpty(dataUser)) {
							AppContext.getInstance().getThreadManager()
									.getMainHandler()
									.post(new ResetNotifyTask(this));
							return;
						}
						JSONTokener jsonParserUser = new JSONTokener(dataUser);
						JSONObject resUser = (JSONObject) jsonParserUser
								.nextValue();
						int retValueUser = resUser.getInt("ret");
						// A non-zero ret from the user lookup posts CancelNotifyTask instead of
						// the named message.
						if (retValueUser != 0) {
							AppContext.getInstance().getThreadManager()
									.getMainHandler()
									.post(new CancelNotifyTask(this));
							return;
						}
						JSONArray dataArrayUser = resUser.getJSONArray("data");
						// userEmail is required; getString throws into the outer catch if it is
						// absent.
						emailaddress = dataArrayUser.getJSONObject(0)
								.getString("userEmail");
						// Name order is first + " " + last, else last alone, else fullname.
						// Non-string values such as JSON null, or an absent key, are skipped, so
						// first "A" with a null last gives "A".
						if (dataArrayUser.getJSONObject(0).opt("firstname") instanceof String) {
							displayName += dataArrayUser.getJSONObject(0)
									.getString("firstname");
							if (dataArrayUser.getJSONObject(0).opt("lastname") instanceof String)
								displayName += " "
										+ dataArrayUser.getJSONObject(0)
												.getString("lastname");
						} else if (dataArrayUser.getJSONObject(0).opt(
								"lastname") instanceof String) {
							displayName += dataArrayUser.getJSONObject(0)
									.getString("lastname");
						} else if (dataArrayUser.getJSONObject(0).opt(
								"fullname") instanceof String) {
							displayName += dataArrayUser.getJSONObject(0)
									.getString("fullname");
						}
						// Trim drops the stray space, so firstname "A" with lastname "" becomes
						// "A".
						if (!StringUtil2.isEmpty(displayName)) {
							displayName = displayName.trim();
						}
						String errorInfo= AppResource
								.getString("cpdf_doc_register_new_version_failed",
										R.string.cpdf_doc_register_new_version_failed);
						// Each occurrence of the placeholder literal in the localized message is
						// replaced by the owner's email.
						String msg = errorInfo.replace("ssss@xxx.com",
								emailaddress);
						AppContext
						.getInstance()
						.getThreadManager()
						.getMainHandler()
						.post(new NamedCancelNotifyTask(this, msg));
					}
				} else {
					AppContext
					.getInstance().getThreadManager().getMainHandler()
					.post(new RegisterCheckFailTask(this));
				}

			} catch (Exception e) {
				// Any parse or lookup exception outside the inner try is reported as
				// RegisterErrorTask, and its stack trace is printed.
				AppContext.getInstance().getThreadManager()
						.getMainHandler()
						.post(new RegisterErrorTask(this));
				e.printStackTrace();
			}

		}
	}
}
